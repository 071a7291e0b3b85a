package com.galtatix.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of an address (street number, route, locality, country, ...) named by its types.
 */
public class AddressComponent {

    @SerializedName("long_name")
    String longName;

    @SerializedName("short_name")
    String shortName;

    @SerializedName("types")
    List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
