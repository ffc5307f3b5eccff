/*
 * WebViewClient for a separately opened window. When a page finishes, the activity's handleUrl
 * gets the URL, and if it declines, a new non-root MainActivity is started for it.
 */
package app.webview.auth;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.median.android.MainActivity;

public final class NewWindowClient extends WebViewClient {
    public final WebController owner;

    public NewWindowClient(WebController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // handleUrl returning true means the activity dealt with the URL itself.
        if (!owner.activity.handleUrl(url)) {
            Intent intent = new Intent(owner.activity.getBaseContext(), MainActivity.class);
            intent.putExtra("isRoot", false);
            intent.putExtra("url", url);
            intent.putExtra("ignoreInterceptMaxWindows", true);
            owner.activity.startActivityForResult(intent, 400);
        }

    }
}
