/*
 * Builds a TypeAdapter2 for any Map type. create resolves the key and value types, fetches their
 * adapters from Gson2 and gets a map constructor, then wraps them all in a MapAdapter. Writing
 * emits a JSON object keyed by strings. When complexMapKeySerialization is on and some key
 * serializes to an array or an object, it emits an array of [key, value] pairs instead. Reading
 * accepts either shape, chosen by the first token, and rejects duplicate keys.
 */
package app.payment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.RuntimeTypeAdapter;

/**
 * Adapt a Java {@code Map} instance to and from a JSON object, by adapting
 * the keys and values.
 */
public final class MapTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    /**
     * When false, write names each entry with String.valueOf(key), and the key adapter is never
     * consulted on output.
     */
    final boolean complexMapKeySerialization;

    public MapTypeAdapterFactory(
            ConstructorConstructor constructorConstructor, boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    private TypeAdapter2<?> adapterFor(Gson2 context, Type type) {
        // Boolean keys, primitive or boxed, get BOOLEAN_ADAPTER directly; every other key type is
        // looked up through the context.
        return (type == boolean.class || type == Boolean.class)
                ? TypeAdapters.BOOLEAN_ADAPTER
                : context.adapterOf(TypeRef.of(type));
    }

    @Override
    public <T> TypeAdapter2<T> create(Gson2 gson, final TypeRef<T> typeToken) {
        Type type = typeToken.type();

        Class<? super T> rawType = typeToken.rawType();
        // A raw type not assignable to Map, such as List, gets null because this factory does not
        // handle it.
        if (!Map.class.isAssignableFrom(rawType)) {
            return null;
        }

        Type rawTypeOfType = GsonTypes.rawTypeOf(type);
        // Index 0 holds the key type and index 1 the value type.
        Type[] keyAndValueTypes = GsonTypes.resolveMapTypes(type, rawTypeOfType);
        TypeAdapter2<?> keyAdapter = adapterFor(gson, keyAndValueTypes[0]);
        // The value adapter has no boolean special case and always comes from gson.
        TypeAdapter2<?> valueAdapter = gson.adapterOf(TypeRef.of(keyAndValueTypes[1]));
        ValueSupplier<? extends T> constructor = constructorConstructor.get(typeToken);

        // The raw MapAdapter is used because K and V are not known as type parameters here, so the
        // assignment to TypeAdapter2<T> is unchecked.
        @SuppressWarnings({"unchecked", "rawtypes"})
        TypeAdapter2<T> result = new MapAdapter(gson, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], valueAdapter, constructor);
        return result;
    }

    final class MapAdapter<K, V> extends TypeAdapter2<Map<K, V>> {
        private final TypeAdapter2<K> keyAdapter;
        private final TypeAdapter2<V> valueAdapter;
        private final ValueSupplier<? extends Map<K, V>> constructor;

        public MapAdapter(Gson2 context, Type keyType, TypeAdapter2<K> keyTypeAdapter,
                Type valueType, TypeAdapter2<V> valueTypeAdapter,
                ValueSupplier<? extends Map<K, V>> constructor) {

            this.keyAdapter = new RuntimeTypeAdapter<K>(context, keyTypeAdapter, keyType);
            this.valueAdapter = new RuntimeTypeAdapter<V>(context, valueTypeAdapter, valueType);
            this.constructor = constructor;
        }

        /**
         * Turns a key's tree into a property name: number 1.5 gives "1.5", true gives "true", a
         * string stays as is, and JSON null gives "null". Arrays and objects throw AssertionError,
         * and write avoids that by switching to pair form whenever such a key exists.
         */
        private String keyToString(JsonElement keyElement) {
            if (keyElement.isJsonPrimitive()) {
                JsonPrimitive primitive = keyElement.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    return String.valueOf(primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    return Boolean.toString(primitive.getAsBoolean());
                } else if (primitive.isString()) {
                    return primitive.getAsString();
                } else {
                    throw new AssertionError();
                }
            } else if (keyElement.isJsonNull()) {
                return "null";
            } else {
                throw new AssertionError();
            }
        }

        @Override
        public void write(JsonWriter out, Map<K, V> map) throws IOException {
            if (map == null) {
                out.nullValue();
                return;
            }

            if (!complexMapKeySerialization) {
                out.beginObject();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    // A null key becomes the name "null" through String.valueOf.
                    out.name(String.valueOf(entry.getKey()));
                    valueAdapter.write(out, entry.getValue());
                }
                out.endObject();
                return;
            }

            // Every key is converted to a tree before anything is written, because the output
            // shape must be known before the first token goes out.
            List<JsonElement> keys = new ArrayList<JsonElement>(map.size());

            List<V> values = new ArrayList<V>(map.size());
            boolean complexKeyFlag = false;
            for (Map.Entry<K, V> entry : map.entrySet()) {
                JsonElement keyElement = keyAdapter.toTree(entry.getKey());
                keys.add(keyElement);
                values.add(entry.getValue());
                // A single array or object key is enough to switch the whole map to pair form.
                complexKeyFlag |= keyElement.isJsonArray() || keyElement.isJsonObject();
            }

            if (complexKeyFlag) {
                out.beginArray();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    out.beginArray(); // key, value pair
                    JsonElements.write(keys.get(i), out);
                    valueAdapter.write(out, values.get(i));
                    out.endArray();
                }
                out.endArray();
            } else {
                out.beginObject();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    JsonElement keyElement = keys.get(i);
                    // An integer key 3, for example, is written as the name "3".
                    out.name(keyToString(keyElement));
                    valueAdapter.write(out, values.get(i));
                }
                out.endObject();
            }
        }

        @Override
        public Map<K, V> read(JsonReader2 in) throws IOException {
            // The first token decides the format: NULL gives null, BEGIN_ARRAY means pair form,
            // and anything else is read as an object.
            JsonToken2 peek = in.peek();
            if (peek == JsonToken2.NULL) {
                in.nextNull();
                return null;
            }

            // A fresh map comes from the constructor for each read, so an empty {} or [] returns
            // an empty map rather than null.
            Map<K, V> map = constructor.get();

            if (peek == JsonToken2.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    in.beginArray(); // entry array
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    // A duplicate is detected from the previous value that put returns, so
                    // [[1,"a"],[1,"b"]] throws on the second pair.
                    V replaced = map.put(key, value);
                    if (replaced != null) {
                        throw new JsonParseException("duplicate key: " + key);
                    }
                    in.endArray();
                }
                in.endArray();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    // Called once for each entry, before the key adapter reads that entry's key.
                    ReaderAccess.tlvWriter.read(in);
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    V replaced = map.put(key, value);
                    if (replaced != null) {
                        throw new JsonParseException("duplicate key: " + key);
                    }
                }
                in.endObject();
            }
            return map;
        }
    }
}
