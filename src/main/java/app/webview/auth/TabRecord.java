/*
 * TabStore's per-tab value: position follows config order; level stays 0 until set.
 */
package app.webview.auth;

/**
 * A tab's position and the URL level of its page.
 */
public final class TabRecord {
    public int position;
    public int level;

    public TabRecord(int position) {
        this.position = position;
    }
}
