/*
 * Robolectric tests that drive the launcher activity and the analytics helper, then read the
 * recorded events through the shared AppRobot helpers as strings of the form name{key=value, ...}.
 * One test goes through real screens and clicks. The other calls the helper and the activity's
 * tracking methods directly and compares only the events logged after a starting count taken
 * beforehand.
 */
package com.galtatix.wabi.wad.analytics;

import static com.galtatix.wabi.wad.AppRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.GetWabiActivity;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J11: events reach the analytics stand-in with their names and attributes. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** J11: the screens' events arrive, the dialpad's send with product, result and source. */
    @Test
    public void screensSendTheirEvents() {
        // Installing a package under the messaging app's name lets the dialpad's send succeed, so
        // the event below records result=success.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        MainActivity activity = launch();
        assertTrue(events().contains("main_shown{}"));

        click(activity.findViewById(R.id.fab));
        assertEquals("dialpad_shown{}", lastEvent());
        // Four key presses enter a short number, so the send button has a number to send.
        for (int key : new int[]{R.id.dialpad_key_5, R.id.dialpad_key_5, R.id.dialpad_key_1, R.id.dialpad_key_2}) {
            activity.findViewById(key).performClick();
        }
        click(activity.findViewById(R.id.dialpad_send_wa));
        assertEquals("wa_open{product=WHATSAPP, result=success, source=dialer}", lastEvent());

        clickDrawerItem(activity, GET_APP);
        // Starts the screen from the intent that the drawer item queued, so that screen's shown
        // event is logged.
        Robolectric.buildActivity(GetWabiActivity.class, nextStarted(activity)).setup();
        assertEquals("get_wabi_shown{}", lastEvent());
    }

    /** Each AnalyticsHelper method, and HasAnalytics' trackEvent / trackScreen: name and attributes. */
    @Test
    public void eventNamesAndAttributes() {
        MainActivity activity = launch();
        // Events logged during launch are counted first, so only the calls below are compared.
        int before = events().size();
        AnalyticsHelper analytics = activity.analytics();
        // Passing false becomes result=failure in the event, and the product's enum name becomes
        // the attribute value.
        analytics.logWhatsAppOpen(WAProduct.WHATSAPP_BUSINESS, false, "call_history");
        analytics.logSourceEvent("action_call", "dialer_history");
        analytics.logShare("Email");
        activity.trackScreen("main");
        activity.trackEvent("plain");
        Map<String, String> attributes = new HashMap<>();
        attributes.put("kept", "yes");
        // A null attribute value is dropped from the event: the last expected entry carries only
        // kept.
        attributes.put("dropped", null);
        activity.trackEvent("with_attributes", attributes);

        List<String> events = events();
        // subList compares the six events in the order the calls were made, so order matters as
        // well as content.
        assertEquals(Arrays.asList(
                "wa_open{product=WHATSAPP_BUSINESS, result=failure, source=call_history}",
                "action_call{source=dialer_history}",
                "share{channel=Email}",
                "screen_view{screen=main}",
                "plain{}",
                "with_attributes{kept=yes}"), events.subList(before, events.size()));
    }
}
