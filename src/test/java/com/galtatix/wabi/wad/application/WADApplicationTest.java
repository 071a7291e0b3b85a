/*
 * Robolectric tests of what the application object sets up when the runner creates it before each
 * test, and of the visibility stream that BaseApplication publishes. The first test checks crash
 * reporting, the dependency component and the default notification channel. It also checks that
 * creating the channel again leaves an existing one as it is, that the app subscribes to the
 * topic, and that the first-open event is logged once across two launches. The second test
 * subscribes to the visibility observable and feeds it trim-memory levels and an activity launch
 * to see which states arrive.
 */
package com.galtatix.wabi.wad.application;

import static com.galtatix.wabi.wad.AppRobot.events;
import static com.galtatix.wabi.wad.AppRobot.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.application.base.AppVisibilityState;
import com.galtatix.wabi.wad.application.base.BaseApplication;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J1: what WADApplication sets up at start, and BaseApplication's visibility. */
@RunWith(RobolectricTestRunner.class)
public class WADApplicationTest {

    /**
     * Robolectric creates the manifest's application class for each test, so this cast holds and
     * whatever onCreate set up is already in place.
     */
    private final WADApplication app = (WADApplication) RuntimeEnvironment.getApplication();

    /** Crash reporting, component, channel (kept as it is on a second call), the topic, first open once. */
    @Test
    public void startSetsUpReportingChannelTopicAndFirstOpenOnce() {
        assertNotNull(Answers.getInstance());
        assertFalse(Fabric.getKit(CrashlyticsCore.class).isDisabled());
        assertNotNull(app.getComponent());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = app.getString(R.string.default_notification_channel_id);
        NotificationChannel channel = notifications.getNotificationChannel(channelId);
        // This name and high importance are what start-up created, before the test touches the
        // channel.
        assertEquals("Default Channel", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // Replacing the channel under the same id lets the next call show that an existing channel
        // is kept: the name stays Renamed and only one channel exists.
        notifications.createNotificationChannel(new NotificationChannel(channelId, "Renamed", NotificationManager.IMPORTANCE_HIGH));
        app.createDefaultNotificationChannel();
        assertEquals("Renamed", notifications.getNotificationChannel(channelId).getName());
        assertEquals(1, notifications.getNotificationChannels().size());

        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));

        launch();
        // The second launch must not log app_first_open again; frequency counts every copy in the
        // event list.
        launch();
        assertEquals(1, Collections.frequency(events(), "app_first_open{}"));
    }

    /** FOREGROUND when an activity resumes; BACKGROUND only once the UI is hidden. */
    @Test
    public void visibilityFollowsResumeAndHiddenUi() {
        List<AppVisibilityState> states = new ArrayList<>();
        // The subscription collects each emitted state; the assertions look only at the latest
        // one.
        Disposable subscription = BaseApplication.observeAppVisibilityState().subscribe(states::add);
        // UI hidden is the level that moves the state to BACKGROUND, even before any activity has
        // run in this test.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(AppVisibilityState.BACKGROUND, states.get(states.size() - 1));

        launch();
        assertEquals(AppVisibilityState.FOREGROUND, states.get(states.size() - 1));
        // RUNNING_LOW is a memory-pressure level reported while the app is visible, and it leaves
        // the state at FOREGROUND.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(AppVisibilityState.FOREGROUND, states.get(states.size() - 1));
        // TRIM_MEMORY_BACKGROUND is a higher level than UI hidden and also yields BACKGROUND.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(AppVisibilityState.BACKGROUND, states.get(states.size() - 1));
        // Disposing stops the static stream from adding to this list after the test ends.
        subscription.dispose();
    }
}
