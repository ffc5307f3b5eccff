/*
 * Runnable that switches the owner's activity to a given tab and then loads a URL there. All
 * values are fixed at construction, so it can be posted and run later.
 */
package app.webview.auth;

import co.median.android.MainActivity;

import core.Tab;

public final class DeferredTabLoader implements Runnable {
    public final Tab tab;
    public final String url;
    public final int kind;
    public final WebController owner;

    public DeferredTabLoader(WebController owner, Tab tab, String url, int kind) {
        this.owner = owner;
        this.tab = tab;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every kind value, whether 0, 1 or anything else, takes the same path.
        switch (kind) {
            case 0:
            case 1:
            default:
                MainActivity activity = owner.activity;
                activity.selectTab(tab, true, false);
                activity.loadUrl(url);
                break;
        }
    }
}
