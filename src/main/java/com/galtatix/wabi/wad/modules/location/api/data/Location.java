package com.galtatix.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Coordinates; null when the reply leaves them out.
 */
public class Location {

    @SerializedName("lat")
    Double lat;

    @SerializedName("lng")
    Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
