package app.webview.auth;

import android.webkit.CookieManager;

import co.median.android.MainActivity;
import core.SiteConfig;

/**
 * Ends the session and starts a new one.
 */
public final class SessionResetter {
    public final MainActivity activity;
    public final SiteConfig config;
    public String session;

    public SessionResetter(MainActivity activity, SiteConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void reset() {
        // Removal of all cookies runs asynchronously, and the null callback means its completion
        // is not reported.
        CookieManager.getInstance().removeAllCookies(null);
        activity.webView.clearHistory();
    }

    public void start(SiteConfig config) {
        session = config.initialUrl;
        activity.loadUrl(session);
    }
}
