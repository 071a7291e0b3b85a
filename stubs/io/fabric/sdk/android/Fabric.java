/*
 * A small stand-in for Fabric's io.fabric.sdk.android.Fabric (fabric 1.4.3 is not served here),
 * written from the app's callers (WADApplication, Answers.getInstance). with() keeps the given kits
 * (and the kits they bundle) for getKit(); a later with() call replaces them.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static volatile Fabric singleton;

    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Context context) {
        this.context = context;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Fabric fabric = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        for (Kit kit : kits) {
            fabric.add(kit);
        }
        singleton = fabric;
        return fabric;
    }

    private void add(Kit kit) {
        kit.attach(context);
        kits.put(kit.getClass(), kit);
        for (Kit child : kit.getKits()) {
            add(child);
        }
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static <T extends Kit> T getKit(Class<T> cls) {
        Fabric fabric = singleton;
        if (fabric == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return cls.cast(fabric.kits.get(cls));
    }
}
