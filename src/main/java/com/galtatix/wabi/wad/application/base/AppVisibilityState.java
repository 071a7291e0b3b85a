/*
 * Two states, foreground and background, that BaseApplication publishes as the app's visibility.
 */
package com.galtatix.wabi.wad.application.base;

public enum AppVisibilityState {
    BACKGROUND,
    FOREGROUND
}
