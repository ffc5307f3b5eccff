package androidx.lifecycle;

import app.webview.auth.ImageDecodeFailureHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Hears how decoding a picked image ended. j is the WebController.
 */
public final class i0_2 {
    public final Object j;

    public i0_2(Object j) {
        this.j = j;
    }

    public void onFailure() {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ImageDecodeFailureHandler(this, null));
    }
}
