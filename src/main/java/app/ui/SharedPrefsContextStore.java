/*
 * Keeps string key-value contexts as one JSON map stored under a single entry of a private
 * SharedPreferences file. Each read or write first reloads the map from preferences into the
 * inherited values field, then reads or changes it and writes the whole map back, so the stored
 * entry rather than the in-memory map is the source of truth. getValue and setValue work on the
 * entry named by the id given at construction.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;

public class SharedPrefsContextStore extends ContextProvider {

    private static final String PREFS_NAME = "com.cysafen.tracing";
    private static final String TRACING_KEY = "tracing";
    private final SharedPreferences prefs;
    private final String contextId;

    public SharedPrefsContextStore(final String _contextId, final Context context) {
        this.prefs = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.contextId = _contextId;
    }

    /**
     * Serializes the whole map and stores it with apply(), which updates the in-memory preferences
     * at once and writes to disk asynchronously; a JSON failure is only logged, leaving the stored
     * entry unchanged.
     */
    private void saveContext(Map<String, String> result) {
        try {
            prefs.edit().putString(TRACING_KEY, ContextProvider.toJsonString(result)).apply();
        } catch (JSONException jsonException) {
            TraceLog.error("[ContextProvider] addContext : " + jsonException.getLocalizedMessage());
        }
    }

    @Override
    protected String getKey() {
        return contextId;
    }

    @Override
    public String getValue() {
        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        return values.get(getKey());
    }

    @Override
    public void setValue(String value) {
        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        values.put(getKey(), value);
        saveContext(values);
    }

    @Override
    public void removeContext(String key) {
        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        values.remove(key);
        saveContext(values);
    }

    @Override
    public void addContext(String key, String value) {
        TraceLog.debug("[ContextProvider] addContext : " + key + " --- " + value);
        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        values.put(key, value);
        saveContext(values);
    }

    @Override
    public String getContext(String key) {
        TraceLog.debug("[ContextProvider] getContext : " + key + " --- " + values.get(key));

        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        return values.get(key);
    }

    @Override
    public boolean hasContext(String _contextId) {
        // A null id returns false before preferences are read, so the cached map is not refreshed
        // in that case.
        if (_contextId == null)
            return false;

        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        return values.containsKey(_contextId);
    }

    @Override
    public void clearContexts() {
        values = ContextProvider.parseMap(prefs.getString(TRACING_KEY, null));
        values.clear();
        saveContext(values);
    }
}
