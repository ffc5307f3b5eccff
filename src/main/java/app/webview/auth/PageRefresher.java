/*
 * Holds a failed main-frame URL in pending, which WebController sets and MainActivity.onResume
 * acts on.
 */
package app.webview.auth;

import co.median.android.MainActivity;

/**
 * Loads again a main-frame page whose load failed.
 */
public final class PageRefresher {
    public final MainActivity activity;
    public String pending;

    public PageRefresher(MainActivity activity) {
        this.activity = activity;
    }

    public void refresh(String url) {
        // Cleared first, so the next resume does not load the same URL again unless a new failure
        // sets it.
        pending = null;
        activity.loadUrl(url);
    }
}
