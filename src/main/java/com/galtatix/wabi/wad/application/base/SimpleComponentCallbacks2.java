package com.galtatix.wabi.wad.application.base;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Empty ComponentCallbacks2, so subclasses override only the callbacks they need.
 */
public class SimpleComponentCallbacks2 implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
