/*
 * Declares the app's Glide module, with no custom configuration of its own.
 */
package com.galtatix.wabi.wad.application.glide;

import com.bumptech.glide.module.AppGlideModule;

public class WADAppGlideModule extends AppGlideModule {}
