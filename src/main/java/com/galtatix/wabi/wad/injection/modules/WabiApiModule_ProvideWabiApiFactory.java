/*
 * Supplies a WabiApi to the dependency graph by passing an Environment, an OkHttpClient, a Gson
 * and a WBUnsupportedVersionHandler to WabiApiModule.provideWabiApi. An instance built through
 * create holds the module and four providers. Each get call reads every provider, then goes
 * through provideWabiApiChecked, which rejects a null result. The static methods let a caller skip
 * the instance when it already has the providers or the plain values.
 */
package com.galtatix.wabi.wad.injection.modules;

import com.galtatix.wabi.wad.application.Environment;
import com.galtatix.wabi.wad.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.wad.network.wabi.service.api.WabiApi;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WabiApiModule_ProvideWabiApiFactory implements Factory<WabiApi> {
  private final WabiApiModule module;

  private final Provider<Environment> environmentProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<WBUnsupportedVersionHandler> handlerProvider;

  public WabiApiModule_ProvideWabiApiFactory(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<WBUnsupportedVersionHandler> handlerProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public WabiApi get() {
    // Keeps no copy of the result, so each call asks the module for a WabiApi again.
    return provideWabiApiFromProviders(
        module, environmentProvider, okHttpClientProvider, gsonProvider, handlerProvider);
  }

  public static WabiApi provideWabiApiFromProviders(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<WBUnsupportedVersionHandler> handlerProvider) {
    // The four providers are read in parameter order on every call; whether their values are new
    // or shared depends on those providers, not on this class.
    return provideWabiApiChecked(
        module,
        environmentProvider.get(),
        okHttpClientProvider.get(),
        gsonProvider.get(),
        handlerProvider.get());
  }

  public static WabiApiModule_ProvideWabiApiFactory create(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<WBUnsupportedVersionHandler> handlerProvider) {
    return new WabiApiModule_ProvideWabiApiFactory(
        module, environmentProvider, okHttpClientProvider, gsonProvider, handlerProvider);
  }

  public static WabiApi provideWabiApiChecked(
      WabiApiModule instance,
      Environment environment,
      OkHttpClient okHttpClient,
      Gson gson,
      WBUnsupportedVersionHandler handler) {
    // Because the provider method is not nullable, a null from provideWabiApi fails here with
    // NullPointerException and this message instead of passing null on to consumers.
    return Preconditions.checkNotNull(
        instance.provideWabiApi(environment, okHttpClient, gson, handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
