/*
 * Checks the call history tab of MainActivity under Robolectric against a call log served by
 * CallLogProvider. Each test first gets a fresh provider and a fake installed package named
 * com.whatsapp from setUp. It then seeds calls, grants the three permissions or withholds them,
 * and calls startOnCallHistoryTab, which must run before view() or any use of controller because
 * it sets those fields. The list loads off the main thread, so tests poll with short sleeps and
 * main-looper idles until rows appear. Permission answers are played through Dexter's activity,
 * and WhatsApp launches are checked through the started intent and the last logged Answers event.
 */
package com.galtatix.wabi.wad.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.arch.paging.PositionalDataSource;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.model.IHistoryEntry;
import com.galtatix.wabi.wad.modules.history.calllogs.db.DataSourceCreator;
import com.galtatix.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryFragmentTest {
    /**
     * The fragment needs all three permissions together. Tests grant the whole array or none of
     * it, and the rationale flags are set for each entry in turn.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new provider is registered for each test. Calls are added before the activity starts, so
     * the first load already sees them.
     */
    private CallLogProvider callLog;
    /**
     * Set by startOnCallHistoryTab. The helpers read intents started from its activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Found in the fragment manager after the pager moves to page 1. view() dereferences it, so it
     * is null until a tab start.
     */
    private CallHistoryFragment fragment;

    @Before
    public void setUp() {
        // Registering here gives each test an empty call log of its own.
        callLog = CallLogProvider.register();
        // An installed package named com.whatsapp lets the app resolve WhatsApp launches, and
        // assertWhatsAppOpened expects intents aimed at that package.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
    }

    /** J4: the device's calls show in the second tab, newest first, under their day headers, with their types. */
    @Test
    public void callsInTheDeviceLogShowInTheTabWithTheirTypes() throws Exception {
        // The grant comes before the start, so the fragment loads the log instead of showing the
        // enable prompt.
        shadowOf(app).grantPermissions(PERMISSIONS);
        long midnight = midnight();
        // Three days before today's midnight falls in Older. Now falls in Today. One hour before
        // midnight is 23:00 yesterday, which falls in Yesterday. The calls are added out of date
        // order, so the expected row order checks newest-first sorting.
        callLog.addCall("555-0101", midnight - 3 * 86400000L, CallLog.Calls.MISSED_TYPE);
        callLog.addCall("555-0102", System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE);
        callLog.addCall("555-0103", midnight - 3600000L, CallLog.Calls.INCOMING_TYPE);

        startOnCallHistoryTab();
        // waitForRows also asserts that exactly three rows are laid out.
        RecyclerView list = waitForRows(3);

        assertEquals(View.GONE, view(R.id.empty_state_container).getVisibility());
        BaseHistoryEntryAdapter<?> adapter = (BaseHistoryEntryAdapter<?>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            // Binding a fresh header holder at a row's position yields the label that row sits
            // under, so the header decoration does not have to be drawn.
            RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
            adapter.onBindHeaderViewHolder(header, position);
            // One string per row joins the label, the number and the action, so a single assertion
            // checks order, grouping and type mapping together.
            rows.add(text(header.itemView, R.id.header_text) + " " + text(row, R.id.contact_phone) + " "
                    + ((IHistoryEntry) adapter.getCurrentList().get(position)).getAction());
        }
        assertEquals(Arrays.asList("Today 555-0102 CALL_OUT", "Yesterday 555-0103 CALL_IN",
                "Older 555-0101 CALL_MISSED"), rows);
    }

    /** Each CallLog.Calls type maps to its Action; types without one give UNKNOWN. */
    @Test
    public void callTypesMapToActions() {
        // Seven types are used. ANSWERED_EXTERNALLY_TYPE is expected to come back as UNKNOWN.
        int[] types = {CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.MISSED_TYPE,
                CallLog.Calls.REJECTED_TYPE, CallLog.Calls.BLOCKED_TYPE, CallLog.Calls.VOICEMAIL_TYPE,
                CallLog.Calls.ANSWERED_EXTERNALLY_TYPE};
        for (int i = 0; i < types.length; i++) {
            // Dates fall by one millisecond per call (1000000, 999999, …). Newest-first order
            // therefore equals the order of types, and numbers run 555-010, 555-011 and so on.
            callLog.addCall("555-01" + i, 1000000L - i, types[i]);
        }
        final List<Action> actions = new ArrayList<>();
        // No activity is started and no permission is granted here. The data source reads the
        // registered provider directly.
        PositionalDataSource<?> source = (PositionalDataSource<?>) new DataSourceCreator()
                .create(app, app.getContentResolver()).create();
        // Start position 0 with a load size and page size of 20 covers all seven rows in one load,
        // with placeholders off. The assertion below relies on the callback having run before
        // loadInitial returns.
        source.loadInitial(new PositionalDataSource.LoadInitialParams(0, 20, 20, false),
                new PositionalDataSource.LoadInitialCallback() {
                    @Override
                    public void onResult(List data, int position, int totalCount) {
                        for (Object entry : data) {
                            actions.add(((IHistoryEntry) entry).getAction());
                        }
                    }

                    @Override
                    public void onResult(List data, int position) {
                        // The two-argument form forwards with a total of -1, so the actions are
                        // collected whichever form the source calls.
                        onResult(data, position, -1);
                    }
                });
        assertEquals(Arrays.asList(Action.CALL_OUT, Action.CALL_IN, Action.CALL_MISSED, Action.CALL_REJECTED,
                Action.CALL_BLOCKED, Action.VOICEMAIL, Action.UNKNOWN), actions);
    }

    /**
     * Without the permissions the enable prompt shows; a denial keeps it, a permanent denial also
     * offers the app settings, and a grant shows the (here empty) call log.
     */
    @Test
    public void enablePromptDeniedPathsAndGrant() throws Exception {
        // Nothing is granted in this test, so the fragment opens on the enable prompt with the
        // list hidden.
        startOnCallHistoryTab();
        assertEquals(View.GONE, view(R.id.rv_items).getVisibility());
        assertEquals(app.getString(R.string.call_log_need_permission), text(fragment.getView(), R.id.empty_state_text));
        assertEquals(View.VISIBLE, view(R.id.empty_state_action).getVisibility());

        for (String permission : PERMISSIONS) {
            // With a rationale allowed, a denial counts as an ordinary one.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        enableThroughDexter(PackageManager.PERMISSION_DENIED);
        // After an ordinary denial no dialog is shown, and the enable button stays.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, view(R.id.empty_state_action).getVisibility());

        for (String permission : PERMISSIONS) {
            // No rationale together with a denial is the case the fragment answers with a dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        enableThroughDexter(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button must open this package's app-details settings screen. Nothing was
        // granted, so the prompt stays and the list stays hidden.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(View.VISIBLE, view(R.id.empty_state_action).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_items).getVisibility());

        // The grant is made on the shadow before the tap, so the request succeeds whether or not
        // Dexter's activity comes up.
        shadowOf(app).grantPermissions(PERMISSIONS);
        enableThroughDexter(PackageManager.PERMISSION_GRANTED);
        // Polls up to 300 times with 10 ms sleeps, about 3 s, because the load after the grant
        // completes off the main thread. The provider holds no calls, so the expected end state is
        // the empty-log message.
        for (int i = 0; i < 300 && !app.getString(R.string.call_log_empty).equals(text(fragment.getView(), R.id.empty_state_text)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(app.getString(R.string.call_log_empty), text(fragment.getView(), R.id.empty_state_text));
        assertEquals(View.GONE, view(R.id.empty_state_action).getVisibility());
    }

    /**
     * A number without + is read in the device's (SIM) country, one with + as it stands; both reach
     * WhatsApp in international form, from the row menu (which has no delete) and the row's button,
     * which is WhatsApp's for rejected calls and voicemail too.
     */
    @Test
    public void openInWhatsAppFormatsNumbersInternationally() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With SIM country gb, numbers written without + are read as UK numbers.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        // A UK national number drops its leading 0 and gains 44: "020 7946 0958" becomes
        // 442079460958. "+1 650-253-0000" keeps its own code and becomes 16502530000. Falling
        // dates keep the rows in insertion order, matching phones below.
        callLog.addCall("020 7946 0958", 4000000L, CallLog.Calls.INCOMING_TYPE);
        callLog.addCall("+1 650-253-0000", 3000000L, CallLog.Calls.OUTGOING_TYPE);
        callLog.addCall("+44 7700 900123", 2000000L, CallLog.Calls.REJECTED_TYPE);
        callLog.addCall("0161 496 0000", 1000000L, CallLog.Calls.VOICEMAIL_TYPE);
        startOnCallHistoryTab();
        RecyclerView list = waitForRows(4);

        // Tapping the row's root opens its popup menu. The idle lets the popup show before it is
        // read.
        list.getChildAt(0).findViewById(R.id.root).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListAdapter menu = findList(popup.getContentView()).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            items.add(text(menu.getView(i, null, null), android.R.id.text1));
        }
        // WhatsApp comes first in the menu, so index 0 below is the WhatsApp item.
        assertEquals(Arrays.asList("WhatsApp", "Call", "Message", "Add contact", "Update contact"), items);
        menu.getView(0, null, null).performClick();
        assertWhatsAppOpened("442079460958");

        list.getChildAt(1).findViewById(R.id.action_wa).performClick();
        assertWhatsAppOpened("16502530000");
        // The expected international form of each row's number, indexed like the list rows.
        String[] phones = {"442079460958", "16502530000", "447700900123", "441614960000"};
        // All four rows are checked. Their chat buttons must carry WhatsApp's action colour
        // whatever the call type, including the rejected and voicemail rows at 2 and 3.
        for (int i = 0; i < 4; i++) {
            assertEquals(app.getColor(R.color.wa_action_bg), ((ImageView) list.getChildAt(i).findViewById(R.id.action_wa))
                    .getImageTintList().getDefaultColor());
        }
        for (int i = 2; i < 4; i++) {
            idle(); // lets ButterKnife take clicks again
            list.getChildAt(i).findViewById(R.id.action_wa).performClick();
            assertWhatsAppOpened(phones[i]);
        }
    }

    /** Scrolled through a long log, a recycled row shows its own call's icon, and none where its type has none. */
    @Test
    public void recycledRowsShowOnlyTheirOwnActionIcon() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Cycling seven types over 70 calls (ten rounds) mixes rows with and without an icon. A
        // recycled view that showed one type is then rebound to a different type.
        int[] types = {CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.BLOCKED_TYPE,
                CallLog.Calls.MISSED_TYPE, CallLog.Calls.VOICEMAIL_TYPE, CallLog.Calls.REJECTED_TYPE, CallLog.Calls.OUTGOING_TYPE};
        for (int i = 0; i < 70; i++) {
            callLog.addCall("555-01" + i, 1000000L - i, types[i % types.length]);
        }
        startOnCallHistoryTab();
        RecyclerView list = (RecyclerView) view(R.id.rv_items);
        // This waits only for the first rows. The rest are paged in while scrolling.
        for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        BaseHistoryEntryAdapter<?> adapter = (BaseHistoryEntryAdapter<?>) list.getAdapter();
        int checked = 0;
        // Scrolls 300 px per step for at most 40 steps, stopping at the bottom. After each step
        // every visible row is checked, so rows are checked again after being recycled.
        for (int step = 0; step < 40 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 300);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                Action action = ((IHistoryEntry) adapter.getCurrentList().get(list.getChildAdapterPosition(row))).getAction();
                // Blocked, rejected and voicemail calls must show no history icon; every other
                // action must show one. The action's name is the failure message.
                boolean hasIcon = action != Action.CALL_BLOCKED && action != Action.CALL_REJECTED && action != Action.VOICEMAIL;
                assertEquals(action.toString(), hasIcon, ((ImageView) row.findViewById(R.id.history_action)).getDrawable() != null);
                checked++;
            }
        }
        // After scrolling, all 70 entries are loaded and the last laid-out row is position 69, so
        // the bottom was reached. checked > 70 shows that rows were checked over more than one
        // scroll step.
        assertEquals(70, adapter.getItemCount());
        assertEquals(69, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        assertTrue(checked > 70);
    }

    /** A phone-state broadcast makes the next resume load the call log again; a plain resume does not. */
    @Test
    public void phoneStateBroadcastReloadsOnNextResume() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        callLog.addCall("555-0101", 1000000L, CallLog.Calls.OUTGOING_TYPE);
        startOnCallHistoryTab();
        RecyclerView list = waitForRows(1);
        // The test treats a new adapter instance as the sign that the log was read again.
        RecyclerView.Adapter<?> first = list.getAdapter();

        // A plain pause and resume must keep the same adapter.
        controller.pause().resume();
        idle();
        assertSame(first, list.getAdapter());

        // A phone-state broadcast with state IDLE must not reload on its own; only the following
        // resume does.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle();
        assertSame(first, list.getAdapter());
        controller.pause().resume();
        waitForRows(1);
        // The resume after the broadcast must install a new adapter that holds the one stored
        // call.
        assertNotSame(first, list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private void startOnCallHistoryTab() {
        // Launches with the package's launch intent and lets setup() run the whole lifecycle up to
        // resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ((ViewPager) controller.get().findViewById(R.id.container)).setCurrentItem(1, false);
        idle();
        // The loop keeps the last CallHistoryFragment it finds. If none is found, fragment keeps
        // its earlier value.
        for (Fragment candidate : controller.get().getSupportFragmentManager().getFragments()) {
            if (candidate instanceof CallHistoryFragment) {
                fragment = (CallHistoryFragment) candidate;
            }
        }
    }

    /**
     * Taps "enable" and plays the system's answer through Dexter's own activity (which Dexter
     * starts only while a permission is missing).
     */
    private void enableThroughDexter(int answer) {
        // The idle lets the click's work run before the started activities are read.
        view(R.id.empty_state_action).performClick();
        idle();
        Intent intent;
        // Skips started activities that are not DexterActivity. The loop ends with null when no
        // DexterActivity was started.
        do {
            intent = shadowOf(controller.get()).getNextStartedActivity();
        } while (intent != null && !DexterActivity.class.getName().equals(
                intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        if (intent == null) {
            return;
        }
        // Building DexterActivity from the captured intent runs its creation, which makes the
        // permission request the shadow records.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Every requested permission gets the same answer, so a denial here denies all of them.
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, answer);
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
        // Drains what is left of the started-activity queue, so later checks see only intents
        // started after this call.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // drops the system's permission screen
        }
    }

    private void assertWhatsAppOpened(String phone) {
        // The idle lets the click's posted work run before the started intent is read.
        idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        // The number arrives digits-only, without +, as the phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=" + phone, intent.getDataString());
        // The latest Answers event must be wa_open with source call_history, so each launch must
        // log its own event.
        List<CustomEvent> events = Answers.getInstance().getLoggedEvents();
        CustomEvent last = events.get(events.size() - 1);
        assertEquals("wa_open", last.getEventName());
        assertEquals("call_history", last.getCustomAttributes().get("source"));
    }

    private RecyclerView waitForRows(int count) throws InterruptedException {
        RecyclerView list = (RecyclerView) view(R.id.rv_items);
        // Polls up to 300 times at 10 ms while there is no adapter, fewer than count items, or
        // fewer than count laid-out rows. It then requires exactly count laid-out rows, so an
        // overlong list fails too.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count
                || list.getChildCount() < count); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, list.getChildCount());
        return list;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first ListView inside the popup's content, or null when
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Start of today in the default time zone, used as the line between Today and Yesterday.
     */
    private static long midnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work and results delivered to the
        // main thread land before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
