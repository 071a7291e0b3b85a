/*
 * Lets the dependency graph build AppTrackerPrefs from a Context and a JsonConverterFactory.
 * create only stores the two providers. Each get resolves them and calls the AppTrackerPrefs
 * constructor, so every call returns a new instance.
 */
package com.galtatix.wabi.wad.modules.app_tracker;

import android.content.Context;

import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppTrackerPrefs_Factory implements Factory<AppTrackerPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;

  public AppTrackerPrefs_Factory(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public AppTrackerPrefs get() {
    return newAppTrackerPrefs(contextProvider, jsonConverterFactoryProvider);
  }

  public static AppTrackerPrefs newAppTrackerPrefs(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    // Context is resolved before the converter factory, matching the constructor's parameter
    // order.
    return new AppTrackerPrefs(contextProvider.get(), jsonConverterFactoryProvider.get());
  }

  /**
   * Nothing is resolved here; both providers are first read when get is called.
   */
  public static AppTrackerPrefs_Factory create(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    return new AppTrackerPrefs_Factory(contextProvider, jsonConverterFactoryProvider);
  }
}
