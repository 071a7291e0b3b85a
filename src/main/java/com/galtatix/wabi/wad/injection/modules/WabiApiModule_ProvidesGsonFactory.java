/*
 * Supplies the Gson instance from WabiApiModule.provideWabiGson, needing only the module; get,
 * provideGson and provideGsonChecked each forward to the next, ending in a null check.
 */
package com.galtatix.wabi.wad.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WabiApiModule_ProvidesGsonFactory implements Factory<Gson> {
  private final WabiApiModule module;

  public WabiApiModule_ProvidesGsonFactory(WabiApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static Gson provideGson(WabiApiModule module) {
    return provideGsonChecked(module);
  }

  public static WabiApiModule_ProvidesGsonFactory create(WabiApiModule module) {
    return new WabiApiModule_ProvidesGsonFactory(module);
  }

  public static Gson provideGsonChecked(WabiApiModule instance) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideWabiGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
