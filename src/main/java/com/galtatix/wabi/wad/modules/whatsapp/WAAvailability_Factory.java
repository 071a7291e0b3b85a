/*
 * Dagger factory that creates a new WAAvailability from the provided Context on every get, so each
 * call yields its own subject and dirty flag rather than a shared one.
 */
package com.galtatix.wabi.wad.modules.whatsapp;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WAAvailability_Factory implements Factory<WAAvailability> {
  private final Provider<Context> contextProvider;

  public WAAvailability_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WAAvailability get() {
    return newInstance(contextProvider);
  }

  public static WAAvailability_Factory create(Provider<Context> contextProvider) {
    return new WAAvailability_Factory(contextProvider);
  }

  public static WAAvailability newInstance(Provider<Context> contextProvider) {
    return new WAAvailability(contextProvider.get());
  }
}
