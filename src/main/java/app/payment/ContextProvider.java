/*
 * Keeps string key/value context in a synchronized map that belongs to each instance, and converts
 * such maps to and from JSON text. Subclasses name one key through getKey, so getValue and
 * setValue read and write that single entry. addContext and getContext reach any key and log each
 * call. toJson and fromJson are static and never touch instance state.
 */
package app.payment;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContextProvider {

    private static final JsonTreeParser jsonParser = new JsonTreeParser();
    private static final Gson2 gson = new Gson2();
    /**
     * Synchronized so that single get and put calls from different threads do not corrupt the map.
     */
    protected Map<String, String> contexts = Collections.synchronizedMap(new HashMap<>());

    /**
     * A null map gives an empty JSON object; otherwise each entry becomes one property of the
     * object.
     */
    public static String toJson(Map<String, String> contexts) throws JSONException {
        final JSONObject json = new JSONObject();
        if (contexts != null) {
            Set<Map.Entry<String, String>> entries = contexts.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json.toString();
    }

    /**
     * Null or empty input gives a new, empty, mutable HashMap rather than null; otherwise the text
     * is parsed to a tree and then bound to a string map.
     */
    public static Map<String, String> fromJson(final String json) {


        Map<String, String> sessionContext = new HashMap<>();
        if (json != null && !json.isEmpty()){
            final JsonTree element = jsonParser.parse(json);
            // The empty anonymous subclass keeps HashMap<String, String> in its generic
            // superclass, so the full type is still available at runtime despite erasure.
            final Type type = new TypeCapture<HashMap<String, String>>() {
            }.getType();
            sessionContext = gson.fromJson(element, type);
        }
        return sessionContext;
    }

    /**
     * Key of the single entry that getValue and setValue use.
     */
    protected abstract String getKey();

    public String getValue() {
        return contexts.get(getKey());
    }

    public void setValue(String value) {
        contexts.put(getKey(), value);
    }

    public void addContext(String key, String value) {
        Log2.log("[ContextProvider] addContext : " + key + " --- " + value);
        contexts.put(key,value);
    }

    public String getContext(String key) {
        Log2.log("[ContextProvider] getContext : " + key + " --- " + contexts.get(key));
        return contexts.get(key);

    }
}
