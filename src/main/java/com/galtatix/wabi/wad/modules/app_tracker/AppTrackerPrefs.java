/*
 * Exposes the tracker's four stored values as Rx Preference objects backed by a private
 * preferences file, so callers read and write them through get and set. Each getter builds its
 * Preference anew from the getRxPreferences supplied by BasePrefs.
 */
package com.galtatix.wabi.wad.modules.app_tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtatix.wabi.wad.prefs.base.BasePrefs;
import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;

public class AppTrackerPrefs extends BasePrefs {

    public AppTrackerPrefs(Context context, JsonConverterFactory factory) {
        super(context, factory);
    }

    @Override protected SharedPreferences getSharedPreferences() {
        // Keeps these keys in their own private file, apart from any other preferences file.
        return getContext().getSharedPreferences("prefs_app_track", Context.MODE_PRIVATE);
    }

    public Preference<String> getAppVersionName(){
        // Until a name is saved, reads return this default, so on first launch AppTracker sees it
        // differs from its own value and overwrites it.
        return getRxPreferences().getString("PREF_KEY_APP_VERSION_NAME", "1.5.5");
    }

    public Preference<Integer> getAppVersionCode(){
        return getRxPreferences().getInteger("PREF_KEY_APP_VERSION_CODE", 15500);
    }

    /**
     * Launch count and install date both default to 0, which AppTracker.trackAppLaunch treats as not
     * yet recorded.
     */
    public Preference<Integer> getLaunchNum(){
        return getRxPreferences().getInteger("PREF_KEY_APP_LAUNCH_NUM", 0);
    }

    /**
     * Holds milliseconds since the epoch, since AppTracker writes Date.getTime here.
     */
    public Preference<Long> getInstallDate(){
        return getRxPreferences().getLong("PREF_KEY_APP_INSTALL_DATE", 0L);
    }
}
