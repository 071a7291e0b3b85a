/*
 * Counts app launches and records the first-launch time and a stored version in AppTrackerPrefs;
 * trackAppLaunch writes, and the getters read back the same preferences.
 */
package com.galtatix.wabi.wad.modules.app_tracker;

import java.util.Date;

public class AppTracker {

    private final AppTrackerPrefs prefs;

    public AppTracker(AppTrackerPrefs prefs) {
        this.prefs = prefs;
    }

    public void trackAppLaunch(){
        int launches = prefs.getLaunchNum().get();
        // A zero count or a zero date means nothing is stored yet, so the current time becomes the
        // install date; either one being zero sets it again.
        if(launches == 0 || prefs.getInstallDate().get() == 0) {
            prefs.getInstallDate().set(new Date().getTime());
        }
        // The pre-increment stores launches plus one, so a count of 4 becomes 5.
        prefs.getLaunchNum().set(++launches);

        if(!"1.0.3".equals(prefs.getAppVersionName().get())){
            prefs.getAppVersionName().set("1.0.3");
            prefs.getAppVersionCode().set(10300);
        }
    }

    public int getLaunchCount() {
        return prefs.getLaunchNum().get();
    }

    public Long getFirstLaunchTime() {
        return prefs.getInstallDate().get();
    }
}
