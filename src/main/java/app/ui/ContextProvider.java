/*
 * Keeps string key/value pairs in a synchronized map held by each provider instance, and converts
 * such maps to and from JSON text, using Gson for reading and org.json for writing. Subclasses
 * supply getKey, which getValue and setValue use as their fixed entry.
 */
package app.ui;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContextProvider {

	protected Map<String, String> values = Collections
			.synchronizedMap(new HashMap<String, String>());

	private static final JsonParser parser = new JsonParser();
	private static final Gson deserializer = new Gson();

	/**
	 * Null or empty input returns a new empty map without parsing; otherwise the text is parsed
	 * into a JsonElement and then mapped through a HashMap<String, String> type token.
	 */
	public static Map<String, String> parseMap(String input) {
		if ((input == null) || (input.isEmpty())) {
			return new HashMap<String, String>();
		}
		// Parse text into type that has helper methods
		JsonElement contextJsonElem = parser.parse(input);

		Type type = new TypeToken<HashMap<String, String>>() {
		}.getType();
		// Map into Java map
		Map<String, String> myVar = deserializer.fromJson(
				contextJsonElem, type);
		return myVar;
	}

	public static String toJsonString(Map<String, String> map)
			throws JSONException {

		JSONObject json = new JSONObject();
		// A null map produces the text "{}".
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		}
		return json.toString();
	}

	public String getContext(final String key) {
		TraceLog.debug("[ContextProvider] getContext : "
				+ key + " --- " + values.get(key));
		// A key that is absent returns null.
		return values.get(key);
	}

	public void clearContexts() {
		values.clear();
	}

	public boolean hasContext(final String key) {
		// A null key is answered false before the map is consulted.
		if (key == null) {
			return false;
		}
		return values.containsKey(key);
	}

	// supplied by subclasses
	protected abstract String getKey();

	public String getValue() {
		return values.get(getKey());
	}

	public void setValue(String value) {
		values.put(getKey(), value);
	}

	public void removeContext(final String key) {
		values.remove(key);
	}

	public void addContext(String key, String value) {
		TraceLog.debug("[ContextProvider] addContext : " + key
				+ " --- " + value);
		values.put(key, value);
	}
}
