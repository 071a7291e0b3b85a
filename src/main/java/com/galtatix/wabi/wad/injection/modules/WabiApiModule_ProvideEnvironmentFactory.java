/*
 * Exposes WabiApiModule's Environment method as a Factory with no dependencies; get() reaches the
 * module through the static proxy, which throws NullPointerException with a fixed message if the
 * module returns null.
 */
package com.galtatix.wabi.wad.injection.modules;

import com.galtatix.wabi.wad.application.Environment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() asks the module for a new Environment. The component wraps this factory in
 * DoubleCheck.provider.
 */
public final class WabiApiModule_ProvideEnvironmentFactory implements Factory<Environment> {
  private final WabiApiModule module;

  public WabiApiModule_ProvideEnvironmentFactory(WabiApiModule module) {
    this.module = module;
  }

  @Override
  public Environment get() {
    return provideInstance();
  }

  public Environment provideInstance() {
    return provideInstance(module);
  }

  public static Environment provideInstance(WabiApiModule module) {
    return proxyProvideEnvironment(module);
  }

  /**
   * Only stores the module, so the system property that the module reads is not looked up until
   * the first get().
   */
  public static WabiApiModule_ProvideEnvironmentFactory create(WabiApiModule module) {
    return new WabiApiModule_ProvideEnvironmentFactory(module);
  }

  public static Environment proxyProvideEnvironment(WabiApiModule instance) {
    return Preconditions.checkNotNull(instance.provideEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
