/*
 * Receives the failure from WebController.onFilePicked when a picked file does not decode as an
 * image, and hands it to an ImageDecodeFailureHandler coroutine launched through GlobalScope on
 * the main dispatcher.
 */
package androidx.lifecycle;

import app.webview.auth.ImageDecodeFailureHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Hears how decoding a picked image ended. Its controller is the WebController.
 */
public final class ImageDecodeListener {
    public final Object controller;

    public ImageDecodeListener(Object controller) {
        this.controller = controller;
    }

    public void onFailure() {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ImageDecodeFailureHandler(this, null));
    }
}
