/*
 * Holds a place's coordinates from the reply's "geometry" object; the field stays null when the
 * key is missing.
 */
package com.galtatix.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    Location location;

    public Location getLocation() {
        return location;
    }
}
