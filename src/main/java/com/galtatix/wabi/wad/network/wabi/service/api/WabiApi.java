/*
 * Retrofit definition of the Wabi endpoint: the join request is sent as the POST body to
 * "wabiz/businesses/join", relative to Retrofit's base URL, and the reply is read as the common
 * envelope.
 */
package com.galtatix.wabi.wad.network.wabi.service.api;

import com.galtatix.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.galtatix.wabi.wad.network.wabi.model.response.WBBaseResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WabiApi {

    @POST("wabiz/businesses/join")
    Single<WBBaseResponse> businessJoinRequestPost(@Body BusinessJoinRequest businessJoinRequest);
}
