package com.galtatix.wabi.wad.testing;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Play services is an app of the device: available when the package com.google.android.gms is
 * installed (ShadowPackageManager), SERVICE_MISSING when it is not; setResult forces another code.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    private static Integer forcedResult;

    public static void setResult(int connectionResult) {
        forcedResult = connectionResult;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        if (forcedResult != null) return forcedResult;
        try {
            context.getPackageManager().getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    @Resetter
    public static void reset() {
        forcedResult = null;
    }
}
