/*
 * Decides at startup whether to show the love-us dialog, using the launch count and first-launch
 * time from AppTracker. Each showing is recorded with Once, so it happens at most once per key.
 */
package com.galtatix.wabi.wad.dialogs;

import android.support.v4.app.FragmentManager;

import com.galtatix.wabi.wad.modules.app_tracker.AppTracker;

import java.util.Date;

import jonathanfinerty.once.Once;

public class StartupDialogsHelper {

    private final AppTracker appTracker;

    public StartupDialogsHelper(AppTracker appTracker) {
        this.appTracker = appTracker;
    }

    public void showStartupDialogs(FragmentManager fragmentManager) {
        // The else-if shows at most one dialog per call. The second stage needs 7 launches and
        // 1209600000 ms (14 days), which both exceed the first stage's 3 launches and 86400000 ms
        // (one day), so the second showing can only happen once the first is marked done.
        long currentMilli = new Date().getTime();
        // First after one day, then again after two weeks
        if (!Once.beenDone("LOVE_US_SHOWN_1") &&
                (appTracker.getLaunchCount() >= 3 &&
                        (currentMilli - appTracker.getFirstLaunchTime()) > 86400000L)){
            showLoveUsDialog(fragmentManager);
            Once.markDone("LOVE_US_SHOWN_1");

        }else if (!Once.beenDone("LOVE_US_SHOWN_2") &&
                (appTracker.getLaunchCount() >= 7 &&
                        (currentMilli - appTracker.getFirstLaunchTime()) > 1209600000L)){


            showLoveUsDialog(fragmentManager);
            Once.markDone("LOVE_US_SHOWN_2");
        }
    }

    private void showLoveUsDialog(FragmentManager fragmentManager){

        LoveUsDialogFragment.newInstance().displayDialog(fragmentManager);
    }

}
