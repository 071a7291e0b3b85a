/*
 * Reacts to an unsupported-client-version reply by opening the unsupported-version screen, but
 * only while the app is in the foreground.
 */
package com.galtatix.wabi.wad.network.wabi.service;

import android.content.Context;
import android.content.Intent;

import com.galtatix.wabi.wad.activities.Henson;
import com.galtatix.wabi.wad.application.WADApplication;
import com.galtatix.wabi.wad.application.base.AppVisibilityState;

import timber.log.Timber;

public class WBUnsupportedVersionHandler implements UnsupportedVersionHandler {

    @Override
    public void onUnsupportedVersion() {
        // Only the first visibility state emitted is checked. If it is not FOREGROUND nothing
        // happens, and no screen opens later.
        WADApplication.observeAppVisibilityState().firstElement()
                .subscribe(state -> {
                    if (state == AppVisibilityState.FOREGROUND)
                        launchUnsupportedVersionScreen();
                }, e -> Timber.e(e, "Error!"));
    }

    private void launchUnsupportedVersionScreen() {
        Context context = WADApplication.getAppContext();
        Intent intent = Henson.with(context)
                .gotoNewVersionActivity()
                .build();
        // NEW_TASK is required when starting an activity from the application context; CLEAR_TASK
        // drops the existing back stack so earlier screens cannot be returned to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
