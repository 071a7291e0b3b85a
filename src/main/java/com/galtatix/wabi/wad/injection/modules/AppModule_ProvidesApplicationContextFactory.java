/*
 * Turns AppModule's context method into a Factory: get() passes through provideContext() and the
 * static helpers to the module, and the proxy rejects a null Context with a NullPointerException
 * carrying a fixed message.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() calls the module method again, with no caching at this level. The component wraps
 * this factory in DoubleCheck.provider.
 */
public final class AppModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    return provideContext(module);
  }

  public static Context provideContext(AppModule instance) {
    return proxyProvideApplicationContext(instance);
  }

  /**
   * Only wraps the module; the module is not called until the first get().
   */
  public static AppModule_ProvidesApplicationContextFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContextFactory(module);
  }

  public static Context proxyProvideApplicationContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
