/*
 * Builds one TabRecord per configured tab, in config order.
 */
package tabs;

import java.util.LinkedHashMap;
import java.util.List;

import app.webview.auth.TabRecord;
import core.Tab;

/**
 * Holds a record for each tab, keyed by the tab's id.
 */
public final class TabStore {
    public final LinkedHashMap<String, TabRecord> records = new LinkedHashMap<>();

    public TabStore(List<Tab> tabs) {
        for (Tab tab : tabs) {
            // Position is the count before insert: ids a, b, a give b position 1 and a position 2,
            // with a keeping its first slot.
            records.put(tab.id, new TabRecord(records.size()));
        }
    }
}
