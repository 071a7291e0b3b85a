/*
 * Four Robolectric tests drive the main activity's dialpad through view clicks and judge it by
 * three outputs: the intent passed to startActivity, rows read back from the history DAO, and
 * on-screen text such as the Snackbar. Each test decides which WhatsApp products are installed by
 * adding packages to the shadow package manager, either before the activity starts or before a
 * pause and resume. Main-looper work runs only when idle is called. The history insert and the
 * country filter run off the main thread, so rows and search poll with real sleeps.
 */
package com.galtatix.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.modules.countrycodepicker.CountryCodeDialog;
import com.galtatix.wabi.wad.modules.countrycodepicker.CountryCodeItem;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;
import com.mikepenz.fastadapter.FastAdapter;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J2: the FAB's dialpad, the country picker and sending a number to WhatsApp / WhatsApp Business. */
@RunWith(RobolectricTestRunner.class)
public class DialpadSendTest {

    /** The job: FAB opens the dialpad, typed digits go to WhatsApp as a chat link, a WA_OUT row is stored; back closes it. */
    @Test
    public void fabTypeSendOpensWhatsAppChatAndStoresRow() throws Exception {
        // Only the consumer package is installed before the activity is built, so the WhatsApp
        // button is expected enabled and the Business one disabled.
        install("com.whatsapp");
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertEquals("+1", text(activity, R.id.dialpad_country_btn));

        type(activity, "2025550143");
        // Ten digits typed under +1 come back in national format, with parentheses around the area
        // code.
        assertEquals("(202) 555-0143", text(activity, R.id.dialpad_number));
        assertTrue(activity.findViewById(R.id.dialpad_send_wa).isEnabled());
        assertFalse(activity.findViewById(R.id.dialpad_send_wab).isEnabled());
        activity.findViewById(R.id.dialpad_send_wa).performClick();
        idle();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat link carries the country code followed by the national digits, with no plus or
        // punctuation. Under +1 the ten typed digits become eleven digits after phone=.
        assertEquals("https://api.whatsapp.com/send?phone=12025550143", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
        List<HistoryEntryEntity> rows = rows(activity, 1);
        // The stored number is in international format, with a space after the code and hyphens,
        // unlike the national format shown on screen.
        assertEquals("+1 202-555-0143", rows.get(0).getPhoneNumber());
        assertEquals(Action.WA_OUT, rows.get(0).getAction());
        // The history list takes the row behind the open dialpad; clear-all stays hidden there.
        RecyclerView history = activity.findViewById(R.id.rv_items);
        // This polls up to 200 times with 10 ms sleeps, about two seconds, idling each time so the
        // list's main-thread delivery of the row can run.
        for (int i = 0; i < 200 && history.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        assertEquals(1, history.getAdapter().getItemCount());
        assertFalse(clearAll(activity).isVisible());

        activity.onBackPressed();
        // Advancing the looper clock by one second runs the delayed work posted by the back press
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        // The dialpad fragment is hidden, not removed, so it can still be found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALPAD_FRAGMENT").isHidden());
        assertTrue(clearAll(activity).isVisible());
    }

    /** Nothing installed: disabled buttons; an empty number and each missing product get their Snackbar, nothing is stored or started; a resume re-checks the packages. */
    @Test
    public void emptyNumberAndMissingProductsShowSnackbarAndStoreNothing() throws Exception {
        // The controller is kept so that this same activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.fab).performClick();
        idle();
        View sendWa = activity.findViewById(R.id.dialpad_send_wa);
        View sendWab = activity.findViewById(R.id.dialpad_send_wab);
        assertFalse(sendWa.isEnabled());
        assertFalse(sendWab.isEnabled());

        sendWa.performClick();
        idle();
        // With no digits, send shows the empty-number error even though WhatsApp is also missing.
        assertEquals(activity.getString(R.string.error_number_empty), snackbar(activity));
        type(activity, "2025550143");
        sendWa.performClick();
        idle();
        assertEquals(activity.getString(R.string.error_wa_unavailable), snackbar(activity));
        sendWab.performClick();
        idle();
        assertEquals(activity.getString(R.string.error_wab_unavailable), snackbar(activity));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(rows(activity, 0).isEmpty());
        // Empty default SharedPreferences show that the failed sends also wrote no preference.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().isEmpty());

        install("com.whatsapp.w4b");
        // After a pause and resume, the same button views are checked again without reopening the
        // dialpad.
        controller.pause().resume();
        idle();
        assertFalse(sendWa.isEnabled());
        assertTrue(sendWab.isEnabled());
        // Availability that nothing has observed or read yet is published too.
        WAAvailability unread = new WAAvailability(activity);
        unread.markDirty();
        unread.publishIfDirty();
        assertTrue(unread.getCurrentInfo().isWhatsAppBusinessAvailable());
        // Closing the dialpad over the empty history brings no clear-all back.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertFalse(clearAll(activity).isVisible());
    }

    /** A country picked by search reformats the number, WhatsApp Business gets a WAB_OUT row, the country is reused by the next dialpad, also after recreation. */
    @Test
    public void pickedCountrySentToBusinessIsStoredAndReused() throws Exception {
        install("com.whatsapp.w4b");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.fab).performClick();
        idle();
        // Digits are typed before the country changes, so the pick has to reformat text that is
        // already entered.
        type(activity, "02079460958");
        activity.findViewById(R.id.dialpad_country_btn).performClick();
        idle();
        CountryCodeDialog dialog = (CountryCodeDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_items);
        // A lower-case query still matches, narrowing the list to a single row.
        search(dialog, "kingdom");
        assertEquals(1, list.getAdapter().getItemCount());
        // The dialog's list is measured and laid out by hand at 480 by 800 px, so row 0 exists as
        // a child view that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("+44", text(activity, R.id.dialpad_country_btn));
        assertEquals("020 7946 0958", text(activity, R.id.dialpad_number));

        activity.findViewById(R.id.dialpad_send_wab).performClick();
        idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The link drops the national leading zero: under +44 the eleven typed digits give 44
        // followed by the last ten.
        assertEquals("https://api.whatsapp.com/send?phone=442079460958", chat.getDataString());
        assertEquals("com.whatsapp.w4b", chat.getPackage());
        assertEquals(Action.WAB_OUT, rows(activity, 1).get(0).getAction());

        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals("+44", text(activity, R.id.dialpad_country_btn));
        activity.findViewById(R.id.dialpad_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        // The first activity is fully destroyed, so the next start can only get the country from
        // stored state.
        controller.pause().stop().destroy();

        MainActivity next = start();
        next.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("+44", text(next, R.id.dialpad_country_btn));
    }

    /** The picker lists every country with a flag, the given country first; "+44" and "44" filter alike; no match shows the no-results text. */
    @Test
    public void countryPickerOrdersAndFilters() throws Exception {
        MainActivity activity = start();
        // The dialog is built directly, without the dialpad. The lower-case country passed in
        // still comes first, as upper-case DE, ahead of AF.
        CountryCodeDialog dialog = new CountryCodeDialog(activity, "de", null);
        dialog.show();
        idle();
        FastAdapter<?> adapter = (FastAdapter<?>) ((RecyclerView) dialog.findViewById(R.id.rv_items)).getAdapter();
        List<String> isos = isos(adapter);
        assertTrue(isos.size() > 200);
        assertEquals("DE", isos.get(0));
        assertEquals("AF", isos.get(1));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A resource id of 0 means no drawable, so every listed country must map to a real
            // flag.
            assertTrue(com.galtatix.wabi.countrycodes.util.CountryUtils.getFlagResId(
                    ((CountryCodeItem) adapter.getItem(i)).getCountryCode()) != 0);
        }

        search(dialog, "+44");
        List<String> plus = isos(adapter);
        assertTrue(plus.contains("GB"));
        search(dialog, "44");
        // Both queries give the same list, so a leading plus is ignored when filtering by dialling
        // code.
        assertEquals(plus, isos(adapter));
        search(dialog, "GERMANY");
        assertEquals("[DE]", isos(adapter).toString());

        search(dialog, "zzz");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_results).getVisibility());
        // With no match the list becomes invisible rather than gone, and the no-results text is
        // shown.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rv_items).getVisibility());
        search(dialog, "");
        assertEquals(isos, isos(adapter));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rv_items).getVisibility());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The PackageInfo carries only the package name, which is enough for the package manager to
     * list it as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // This runs every runnable already due on the main looper without advancing its clock;
        // delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(MainActivity activity, String digits) {
        int[] keys = {R.id.dialpad_key_0, R.id.dialpad_key_1, R.id.dialpad_key_2, R.id.dialpad_key_3, R.id.dialpad_key_4,
                R.id.dialpad_key_5, R.id.dialpad_key_6, R.id.dialpad_key_7, R.id.dialpad_key_8, R.id.dialpad_key_9};
        for (char c : digits.toCharArray()) {
            // Each digit finds its key by subtracting '0' from the character, so only the
            // characters 0 to 9 are valid here.
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    private static MenuItem clearAll(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_clear_all);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The filter runs on its own thread and posts back twice; this waits for both. */
    private static void search(CountryCodeDialog dialog, String query) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.search_country_txt)).setText(query);
        // Twenty-five rounds of a 20 ms sleep followed by an idle give the filter thread about
        // half a second to post back.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static List<String> isos(FastAdapter<?> adapter) {
        List<String> isos = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            isos.add(((CountryCodeItem) adapter.getItem(i)).getCountryCode().getCountryIso());
        }
        return isos;
    }

    /** Rows of the history table once the background insert is done (waits up to 2 s for the expected count). */
    private static List<HistoryEntryEntity> rows(MainActivity activity, int expected) throws InterruptedException {
        List<HistoryEntryEntity> rows = null;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            rows = activity.historyEntryDao.getEntries().subscribeOn(Schedulers.io()).blockingGet();
            // The loop stops early only when a positive count is expected and reached. With zero
            // expected it runs all 20 rounds, about 2 s, so a late insert still fails the
            // assertion.
            if (rows.size() >= expected && expected > 0) break;
        }
        assertEquals(expected, rows.size());
        return rows;
    }

    private static String snackbar(View view) {
        // The search is depth-first from the main content view for the design library's Snackbar
        // text view. It returns that view's text, or null when none is showing.
        if (view.getId() == android.support.design.R.id.snackbar_text) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            // Children are visited from last to first, so the most recently added Snackbar is
            // found before older ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                String text = snackbar(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private static String snackbar(MainActivity activity) {
        return snackbar(activity.findViewById(R.id.main_content));
    }
}
