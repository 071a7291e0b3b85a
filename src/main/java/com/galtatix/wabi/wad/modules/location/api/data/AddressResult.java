package com.galtatix.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Place details reply: a status ("OK" on success) and the place itself.
 */
public class AddressResult {

    @SerializedName("status")
    String status;

    @SerializedName("result")
    Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }
}
