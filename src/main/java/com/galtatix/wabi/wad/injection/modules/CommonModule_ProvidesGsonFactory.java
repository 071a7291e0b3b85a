/*
 * Adapts CommonModule's Gson method into a Factory: every get() goes through the static proxy,
 * which calls provideGson on the module and throws NullPointerException if it returns null. With
 * no dependencies, only the module is stored.
 */
package com.galtatix.wabi.wad.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvidesGsonFactory implements Factory<Gson> {
  private final CommonModule module;

  public CommonModule_ProvidesGsonFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance();
  }

  public Gson provideInstance() {
    return provideInstance(module);
  }

  public static Gson provideInstance(CommonModule module) {
    return proxyProvidesGson(module);
  }

  public static CommonModule_ProvidesGsonFactory create(CommonModule module) {
    return new CommonModule_ProvidesGsonFactory(module);
  }

  public static Gson proxyProvidesGson(CommonModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
