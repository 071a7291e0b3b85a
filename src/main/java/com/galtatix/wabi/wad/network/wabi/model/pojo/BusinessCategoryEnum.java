/*
 * Fixed set of business categories, each pairing the string used in JSON with an Android string
 * resource for its display name. Gson serializes it through the nested Adapter named in
 * @JsonAdapter, which writes the string value and reads one back through fromValue. fromValue
 * searches every constant in turn and returns null when nothing matches, so an unknown JSON string
 * becomes a null field instead of an error.
 */
package com.galtatix.wabi.wad.network.wabi.model.pojo;

import com.galtatix.wabi.wad.R;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(BusinessCategoryEnum.Adapter.class)
public enum BusinessCategoryEnum {

    NONE ("none", R.string.business_vertical_none),
    AUTOMOTIVE("automotive", R.string.business_vertical_automotive),
    BEAUTY ("beauty", R.string.business_vertical_beauty_spa_salon),
    CLOTHING ("clothing", R.string.business_vertical_clothing_apparel),
    EDUCATION ("education", R.string.business_vertical_education),
    ENTERTAINMENT ("entertainment", R.string.business_vertical_entertainment),
    EVENT ("event", R.string.business_vertical_event_planning_service),
    FINANCE ("finance", R.string.business_vertical_finance_banking),
    FOOD ("food", R.string.business_vertical_food_grocery),
    HOTEL ("hotel", R.string.business_vertical_hotel_lodging),
    MEDICAL ("medical", R.string.business_vertical_medical_health),
    /**
     * JSON values can differ from constant names, as here and with "public-service" below, which
     * is why lookup goes by value and not by name().
     */
    NONPROFIT ("non-profit", R.string.business_vertical_non_profit),
    PROFESSIONAL ("professional", R.string.business_vertical_professional_services),
    PUBLICSERVICE ("public-service", R.string.business_vertical_public_service),
    RESTAURANT ("restaurant", R.string.business_vertical_restaurant),
    SHOPPING ("shopping", R.string.business_vertical_shopping_retail),
    TRAVEL ("travel", R.string.business_vertical_travel_transportation),
    OTHER ("other", R.string.business_vertical_other);

    String value;

    int nameResId;

    BusinessCategoryEnum(String value, int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    public static BusinessCategoryEnum fromValue(String value) {
        for (BusinessCategoryEnum b : BusinessCategoryEnum.values()) {
            // The match is exact and case-sensitive: "Food" or a null argument matches nothing.
            if (String.valueOf(b.value).equals(value)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public int getNameRes() {
        return nameResId;
    }

    @Override
    public String toString() {
        // Returns the JSON value, for example "non-profit", not the constant name NONPROFIT.
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<BusinessCategoryEnum> {
        @Override
        public void write(JsonWriter jsonWriter, BusinessCategoryEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public BusinessCategoryEnum read(JsonReader jsonReader) throws IOException {
            // Reads the next token as a string; a numeric token is also returned as text and then
            // matches no category.
            Object value = jsonReader.nextString();
            return BusinessCategoryEnum.fromValue(String.valueOf(value));
        }
    }
}
