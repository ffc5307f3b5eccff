/*
 * Kotlin coroutine body for a failed image decode: it logs an error and answers the controller's
 * pending ValueCallback with null, so the waiting side still gets a reply. create builds a fresh
 * instance bound to the same holder, and invoke builds one and runs invokeSuspend at once, which
 * does the work.
 */
package app.webview.auth;

import android.util.Log;
import android.webkit.ValueCallback;

import androidx.lifecycle.ImageDecodeListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ImageDecodeFailureHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageDecodeListener holder;

    public ImageDecodeFailureHandler(ImageDecodeListener holder, Continuation completion) {
        super(2, completion);
        this.holder = holder;
    }

    public final Continuation create(Object value, Continuation completion) {
        return new ImageDecodeFailureHandler(this.holder, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        ((ImageDecodeFailureHandler)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure result, before any logging or
        // callback work.
        ResultKt.throwOnFailure($result);
        Log.e("s2.w1", "onFailure: ", new Exception("Failed to decode image"));
        // The holder's controller is cast to WebController to reach its shared pendingCallback.
        WebController controller = (WebController)this.holder.controller;
        ValueCallback it = controller.pendingCallback;
        // Answer the pending callback with no result and release it
        if (it != null) {
            it.onReceiveValue(null);
            controller.pendingCallback = null;
        }

        return Unit.INSTANCE;
    }
}
