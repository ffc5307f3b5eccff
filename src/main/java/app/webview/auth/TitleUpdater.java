/*
 * Sets the activity title to the WebView's page title when asked, and otherwise, or when that
 * title is null, to the URL's host.
 */
package app.webview.auth;

import android.net.Uri;

import co.median.android.MainActivity;

/**
 * Titles the activity after its page.
 */
public final class TitleUpdater {
    public final MainActivity activity;

    public TitleUpdater(MainActivity activity) {
        this.activity = activity;
    }

    public void update(String url, boolean pageTitle) {
        String title = pageTitle ? activity.webView.getTitle() : null;
        activity.setTitle(title != null ? title : Uri.parse(url).getHost());
    }
}
