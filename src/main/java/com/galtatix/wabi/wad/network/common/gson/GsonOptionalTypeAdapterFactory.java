/*
 * Gson factory that returns an OptionalAdapter only for the stream library's Optional; returning
 * null for any other raw type lets Gson keep trying its other factories.
 */
package com.galtatix.wabi.wad.network.common.gson;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class GsonOptionalTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> rawType = type.getRawType();
        if (rawType != Optional.class) {
            return null;
        }
        return (TypeAdapter<T>)OptionalAdapter.createAdapter(gson, type);
    }
}
