/*
 * Robolectric tests for the path a join request takes when the server refuses the app's version. A
 * local API server is started once for the class and told to require a newer client version, and
 * the join form is filled and sent. The tests then check the error dialog, the failure event,
 * whether the update screen opens, the store link it launches, the request's User-Agent header and
 * the network log lines. Timber output is captured per test by planting a recording tree. The
 * system property set before any test points the app's API client at the local server.
 */
package com.galtatix.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.network.wabi.model.pojo.Address;
import com.galtatix.wabi.wad.network.wabi.model.pojo.BusinessCategoryEnum;
import com.galtatix.wabi.wad.testing.ShadowGoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.WabiApiServer;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class NewVersionActivityTest {

    /**
     * Shared by both tests: it is started in startWabi and closed in stopWabi, so it keeps the
     * requests of earlier tests, and the assertions read the last recorded header rather than the
     * first.
     */
    static WabiApiServer wabi;
    private final List<String> logged = new ArrayList<>();
    /**
     * Records each log line as tag plus message, so the tests can search the output for the
     * network logger's request line and header line.
     */
    private final Timber.Tree recorder = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logged.add(tag + " " + message);
        }
    };

    @BeforeClass
    public static void startWabi() throws Exception {
        // Port 0 lets the server take any free port; baseUrl() then reports the address it ended
        // up on.
        wabi = WabiApiServer.start(0);
        wabi.setMinClientVersion("1.1.0");
        // Set once before any test runs, so clients built during the tests read the local server's
        // address.
        System.setProperty("wad.wabi.baseUrl", wabi.baseUrl());
    }

    @AfterClass
    public static void stopWabi() {
        wabi.close();
    }

    @Before
    public void setUp() {
        // Reuses the join form test's helper, so each test starts with the same Play services
        // state as those tests.
        JoinBusinessIndexActivityTest.installPlayServices();
        Timber.plant(recorder);
    }

    @After
    public void tearDown() {
        // The recorder is removed first so it stops collecting; idling the main looper then runs
        // work still posted from this test before the next one starts.
        Timber.uproot(recorder);
        ShadowLooper.idleMainLooper();
    }

    /** J7: a join request refused for the app's version gives the caller the API error and opens the update screen. */
    @Test
    public void refusedRequestOpensNewVersionScreenWhileForeground() {
        JoinBusinessIndexActivity form = sendJoinRequest("+16502530002", false);

        // The dialog shows the server's error message, which embeds the minimum version set in
        // startWabi.
        assertEquals("This version of the app is no longer supported, please update to 1.1.0 or newer",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<CustomEvent> events = Answers.getInstance().getLoggedEvents();
        // The refused request's event is the most recent one logged; its error attribute holds the
        // API error code, not the message.
        CustomEvent failed = events.get(events.size() - 1);
        assertEquals("req_biz_join", failed.getEventName());
        assertEquals("UNSUPPORTED_CLIENT_VERSION", failed.getCustomAttributes().get("error"));

        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewVersionActivity.class.getName(), update.getComponent().getClassName());
        // The update screen must carry exactly these two flags, so it replaces the whole task and
        // back cannot return to the form.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, update.getFlags());
        // Building the screen from the captured intent starts it the way the system would.
        NewVersionActivity screen = Robolectric.buildActivity(NewVersionActivity.class, update).setup().get();
        screen.findViewById(R.id.update_version_btn).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.galtatix.wabi.wad", store.getDataString());
        events = Answers.getInstance().getLoggedEvents();
        assertEquals("btn_update_version", events.get(events.size() - 1).getEventName());
    }

    /** In the background the refusal opens nothing; every request carries the app's User-Agent and is logged. */
    @Test
    public void backgroundRefusalOpensNothingAndRequestCarriesUserAgent() {
        sendJoinRequest("+16502530003", true);
        // The UI was hidden before the request, so the app counts as being in the background;
        // assertNull fails if the refusal still queues the update screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The expected header is built from runtime values: a fixed prefix and version, the OS
        // release, the device model, the Firebase instance id and the default locale.
        String userAgent = "wabi_wad/1.0.3 Client/Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")"
                + " InstanceID/" + FirebaseInstanceId.getInstance().getId() + " Locale/" + Locale.getDefault();
        List<String> userAgents = wabi.userAgents();
        // The server is shared, so the newest recorded header belongs to this test's request.
        assertEquals(userAgent, userAgents.get(userAgents.size() - 1));
        // On failure the whole log is printed; the prefix match ignores anything the logger
        // appends after the URL.
        assertTrue(logged.toString(), logged.stream().anyMatch(line ->
                line.startsWith("NETWORK --> POST " + wabi.baseUrl() + "wabiz/businesses/join")));
        assertTrue(logged.toString(), logged.stream().anyMatch(line -> line.contains("User-Agent: " + userAgent)));
    }

    /** Sends a valid join form (address set as a picked place sets it) and waits for the reply. */
    private JoinBusinessIndexActivity sendJoinRequest(String phone, boolean inBackground) {
        JoinBusinessIndexActivity form = Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup().get();
        if (inBackground) { // the UI is hidden after the form was shown
            RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        }
        JoinBusinessIndexActivityTest.fill(form, BusinessCategoryEnum.OTHER, "Old App Ltd", phone, "old@app.com");
        // lastAddress and the visible text are set together as a place pick would set them, so the
        // form's check sees a complete address.
        form.lastAddress = new Address("Berlin", "Unter den Linden", "77", "Berlin", "10117", "DE", 52.5, 13.38);
        form.business_address.setText("Unter den Linden 77, 10117 Berlin, Germany");
        form.findViewById(R.id.send_btn).performClick();
        // Polls until the progress indicator is gone, which marks the reply as handled.
        JoinBusinessIndexActivityTest.waitFor(() -> !JoinBusinessIndexActivityTest.progressShowing());
        return form;
    }
}
