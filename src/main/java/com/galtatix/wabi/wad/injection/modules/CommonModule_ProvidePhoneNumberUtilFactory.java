/*
 * Adapts CommonModule's PhoneNumberUtil method into a Factory. Each get() resolves the Context
 * from contextProvider at that moment, asks the module for a PhoneNumberUtil, and throws
 * NullPointerException if the module returns null; any reuse comes from the DoubleCheck the
 * component wraps around this factory.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class CommonModule_ProvidePhoneNumberUtilFactory implements Factory<PhoneNumberUtil> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvidePhoneNumberUtilFactory(CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PhoneNumberUtil get() {
    return provideInstance();
  }

  public PhoneNumberUtil provideInstance() {
    return provideInstance(module, contextProvider);
  }

  public static PhoneNumberUtil provideInstance(CommonModule module,
      Provider<Context> contextProvider) {
    // The context is read on each call rather than in the constructor, so the factory can be
    // created before the context provider has produced anything.
    return proxyProvidePhoneNumberUtil(module, contextProvider.get());
  }

  public static CommonModule_ProvidePhoneNumberUtilFactory create(CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvidePhoneNumberUtilFactory(module, contextProvider);
  }

  public static PhoneNumberUtil proxyProvidePhoneNumberUtil(CommonModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providePhoneNumberUtil(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
