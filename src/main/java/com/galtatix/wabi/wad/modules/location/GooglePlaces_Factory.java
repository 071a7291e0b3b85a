/*
 * Dagger factory that builds GooglePlaces from a Context provider and a GooglePlacesApi provider.
 * Both get and newInstance pull a fresh value from each provider on every call and create a new
 * instance, so nothing is shared between calls.
 */
package com.galtatix.wabi.wad.modules.location;

import android.content.Context;

import com.galtatix.wabi.wad.modules.location.api.GooglePlacesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GooglePlaces_Factory implements Factory<GooglePlaces> {
  private final Provider<Context> contextProvider;

  private final Provider<GooglePlacesApi> apiProvider;

  public GooglePlaces_Factory(
      Provider<Context> contextProvider, Provider<GooglePlacesApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public GooglePlaces get() {
    return newInstance(contextProvider, apiProvider);
  }

  public static GooglePlaces_Factory create(
      Provider<Context> contextProvider, Provider<GooglePlacesApi> apiProvider) {
    return new GooglePlaces_Factory(contextProvider, apiProvider);
  }

  public static GooglePlaces newInstance(
      Provider<Context> contextProvider, Provider<GooglePlacesApi> apiProvider) {
    // The providers are read here, when an instance is built, not when the factory is created.
    return new GooglePlaces(contextProvider.get(), apiProvider.get());
  }
}
