/*
 * Adapts LocationModule's GooglePlacesApi method into a Factory with two dependencies. Each get()
 * resolves the OkHttpClient and then the Gson, in that order since Java evaluates arguments left
 * to right, passes both to the module, and turns a null result into a NullPointerException with a
 * fixed message. In the component both inputs are the network client and the Wabi Gson, so the
 * Places API and WabiApi share them.
 */
package com.galtatix.wabi.wad.injection.modules;

import com.galtatix.wabi.wad.modules.location.api.GooglePlacesApi;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LocationModule_ProvidesGooglePlacesApiFactory implements Factory<GooglePlacesApi> {
  private final LocationModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public LocationModule_ProvidesGooglePlacesApiFactory(LocationModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GooglePlacesApi get() {
    return provideInstance();
  }

  public GooglePlacesApi provideInstance() {
    return provideInstance(module, clientProvider, gsonProvider);
  }

  public static GooglePlacesApi provideInstance(LocationModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return proxyProvideGooglePlacesApi(module, clientProvider.get(), gsonProvider.get());
  }

  /**
   * Stores the providers only; no client or Gson is built until get().
   */
  public static LocationModule_ProvidesGooglePlacesApiFactory create(LocationModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new LocationModule_ProvidesGooglePlacesApiFactory(module, clientProvider, gsonProvider);
  }

  public static GooglePlacesApi proxyProvideGooglePlacesApi(LocationModule instance,
      OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(instance.provideGooglePlacesApi(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
