package com.galtatix.wabi.wad.prefs.utils;

import com.annimon.stream.Optional;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;

/**
 * Makes preference converters that store values as JSON through the injected Gson.
 */
public class JsonConverterFactory {

    private final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * An empty Optional is stored as JSON null and read back as empty.
     */
    public <T> Preference.Converter<Optional<T>> createOptionalConverter(final Class<T> type) {
        return new Preference.Converter<Optional<T>>() {
            @Override
            public Optional<T> deserialize(String serialized) {
                return Optional.ofNullable(gson.fromJson(serialized, type));
            }

            @Override
            public String serialize(Optional<T> value) {
                return gson.toJson(value.orElse(null), type);
            }
        };
    }
}
