/*
 * Dagger factory that builds a StartupDialogsHelper from a Provider of AppTracker. get,
 * createInstance and provideInstance all end in the same constructor call, and create wraps a
 * provider in a new factory.
 */
package com.galtatix.wabi.wad.dialogs;

import com.galtatix.wabi.wad.modules.app_tracker.AppTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupDialogsHelper_Factory implements Factory<StartupDialogsHelper> {
    private final Provider<AppTracker> provider;

    @Override
    public StartupDialogsHelper get() {
        return createInstance();
    }

    public StartupDialogsHelper_Factory(Provider<AppTracker> provider) {
        this.provider = provider;
    }

    public StartupDialogsHelper createInstance() {
        return provideInstance(provider);
    }

    public static StartupDialogsHelper provideInstance(Provider<AppTracker> provider) {
        // Each call makes a new helper and asks the provider for an AppTracker at that moment.
        return new StartupDialogsHelper(provider.get());
    }

    public static StartupDialogsHelper_Factory create(Provider<AppTracker> provider) {
        return new StartupDialogsHelper_Factory(provider);
    }
}
