package com.bumptech.glide;

import android.content.Context;

import com.galtatix.wabi.wad.application.glide.WADAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name and uses it in place of the app's AppGlideModule; every call
 * is delegated to WADAppGlideModule.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final WADAppGlideModule appGlideModule;

  GeneratedAppGlideModuleImpl() {
    appGlideModule = new WADAppGlideModule();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
