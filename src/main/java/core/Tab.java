/*
 * Immutable tab: id keys TabStore and tab selection; url serves as a prefix in handleUrl.
 */
package core;

/**
 * A tab: its id and the URL that it opens.
 */
public final class Tab {
    public final String id;
    public final String url;

    public Tab(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
