/*
 * Lazily loads appConfig.json from assets into one process-wide instance holding the start URL,
 * title rules and tabs; getInstance is synchronized, so only one read happens. Title rules become
 * maps with their regex values precompiled, and tabs become Tab objects.
 */
package core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's settings, read once from assets/appConfig.json.
 */
public final class SiteConfig {
    private static SiteConfig instance;
    public String initialUrl;
    public List<HashMap<String, Object>> titleRules = new ArrayList<>();
    public List<Tab> tabs = new ArrayList<>();

    public static synchronized SiteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SiteConfig();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file.
            try (Scanner in = new Scanner(context.getAssets().open("appConfig.json"))) {
                JSONObject json = new JSONObject(in.useDelimiter("\\A").next());
                instance.initialUrl = json.getString("initialUrl");
                JSONArray rules = json.getJSONArray("titleRules");
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject rule = rules.getJSONObject(i);
                    HashMap<String, Object> entry = new HashMap<>();
                    for (Iterator<String> keys = rule.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // isNull also covers JSON null, which is stored as a Java null and so
                        // never reaches Pattern.compile.
                        Object value = rule.isNull(key) ? null : rule.get(key);
                        entry.put(key, key.equals("regex") && value != null ? Pattern.compile((String) value) : value);
                    }
                    instance.titleRules.add(entry);
                }
                JSONArray tabs = json.getJSONArray("tabs");
                for (int i = 0; i < tabs.length(); i++) {
                    JSONObject tab = tabs.getJSONObject(i);
                    instance.tabs.add(new Tab(tab.getString("id"), tab.getString("url")));
                }
            } catch (Exception e) {
                // Any failure, such as an empty file, a missing key or a bad regex, is only
                // logged; the partly filled instance is still cached and the file is never read
                // again.
                AppLogger.getInstance().error("SiteConfig", "Cannot read appConfig.json", e);
            }
        }
        return instance;
    }
}
