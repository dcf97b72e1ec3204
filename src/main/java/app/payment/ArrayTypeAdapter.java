/*
 * Converts between JSON arrays and Java arrays, including arrays whose component type is generic.
 * FACTORY accepts only array types, fetches an adapter for the component type from the Gson2
 * instance, and builds this adapter with that adapter and the component's raw class. read collects
 * elements into a list first, because the count is unknown until the array closes, then copies
 * them into an array of the raw class. write sends each element through the same element adapter.
 * JSON null and a null array map to each other.
 */
package app.payment;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.ui.ReflectiveAdapter;

public final class ArrayTypeAdapter<E> extends TypeAdapter2<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter2<T> create(final Gson2 gson, final TypeToken<T> typeToken) {
            final Type type = typeToken.getType();

            // Any type that is neither a GenericArrayType nor an array Class gets null, so this
            // factory makes no adapter for it.
            if ((!(type instanceof GenericArrayType)) && (!(type instanceof Class) || !((Class) type).isArray())) {
                return null;
            }

            final Type componentType = GsonTypes.getArrayComponentType(type);
            // The raw component class lets read create an array of the right runtime type; for
            // String[] it is String.class.
            return new ArrayTypeAdapter(gson, gson.getAdapter(TypeToken.get(componentType)), GsonTypes.getRawType(componentType));
        }
    };

    private final Class<E> elementType;
    private final TypeAdapter2<E> elementAdapter;

    public ArrayTypeAdapter(Gson2 gson, TypeAdapter2<E> componentTypeAdapter, Class<E> componentType) {
        this.elementAdapter = new ReflectiveAdapter<>(gson, componentTypeAdapter, componentType);
        this.elementType = componentType;
    }

    @Override
    public Object read(JsonReader2 reader) throws IOException {
        if (reader.peek() == JsonToken2.NULL) {
            reader.nextNull();
            return null;
        }

        // An empty JSON array ends here with a zero-length array, not null.
        final List list = new ArrayList();
        reader.beginArray();

        while (reader.hasNext()) {
            list.add(this.elementAdapter.read(reader));
        }

        reader.endArray();
        int size = list.size();
        int i = 0;

        Object array;
        // Array.newInstance and Array.set also handle primitive components by unboxing, so [1,2]
        // read for int[] yields an int array {1, 2}.
        for (array = Array.newInstance(this.elementType, size); i < size; ++i) {
            Array.set(array, i, list.get(i));
        }

        return array;
    }

    @Override
    public void write(JsonWriter writer, Object arr) throws IOException {
        if (arr == null) {
            writer.nullValue();
        } else {
            writer.beginArray();
            int length = Array.getLength(arr);

            for (int i = 0; i < length; ++i) {
                // Array.get boxes primitive elements before they reach the element adapter.
                this.elementAdapter.write(writer, (E) Array.get(arr, i));
            }

            writer.endArray();
        }
    }
}
