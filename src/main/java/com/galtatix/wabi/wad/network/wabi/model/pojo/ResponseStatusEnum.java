/*
 * Two-valued status read from and written to JSON as "success" or "failure" through the nested
 * Adapter. Like the business category enum, fromValue does an exact, case-sensitive match on the
 * value and returns null for any other string.
 */
package com.galtatix.wabi.wad.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(ResponseStatusEnum.Adapter.class)
public enum ResponseStatusEnum {
    SUCCESS ("success"),
    FAILURE ("failure");

    String value;

    ResponseStatusEnum(String value) {
        this.value = value;
    }

    public static ResponseStatusEnum fromValue(String value) {
        for (ResponseStatusEnum b : ResponseStatusEnum.values()) {
            // "SUCCESS", "error" or any other string yields null, so callers must handle a null
            // status as well as the two constants.
            if (String.valueOf(b.value).equals(value)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<ResponseStatusEnum> {
        @Override
        public void write(JsonWriter jsonWriter, ResponseStatusEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public ResponseStatusEnum read(JsonReader jsonReader) throws IOException {
            Object value = jsonReader.nextString();
            return ResponseStatusEnum.fromValue(String.valueOf(value));
        }
    }
}
