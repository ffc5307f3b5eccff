/*
 * Routes the WebView's callbacks into MainActivity: URL loads go through handleUrl, finished pages
 * go to a UrlTask, failed main-frame loads are parked in the PageRefresher, and client-certificate
 * requests open the system key chooser. It also completes the file chooser that MainActivity
 * opens, answering the pending callback only when the picked file decodes as an image.
 */
package app.webview.auth;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.security.KeyChain;
import android.webkit.ClientCertRequest;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ImageDecodeListener;

import java.io.InputStream;

import co.median.android.MainActivity;

/**
 * The web view's client.
 */
public final class WebController extends WebViewClient {
    public final MainActivity activity;
    /**
     * Set by MainActivity.onShowFileChooser and answered at most once here.
     */
    public ValueCallback<Uri[]> pendingCallback;

    public WebController(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return activity.handleUrl(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        UrlTask task = new UrlTask(0, activity);
        task.updateTabUrl();
        task.applyPageTitle();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-resources such as images or scripts are not retried.
        if (request.isForMainFrame()) {
            activity.refresher.pending = request.getUrl().toString();
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The system chooser reports the chosen alias, or null on cancel, to
        // ClientCertAliasCallback; the final null means no alias is preselected.
        KeyChain.choosePrivateKeyAlias(activity, new ClientCertAliasCallback(this, request), request.getKeyTypes(),
                request.getPrincipals(), request.getHost(), request.getPort(), null);
    }

    public void onFilePicked(int resultCode, Intent data) {
        // Needs RESULT_OK and an intent; a cancelled chooser leaves uri null.
        Uri uri = resultCode == MainActivity.RESULT_OK && data != null ? data.getData() : null;
        boolean image = false;
        if (uri != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                // Decodes the whole bitmap only to test it; any read or open error leaves image
                // false.
                image = BitmapFactory.decodeStream(in) != null;
            } catch (Exception unreadable) {
            }
        }
        if (!image) {
            new ImageDecodeListener(this).onFailure();
            return;
        }
        pendingCallback.onReceiveValue(new Uri[]{uri});
        // Cleared so the answered callback is not used again.
        pendingCallback = null;
    }
}
