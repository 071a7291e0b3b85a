/*
 * Reports whether the app holds each of three runtime read permissions. Every public check passes
 * one fixed permission name to isGranted, which compares the support library's self-check with the
 * granted constant.
 */
package com.galtatix.wabi.wad.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class PermissionsUtil {

    private PermissionsUtil() {
    }

    public static boolean hasCallLogPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_CALL_LOG);
    }

    public static boolean hasContactsPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Any result other than PERMISSION_GRANTED makes this false, including a denial.
     */
    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
