/*
 * Gson fills both fields from the reply's "address_components" and "geometry" keys. Either field
 * stays null when its key is missing, so callers should check before using it.
 */
package com.galtatix.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A place's address components and geometry.
 */
public class Result {

    @SerializedName("address_components")
    List<AddressComponent> addressComponents;

    @SerializedName("geometry")
    Geometry geometry;

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
