/*
 * Builds an AppTracker from a provided AppTrackerPrefs; each get resolves the prefs provider and
 * wraps the result in a new tracker.
 */
package com.galtatix.wabi.wad.modules.app_tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppTracker_Factory implements Factory<AppTracker> {
  private final Provider<AppTrackerPrefs> prefsProvider;

  public AppTracker_Factory(Provider<AppTrackerPrefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AppTracker get() {
    return newAppTracker(prefsProvider);
  }

  public static AppTracker newAppTracker(Provider<AppTrackerPrefs> prefsProvider) {
    // Whether trackers share one prefs object depends on what the provider returns each time.
    return new AppTracker(prefsProvider.get());
  }

  public static AppTracker_Factory create(Provider<AppTrackerPrefs> prefsProvider) {
    return new AppTracker_Factory(prefsProvider);
  }
}
