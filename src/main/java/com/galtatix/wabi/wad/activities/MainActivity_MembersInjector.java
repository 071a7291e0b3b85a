/*
 * Static setters that each assign one injected dependency to the matching package-visible field of
 * MainActivity. The class holds no state of its own, and sharing MainActivity's package is what
 * lets it reach those non-private fields.
 */
package com.galtatix.wabi.wad.activities;

import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.dialogs.StartupDialogsHelper;
import com.galtatix.wabi.wad.modules.app_tracker.AppTracker;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;
import com.galtatix.wabi.wad.prefs.OWPrefs;

public final class MainActivity_MembersInjector {
  public static void injectOwPrefs(MainActivity instance, OWPrefs owPrefs) {
    instance.owPrefs = owPrefs;
  }

  public static void injectHistoryEntryDao(MainActivity instance, HistoryEntryDao historyEntryDao) {
    instance.historyEntryDao = historyEntryDao;
  }

  public static void injectWaAvailability(MainActivity instance, WAAvailability waAvailability) {
    instance.waAvailability = waAvailability;
  }

  public static void injectAppTracker(MainActivity instance, AppTracker appTracker) {
    instance.appTracker = appTracker;
  }

  public static void injectStartupDialogsHelper(
      MainActivity instance, StartupDialogsHelper startupDialogsHelper) {
    instance.startupDialogsHelper = startupDialogsHelper;
  }
}
