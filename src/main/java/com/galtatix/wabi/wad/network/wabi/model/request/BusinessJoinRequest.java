/*
 * Request body for a business join submission: Gson writes each field under its annotated JSON
 * key, so the phone goes out as "wab_phone" and category and address as nested values.
 */
package com.galtatix.wabi.wad.network.wabi.model.request;

import com.galtatix.wabi.wad.network.wabi.model.pojo.Address;
import com.galtatix.wabi.wad.network.wabi.model.pojo.BusinessCategoryEnum;
import com.google.gson.annotations.SerializedName;

public class BusinessJoinRequest {

    @SerializedName("source")
    private String source;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("category")
    private BusinessCategoryEnum category;

    @SerializedName("wab_phone")
    private String wab_phone;

    @SerializedName("address")
    private Address address;

    /**
     * Stores every argument as given, with no null or format checks, and the class has no setters,
     * so any validation has to happen before this call.
     */
    public BusinessJoinRequest(String source, String name, String email, BusinessCategoryEnum category, String wab_phone, Address address) {
        this.source = source;
        this.name = name;
        this.email = email;
        this.category = category;
        this.wab_phone = wab_phone;
        this.address = address;
    }
}
