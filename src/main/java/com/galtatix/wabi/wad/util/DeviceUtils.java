package com.galtatix.wabi.wad.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v4.os.ConfigurationCompat;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The default display's size in pixels as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return new int[]{size.x, size.y};
    }

    /**
     * Converts dp to whole pixels with the system display density.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The context's primary locale, e.g. "en_US".
     */
    public static String getLocale(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return (locale != null ? locale : Locale.getDefault()).toString();
    }
}
