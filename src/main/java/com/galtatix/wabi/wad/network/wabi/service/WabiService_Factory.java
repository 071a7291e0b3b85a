/*
 * Dagger factory that builds a WabiService from Context and WabiApi providers. Both providers are
 * resolved on every get, so each call creates a new WabiService.
 */
package com.galtatix.wabi.wad.network.wabi.service;

import android.content.Context;

import com.galtatix.wabi.wad.network.wabi.service.api.WabiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WabiService_Factory implements Factory<WabiService> {
  private final Provider<Context> contextProvider;

  private final Provider<WabiApi> wabiApiProvider;

  public WabiService_Factory(Provider<Context> contextProvider, Provider<WabiApi> wabiApiProvider) {
    this.contextProvider = contextProvider;
    this.wabiApiProvider = wabiApiProvider;
  }

  @Override
  public WabiService get() {
    return newService(contextProvider, wabiApiProvider);
  }

  public static WabiService_Factory create(
      Provider<Context> contextProvider, Provider<WabiApi> wabiApiProvider) {
    return new WabiService_Factory(contextProvider, wabiApiProvider);
  }

  /** Proxies {@link WabiService#WabiService} */
  public static WabiService newService(
      Provider<Context> contextProvider, Provider<WabiApi> wabiApiProvider) {
    // The service keeps only the application context of the Context it is given, so passing an
    // activity here does not hold that activity.
    return new WabiService(contextProvider.get(), wabiApiProvider.get());
  }
}
