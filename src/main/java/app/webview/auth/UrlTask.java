/*
 * Routes BaseTask hooks to one of three targets chosen by kind; each hook acts only when kind
 * matches its target and otherwise does nothing. Kind 0 uses MainActivity to record the current
 * URL's level on its tab and to set the title, kind 1 refreshes a PageRefresher with its pending
 * value, and kind 2 clears and restarts a SessionResetter. Targets are cast unchecked, so kind and
 * target must agree.
 */
package app.webview.auth;

import co.median.android.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import core.BaseTask;
import core.SiteConfig;

public final class UrlTask extends BaseTask {
    public final Object target;
    /*
     * Kind selects the target:
     *   0 = MainActivity
     *   1 = PageRefresher
     *   2 = SessionResetter
     */
    public final int kind;

    public UrlTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void updateTabUrl() {
        switch (kind) {
            case 0: {
                MainActivity outer = (MainActivity) target;
                String currentUrl = outer.webView.getUrl();
                // With no URL loaded, the tab record is left unchanged.
                if (currentUrl != null) {
                    int level = outer.getUrlLevel(currentUrl);
                    TabRecord record = outer.getTabStore().records.get(outer.tabId);
                    // A tab with no record is skipped. Only the level changes.
                    if (record != null) {
                        record.level = level;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void refreshPage() {
        switch (kind) {
            case 1:
                PageRefresher pr = (PageRefresher) target;
                pr.refresh(pr.pending);
                break;
        }
    }

    @Override
    public void resetSession() {
        switch (kind) {
            case 2:
                SessionResetter resetter = (SessionResetter) target;
                // The session is cleared before reset and restart, and start reuses the stored
                // config.
                resetter.session = null;
                resetter.reset();
                resetter.start(resetter.config);
                break;
        }
    }

    @Override
    public void applyPageTitle() {
        switch (kind) {
            case 0: {
                MainActivity outer = (MainActivity) target;
                String currentUrl = outer.webView.getUrl();
                if (currentUrl != null) {
                    String computedTitle = null;
                    List<HashMap<String, Object>> rules = SiteConfig.getInstance(outer).titleRules;
                    if(rules != null) {
                        for(HashMap<String, Object> entry : rules) {
                            Pattern p = (Pattern) entry.get("regex");
                            // The first rule whose regex matches the whole URL and that has a
                            // title key wins. A title key holding null still stops the search and
                            // falls back to the updater.
                            if (p != null && p.matcher(currentUrl).matches() && entry.containsKey("title")) {
                                computedTitle = (String) entry.get("title");
                                break;
                            }
                        }
                    }

                    if (computedTitle != null) {
                        outer.setTitle(computedTitle);
                    } else {
                        // With no title from the rules, the title updater, if present, derives it
                        // from the URL.
                        TitleUpdater titleUpdater = outer.titleUpdater;
                        if (titleUpdater != null) {
                            titleUpdater.update(currentUrl, true);
                        }
                    }
                }
                break;
            }
        }
    }
}
