/*
 * Robolectric tests of launch tracking and of the rating prompt shown at start-up. The tests write
 * the launch count and first-launch time straight into the tracker's shared preferences. They then
 * either launch the activity or call the start-up helper directly, and read back which dialog
 * fragment is showing. Any shown dialog is dismissed before the next case, so each call is judged
 * on its own. Once a step has prompted, it does not prompt again.
 */
package com.galtatix.wabi.wad.dialogs;

import static com.galtatix.wabi.wad.AppRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.galtatix.wabi.wad.modules.app_tracker.AppTracker;
import com.galtatix.wabi.wad.modules.app_tracker.AppTrackerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J10: launch tracking and the love-us prompt at startup. */
@RunWith(RobolectricTestRunner.class)
public class LoveUsPromptTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    /**
     * Same preferences file the tracker uses, so values written here are what the app reads on its
     * next launch.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("prefs_app_track", Context.MODE_PRIVATE);

    /**
     * commit() writes synchronously, so the values are in place before the activity or helper
     * reads them.
     */
    private void setLaunches(int launches, long firstLaunch) {
        prefs.edit().putInt("PREF_KEY_APP_LAUNCH_NUM", launches).putLong("PREF_KEY_APP_INSTALL_DATE", firstLaunch).commit();
    }

    /** J10: on the 3rd launch two days after the first the prompt shows; its buttons rate, share, close. */
    @Test
    public void promptShowsWhenDueAndItsButtonsWork() {
        // Two stored launches plus this launch makes three, and two days is over the one-day
        // minimum, so the prompt is due.
        setLaunches(2, System.currentTimeMillis() - 2 * DAY);
        MainActivity activity = launch();
        DialogFragment prompt = shownDialog(activity);
        assertTrue(prompt instanceof LoveUsDialogFragment);

        clickInDialog(prompt, R.id.rate_app_btn);
        assertEquals(Uri.parse("market://details?id=com.galtatix.wabi.wad"), nextStarted(activity).getData());
        assertEquals("rate_app{source=love_us_dialog}", lastEvent());
        // Tapping rate dismisses the prompt.
        assertNull(shownDialog(activity));

        // displayDialog adds the fragment asynchronously; idling the main looper lets it appear
        // before the click.
        LoveUsDialogFragment.newInstance().displayDialog(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        clickInDialog(shownDialog(activity), R.id.share_app_btn);
        // The share button replaces the prompt with the share dialog.
        assertTrue(shownDialog(activity) instanceof ShareDialogFragment);

        LoveUsDialogFragment.newInstance().displayDialog(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        clickInDialog(shownDialog(activity), R.id.done);
        assertNull(shownDialog(activity));
    }

    /** 3+ launches and more than a day, then 7+ launches and more than 14 days; each step once. */
    @Test
    public void thresholdsAndNotTwice() {
        MainActivity activity = launch();
        StartupDialogsHelper helper = new StartupDialogsHelper(
                new AppTracker(new AppTrackerPrefs(RuntimeEnvironment.getApplication(), null)));
        long now = System.currentTimeMillis();
        // 2 launches is below 3, so no prompt even after two days.
        assertFalse(prompts(helper, activity, 2, now - 2 * DAY));
        // One minute short of a full day is not enough; one minute past it, on the next line, is.
        assertFalse(prompts(helper, activity, 3, now - DAY + 60000));
        assertTrue(prompts(helper, activity, 3, now - DAY - 60000));
        // The first step has already fired, so three launches do not prompt again.
        assertFalse(prompts(helper, activity, 3, now - 2 * DAY));
        // 6 launches is below the second step's 7, even after 20 days.
        assertFalse(prompts(helper, activity, 6, now - 20 * DAY));
        // One minute short of 14 days is not enough; one minute past it, on the next line, is.
        assertFalse(prompts(helper, activity, 7, now - 14 * DAY + 60000));
        assertTrue(prompts(helper, activity, 7, now - 14 * DAY - 60000));
        // Both steps are used up, so there is no prompt even with far more launches and days.
        assertFalse(prompts(helper, activity, 20, now - 100 * DAY));
    }

    /** Each launch counts; the first launch time is kept, and set again only when it is missing. */
    @Test
    public void launchCountingAndFirstLaunchTime() {
        long before = System.currentTimeMillis();
        launch();
        // Read right after the first launch, the stored first-launch time lies between before and
        // now.
        long first = prefs.getLong("PREF_KEY_APP_INSTALL_DATE", 0);
        assertEquals(1, prefs.getInt("PREF_KEY_APP_LAUNCH_NUM", 0));
        assertTrue(first >= before && first <= System.currentTimeMillis());

        launch();
        assertEquals(2, prefs.getInt("PREF_KEY_APP_LAUNCH_NUM", 0));
        assertEquals(first, prefs.getLong("PREF_KEY_APP_INSTALL_DATE", 0));

        // A stored time of 0 counts as missing, so the next launch writes the current time while
        // the count still rises from 5 to 6.
        setLaunches(5, 0);
        before = System.currentTimeMillis();
        launch();
        assertEquals(6, prefs.getInt("PREF_KEY_APP_LAUNCH_NUM", 0));
        assertTrue(prefs.getLong("PREF_KEY_APP_INSTALL_DATE", 0) >= before);
    }

    /**
     * Returns whether this call showed the love-us prompt. Any dialog shown is dismissed, so it
     * cannot be mistaken for the next call's result.
     */
    private boolean prompts(StartupDialogsHelper helper, MainActivity activity, int launches, long firstLaunch) {
        setLaunches(launches, firstLaunch);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        helper.showStartupDialogs(fragmentManager);
        ShadowLooper.idleMainLooper();
        DialogFragment shown = shownDialog(activity);
        if (shown != null) {
            shown.dismiss();
            ShadowLooper.idleMainLooper();
        }
        return shown instanceof LoveUsDialogFragment;
    }
}
