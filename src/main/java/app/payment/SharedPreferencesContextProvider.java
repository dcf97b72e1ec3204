/*
 * Keeps all tracing context strings as one JSON map stored under the key tracing in a private
 * preferences file. Every read and write first reloads the map from preferences into the inherited
 * contexts field, and every write then serialises the whole map back, so entries stored since the
 * previous call are kept. getValue and setValue use the session ID as their key, while addContext
 * and getContext take any key.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;

public class SharedPreferencesContextProvider extends ContextProvider {
    private final SharedPreferences preferences;
    private final String sessionId;

    /**
     * Constructor to specify shared preference variable and context provider context key
     *
     * @param sessionId        session ID
     * @param androidContext android
     */
    public SharedPreferencesContextProvider(final String sessionId, Context androidContext) {
        this.preferences = androidContext.getSharedPreferences(
                "com.cysafen.tracing",  // the shared preferences file name
                Context.MODE_PRIVATE
        );
        this.sessionId = sessionId;
    }

    /**
     * apply saves in the background without waiting; if serialising fails the error is only logged
     * and the stored map is left as it was.
     */
    private void persist(Map<String, String> contexts){
        try {
            this.preferences.edit().putString("tracing", ContextProvider.toJson(contexts)).apply();
        } catch (JSONException e) {
            Log2.error("[ContextProvider] addContext : " + e.getLocalizedMessage());
        }
    }

    @Override
    public String getValue() {
        // When nothing has been stored yet, getString returns null and that null is handed to
        // fromJson.
        this.contexts =  ContextProvider.fromJson(this.preferences.getString("tracing", null));
        return this.contexts.get(this.getKey());
    }

    @Override
    public void setValue(String value) {
        this.contexts =  ContextProvider.fromJson(this.preferences.getString("tracing", null));
        this.contexts.put(this.getKey(),value);
        this.persist(this.contexts);
    }

    @Override
    protected String getKey() {
        return this.sessionId;
    }

    /**
     * Stores a context value under the given key in the shared preferences
     *
     */
    @Override
    public void addContext(String  key, String value) {
        Log2.debug("[ContextProvider] addContext : " +  key + " --- " + value);
        this.contexts =  ContextProvider.fromJson(this.preferences.getString("tracing", null));
        this.contexts.put(key,value);
        this.persist(this.contexts);
    }


    @Override
    public String getContext(String key) {
        // This log line reads contexts before the reload below, so it shows the value from the
        // last load, and contexts must already be non-null here.
        Log2.debug("[ContextProvider] getContext : " +  key + " --- " + this.contexts.get(key));
        this.contexts =  ContextProvider.fromJson(this.preferences.getString("tracing", null));
        return this.contexts.get(key);
    }
}
