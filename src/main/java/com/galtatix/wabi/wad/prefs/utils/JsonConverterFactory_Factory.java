/*
 * Lets Dagger build JsonConverterFactory. create() wraps the Gson provider, and both get() and the
 * static newInstance() read Gson from the provider at the moment they are called.
 */
package com.galtatix.wabi.wad.prefs.utils;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for JsonConverterFactory; every get() resolves the Gson and builds a new instance.
 */
public final class JsonConverterFactory_Factory implements Factory<JsonConverterFactory> {
  private final Provider<Gson> gsonProvider;

  public JsonConverterFactory_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public JsonConverterFactory get() {
    return newInstance(gsonProvider);
  }

  public static JsonConverterFactory_Factory create(Provider<Gson> gsonProvider) {
    return new JsonConverterFactory_Factory(gsonProvider);
  }

  /**
   * Gson is fetched anew on each call, so the provider's scope decides whether instances share one
   * Gson.
   */
  public static JsonConverterFactory newInstance(Provider<Gson> gsonProvider) {
    return new JsonConverterFactory(gsonProvider.get());
  }
}
