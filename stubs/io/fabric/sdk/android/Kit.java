/*
 * A small stand-in for Fabric's io.fabric.sdk.android.Kit (fabric 1.4.3 is not served here),
 * written from the app's callers (WADApplication). A kit is handed to Fabric.with, which gives it
 * the application context; a kit that bundles others (Crashlytics) lists them in getKits().
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;

public abstract class Kit {
    private Context context;

    /** The application context Fabric.with gave this kit; null until then. */
    public Context getContext() {
        return context;
    }

    void attach(Context context) {
        this.context = context;
    }

    /** Kits bundled in this one, registered with Fabric alongside it. */
    protected Collection<? extends Kit> getKits() {
        return Collections.emptyList();
    }
}
