/*
 * Supplies an OkHttpClient built by WabiApiModule.provideOkHttpClient from an Environment and an
 * Android Context. The factory keeps the module and two providers. Each get reads both providers,
 * passes their values to the module and checks that the client is not null.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;

import com.galtatix.wabi.wad.application.Environment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WabiApiModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final WabiApiModule module;

  private final Provider<Environment> environmentProvider;

  private final Provider<Context> contextProvider;

  public WabiApiModule_ProvidesOkHttpClientFactory(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientFromProviders(module, environmentProvider, contextProvider);
  }

  public static OkHttpClient provideOkHttpClientFromProviders(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<Context> contextProvider) {
    // The Environment provider is read before the Context provider, and the module method runs on
    // every call, so each get returns whatever the module builds that time.
    return provideOkHttpClientChecked(module, environmentProvider.get(), contextProvider.get());
  }

  public static WabiApiModule_ProvidesOkHttpClientFactory create(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<Context> contextProvider) {
    return new WabiApiModule_ProvidesOkHttpClientFactory(module, environmentProvider, contextProvider);
  }

  public static OkHttpClient provideOkHttpClientChecked(
      WabiApiModule instance, Environment environment, Context context) {
    // A null client fails here with NullPointerException rather than reaching any consumer of the
    // client.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(environment, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
