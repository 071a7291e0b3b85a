/*
 * Wraps DbModule's database method as a Factory whose static helpers let the same path run with or
 * without a factory instance. The proxy is the only place the module is called, and it turns a
 * null database into a NullPointerException with a fixed message.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;

import com.galtatix.wabi.wad.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() resolves the context and then asks the module for the database. The component wraps
 * this factory in DoubleCheck.provider.
 */
public final class DbModule_ProvidesAppDbFactory implements Factory<AppDatabase> {
  private final DbModule module;

  private final Provider<Context> contextProvider;

  public DbModule_ProvidesAppDbFactory(DbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance();
  }

  public AppDatabase provideInstance() {
    return provideInstance(module, contextProvider);
  }

  public static AppDatabase provideInstance(DbModule module, Provider<Context> contextProvider) {
    // The Context is fetched from contextProvider on each call; in the component that provider is
    // DoubleCheck-wrapped, so it is the same application Context every time.
    return proxyProvideAppDatabase(module, contextProvider.get());
  }

  public static DbModule_ProvidesAppDbFactory create(DbModule module,
      Provider<Context> contextProvider) {
    return new DbModule_ProvidesAppDbFactory(module, contextProvider);
  }

  public static AppDatabase proxyProvideAppDatabase(DbModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAppDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
