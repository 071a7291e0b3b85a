/*
 * Gson adapter that maps the stream library's Optional to and from JSON by handing the wrapped
 * value to an adapter for its type argument. createAdapter picks that inner adapter from the
 * Optional's declared type, and write and read forward to writeValue and readValue. A null
 * Optional and an empty Optional are both written as JSON null, and JSON null is read back as an
 * empty Optional.
 */
package com.galtatix.wabi.wad.network.common.gson;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class OptionalAdapter<T> extends TypeAdapter {

    private final TypeAdapter<T> valueAdapter;

    public OptionalAdapter(TypeAdapter<T> valueAdapter) {
        this.valueAdapter = valueAdapter;
    }

    public void writeValue(JsonWriter writer, Optional<T> value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        if (!value.isPresent()) {
            writer.nullValue();
            return;
        }

        valueAdapter.write(writer, value.get());
    }

    public Optional<T> readValue(JsonReader reader) throws IOException {
        // The null token must be consumed with nextNull before returning, or the reader would be
        // left positioned on it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return Optional.empty();
        }
        return Optional.of(valueAdapter.read(reader));
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeValue(out, (Optional<T>)value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readValue(in);
    }

    @SuppressWarnings("unchecked")
    public static OptionalAdapter createAdapter(Gson gson,
                                                TypeToken type) {
        TypeAdapter valueAdapter;
        java.lang.reflect.Type itemType = type.getType();
        if (itemType instanceof ParameterizedType) {
            // For Optional<Address>, the first type argument, Address, selects Gson's Address
            // adapter for the inner value.
            itemType = ((ParameterizedType) itemType).getActualTypeArguments()[0];
            valueAdapter = gson.getAdapter(TypeToken.get(itemType));
        } else if (itemType instanceof Class<?>) {
            // raw Optional: fall back to an Object adapter
            valueAdapter = gson.getAdapter(Object.class);
        } else {
            throw new JsonIOException("Unexpected type type:" + itemType.getClass());
        }
        return new OptionalAdapter(valueAdapter);
    }
}
