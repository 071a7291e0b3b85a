package com.galtatix.wabi.wad.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The device locale's ISO country, e.g. "US"; may be empty.
     */
    public static String getLocaleCountryIso(Context context) {
        return Locale.getDefault().getCountry();
    }

    /**
     * The device's country: the SIM's, else the network's (upper-case), else the locale's.
     */
    public static String getCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String countryIso = telephonyManager.getSimCountryIso();
            if (StringUtils.isBlank(countryIso)) {
                countryIso = telephonyManager.getNetworkCountryIso();
            }
            if (StringUtils.isNotBlank(countryIso)) {
                return countryIso.toUpperCase(Locale.US);
            }
        }
        return getLocaleCountryIso(context);
    }
}
