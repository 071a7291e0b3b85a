/*
 * Assigns CallHistoryFragment's three dependencies, the history DAO, the WhatsApp availability
 * source and the phone-number utility, directly into its package-private fields. Each static
 * method stores one given reference and does nothing else.
 */
package com.galtatix.wabi.wad.fragments;

import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class CallHistoryFragment_MembersInjector {
  public static void injectHistoryEntryDao(CallHistoryFragment instance,
      HistoryEntryDao historyEntryDao) {
    instance.historyEntryDao = historyEntryDao;
  }

  public static void injectWaAvailability(CallHistoryFragment instance,
      WAAvailability waAvailability) {
    instance.waAvailability = waAvailability;
  }

  public static void injectPhoneNumberUtil(CallHistoryFragment instance,
      PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }
}
