/*
 * Static setters that place the DAO and availability dependencies into the fragment's
 * package-private fields; each one overwrites any earlier value and does no null check.
 */
package com.galtatix.wabi.wad.fragments;

import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;

public final class DialerHistoryFragment_MembersInjector {

  public static void injectHistoryEntryDao(DialerHistoryFragment instance, HistoryEntryDao historyEntryDao) {
    instance.historyEntryDao = historyEntryDao;
  }

  public static void injectWaAvailability(DialerHistoryFragment instance, WAAvailability waAvailability) {
    instance.waAvailability = waAvailability;
  }

}
