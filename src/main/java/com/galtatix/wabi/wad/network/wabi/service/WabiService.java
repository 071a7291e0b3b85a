/*
 * Thin wrapper over WabiApi that posts a business join request and hands callers a Completable.
 */
package com.galtatix.wabi.wad.network.wabi.service;

import android.content.Context;

import com.galtatix.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.galtatix.wabi.wad.network.wabi.service.api.WabiApi;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WabiService {

    private final Context context;
    private final WabiApi api;

    public WabiService(Context context, WabiApi api) {
        this.context = context.getApplicationContext();
        this.api = api;
    }

    /**
     * The reply body is not surfaced. Callers only see completion, or the error produced by the
     * call adapter installed on the API.
     */
    public Completable submitBusinessJoinRequest(BusinessJoinRequest businessJoinRequest) {
        return api.businessJoinRequestPost(businessJoinRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElement();
    }
}
