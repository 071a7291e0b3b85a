/*
 * Dagger factory for OWPrefs. It holds providers for Context and JsonConverterFactory and resolves
 * both on each get, so every call creates a new OWPrefs over the same default SharedPreferences
 * file.
 */
package com.galtatix.wabi.wad.prefs;

import android.content.Context;

import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OWPrefs_Factory implements Factory<OWPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;

  public OWPrefs_Factory(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public OWPrefs get() {
    return newInstance(contextProvider, jsonConverterFactoryProvider);
  }

  public static OWPrefs_Factory create(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    return new OWPrefs_Factory(contextProvider, jsonConverterFactoryProvider);
  }

  public static OWPrefs newInstance(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    // Arguments follow the constructor order, context first and converter factory second, so any
    // change to OWPrefs' constructor needs a matching change here.
    return new OWPrefs(contextProvider.get(), jsonConverterFactoryProvider.get());
  }
}
