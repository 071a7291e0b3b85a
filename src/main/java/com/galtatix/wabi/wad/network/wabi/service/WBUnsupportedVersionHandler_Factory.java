/*
 * Dagger factory for WBUnsupportedVersionHandler, which has no dependencies. create always returns
 * the one shared factory, while get builds a new handler on every call.
 */
package com.galtatix.wabi.wad.network.wabi.service;

import dagger.internal.Factory;

public final class WBUnsupportedVersionHandler_Factory implements Factory<WBUnsupportedVersionHandler> {
  private static final WBUnsupportedVersionHandler_Factory INSTANCE = new WBUnsupportedVersionHandler_Factory();

  @Override
  public WBUnsupportedVersionHandler get() {
    return newInstance();
  }

  public static WBUnsupportedVersionHandler_Factory create() {
    return INSTANCE;
  }

  public static WBUnsupportedVersionHandler newInstance() {
    return new WBUnsupportedVersionHandler();
  }
}
