/*
 * Drives the dialer history tab, page 0 of MainActivity, against entries written straight into the
 * fragment's historyEntryDao on an IO thread. start() launches the activity, finds the fragment,
 * inserts the entries and waits until every one is laid out; it must run before any other helper.
 * Database writes and list updates arrive asynchronously, so tests poll with waitFor, which idles
 * the main looper between short sleeps. table() reads the DAO directly, so stored and shown state
 * can be compared. The helpers open row menus, click snackbar actions and read header labels by
 * binding fresh header holders.
 */
package com.galtatix.wabi.wad.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.modules.history.app.ui.DialerHistoryEntryAdapter;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J3: the dialer history tab, started from MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DialerHistoryFragmentTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private DialerHistoryFragment fragment;

    @Test
    public void showsStoredEntriesNewestFirstUnderDateHeaders() throws Exception {
        // Only this test grants contacts and registers the lookup provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // An 8×8 PNG is registered as the photo stream for contact 7, so loading it yields a real
        // image instead of the placeholder.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(
                Uri.parse("content://com.android.contacts/contacts/7/photo"), new ByteArrayInputStream(png.toByteArray()));
        long midnight = midnight();
        // Sorted newest first: now, midnight+1, midnight, midnight−DAY, then seven days ago.
        // Today's midnight falls in Yesterday. Yesterday's midnight (midnight−DAY) falls on the
        // day before that, so it is Older.
        start(entry("+1 555 0100", midnight, Action.WA_OUT),
                entry("+33 1 2345 6789", System.currentTimeMillis() - 7 * DAY, Action.WAB_OUT),
                entry("+44 20 7946 0000", System.currentTimeMillis(), Action.WAB_OUT),
                entry("+49 30 123456", midnight - DAY, Action.WA_OUT),
                entry("+39 06 1234 5678", midnight + 1, Action.WA_OUT));

        assertEquals(Arrays.asList("+44 20 7946 0000", "+39 06 1234 5678", "+1 555 0100", "+49 30 123456", "+33 1 2345 6789"), shownNumbers());
        // A time exactly at a midnight belongs to the day before.
        assertEquals(Arrays.asList("Today", "Today", "Yesterday", "Older", "Older"), headerLabels());
        RecyclerView list = list();
        for (int i = 0; i < 5; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows 0, 2 and 3 begin a new label (Today, Yesterday, Older), so only they get top
            // space for a header. Rows 1 and 4 share the label above them.
            boolean startsSection = i == 0 || i == 2 || i == 3;
            assertEquals(startsSection, list.getLayoutManager().getTopDecorationHeight(row) > 0);
            assertFalse(((TextView) row.findViewById(R.id.time_ago)).getText().toString().isEmpty());
            assertTrue(((ImageView) row.findViewById(R.id.history_action)).getDrawable() != null);
        }
        // The newest entry is timed at the current moment.
        assertEquals("just now", ((TextView) row(0).findViewById(R.id.time_ago)).getText().toString());
        // Only +1 555 0100 is a contact (id 7): its photo replaces the placeholder.
        waitFor(() -> !(((ImageView) row(2).findViewById(R.id.contact_image)).getDrawable() instanceof IconicsDrawable));
        // The +39 number has no contact, so its row keeps the placeholder. It is checked after the
        // wait, once the lookups have had time to finish.
        assertTrue(((ImageView) row(1).findViewById(R.id.contact_image)).getDrawable() instanceof IconicsDrawable);
    }

    @Test
    public void rowMenuOffersTheOtherProductByFlagsAndItemsStartTheirIntents() throws Exception {
        start(entry("+1 555 0100", System.currentTimeMillis(), Action.WA_OUT),
                entry("+44 20 7946 0000", System.currentTimeMillis() - 1000, Action.WAB_OUT));
        DialerHistoryEntryAdapter adapter = (DialerHistoryEntryAdapter) list().getAdapter();
        // The four combinations passed to setProductFlags. products[f] holds the extra item
        // expected for row 0 (WA_OUT) and row 1 (WAB_OUT), or null when none is expected. For
        // example, {true, true} gives "WhatsApp Business" on row 0 and "WhatsApp" on row 1.
        boolean[][] flags = {{true, true}, {true, false}, {false, true}, {false, false}};
        String[][] products = {{"WhatsApp Business", "WhatsApp"}, {"WhatsApp", "WhatsApp"}, {"WhatsApp Business", null}, {null, null}};
        for (int f = 0; f < flags.length; f++) {
            adapter.setProductFlags(flags[f][0], flags[f][1]);
            // The idle lets the adapter rebind with the new flags before the menus are read.
            ShadowLooper.idleMainLooper();
            for (int row = 0; row < 2; row++) {
                List<String> expected = new ArrayList<>(Arrays.asList("Delete", "Call", "Message", "Add contact", "Update contact"));
                // The product item is expected right after Delete.
                if (products[f][row] != null) expected.add(1, products[f][row]);
                assertEquals(expected, menuTexts(openMenu(row)));
                openMenu(row); // a second tap closes it
            }
        }
        // The menu is read from row 0, whose number is +1 555 0100.
        clickMenu(0, "Call");
        assertIntent(Intent.ACTION_DIAL, "tel:+1 555 0100");
        clickMenu(0, "Message");
        assertIntent(Intent.ACTION_SENDTO, "smsto:+1 555 0100");
        clickMenu(0, "Add contact");
        Intent add = assertIntent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI.toString());
        assertEquals("+1 555 0100", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        clickMenu(0, "Update contact");
        // The update intent carries no data. It is matched by the contact item type and the phone
        // extra.
        Intent edit = assertIntent(Intent.ACTION_INSERT_OR_EDIT, null);
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, edit.getType());
        assertEquals("+1 555 0100", edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void deleteRemovesTheRowAndUndoPutsItBack() throws Exception {
        start(entry("+1 555 0100", System.currentTimeMillis(), Action.WA_OUT),
                entry("+44 20 7946 0000", System.currentTimeMillis() - 1000, Action.WAB_OUT));
        // The test takes the table's first row as the entry shown in row 0.
        HistoryEntryEntity deleted = table().get(0);
        clickMenu(0, "Delete");
        waitFor(() -> table().size() == 1 && list().getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("+44 20 7946 0000"), shownNumbers());
        clickUndo("Entry deleted");
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        // The row put back by undo must equal the deleted one, as HistoryEntryEntity defines
        // equality.
        assertEquals(deleted, table().get(0));
        assertEquals(Arrays.asList("+1 555 0100", "+44 20 7946 0000"), shownNumbers());
    }

    @Test
    public void clearAllRemovesEveryRowUndoRestoresThemAndTheItemHidesWhileEmpty() throws Exception {
        start(entry("+1 555 0100", System.currentTimeMillis(), Action.WA_OUT),
                entry("+44 20 7946 0000", System.currentTimeMillis() - 1000, Action.WAB_OUT));
        List<HistoryEntryEntity> before = table();
        View emptyState = activity.findViewById(R.id.empty_state_container);
        assertTrue(clearAll().isVisible());
        assertEquals(View.GONE, emptyState.getVisibility());
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_clear_all, 0);
        // Waits until both the stored table and the adapter are empty.
        waitFor(() -> table().isEmpty() && list().getAdapter().getItemCount() == 0);
        assertFalse(clearAll().isVisible());
        assertEquals(View.VISIBLE, emptyState.getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        // Showing the tab again makes the menu anew; clear-all stays hidden on the empty list.
        ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertFalse(clearAll().isVisible());
        clickUndo("History cleared");
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        // Undo must restore the same rows in the same order.
        assertEquals(before, table());
        assertTrue(clearAll().isVisible());
        assertEquals(View.GONE, emptyState.getVisibility());
    }

    /** Paging two tabs away and back makes the tab's view anew; the old view no longer follows the list. */
    @Test
    public void onlyTheRebuiltViewFollowsTheList() throws Exception {
        start(entry("+1 555 0100", System.currentTimeMillis(), Action.WA_OUT));
        // The adapter of the view shown before paging away.
        RecyclerView.Adapter<?> old = list().getAdapter();
        ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // Inserts on an IO thread and blocks, so the database work stays off the main thread while
        // the test waits for it.
        Completable.fromAction(() -> fragment.historyEntryDao.insert(entry("+44 20 7946 0000", System.currentTimeMillis() - 1000, Action.WAB_OUT)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // Looked up through the fragment after coming back, so it is the view made on return.
        RecyclerView rebuilt = fragment.getView().findViewById(R.id.rv_items);
        waitFor(() -> rebuilt.getAdapter().getItemCount() == 2);
        // The extra sleep and idle give any observer still tied to the old adapter time to update
        // it. The old adapter must still hold one item.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, old.getItemCount());
    }

    @Test
    public void openingInTheChatAppRenewsTheDateOnlyWhenItOpened() throws Exception {
        // Only the plain WhatsApp package is installed.
        shadowOf(app.getPackageManager()).addPackage("com.whatsapp");
        start(entry("+1 555 0100", System.currentTimeMillis() - 7 * DAY, Action.WA_OUT),
                entry("+44 20 7946 0000", System.currentTimeMillis() - 8 * DAY, Action.WAB_OUT));
        // Taken before the click; the renewed date must be at or after it.
        long openedAt = System.currentTimeMillis();
        clickMenu(0, "WhatsApp");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The number is sent digits-only: "+1 555 0100" becomes 15550100.
        assertEquals("https://api.whatsapp.com/send?phone=15550100", chat.getDataString());
        waitFor(() -> table().get(0).getDate().getTime() >= openedAt);
        // The renewed date moves the entry from Older to the top under Today.
        waitFor(() -> headerLabels().get(0).equals("Today"));
        // The row's chat button opens the app of the entry's action: WhatsApp Business is not
        // installed, so nothing opens and the date stays.
        Date businessDate = table().get(1).getDate();
        row(1).findViewById(R.id.action_wa).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The sleep gives any pending write time to land before the date is checked as unchanged.
        Thread.sleep(200);
        assertEquals(businessDate, table().get(1).getDate());
        row(0).findViewById(R.id.action_wa).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getPackage());
    }

    /** Answers the contacts lookup for +1 555 0100 only, as contact id 7. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a cursor with one _ID column. It holds a row with 7 only when the URI's last
         * segment is exactly "+1 555 0100"; any other lookup gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID});
            if ("+1 555 0100".equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{7});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void start(HistoryEntryEntity... entries) throws Exception {
        // setup() runs the full lifecycle, so the fragments exist when the loop looks for the
        // dialer one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialerHistoryFragment) fragment = (DialerHistoryFragment) f;
        }
        // The insert runs on an IO thread and blocks until done.
        Completable.fromAction(() -> fragment.historyEntryDao.insertAll(Arrays.asList(entries)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // Waits until the adapter's count and the laid-out rows both equal the entries, so row(i)
        // works for every position.
        waitFor(() -> list().getAdapter().getItemCount() == entries.length && list().getChildCount() == entries.length);
    }

    private static HistoryEntryEntity entry(String number, long time, Action action) {
        return new HistoryEntryEntity(number, new Date(time), action);
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private List<HistoryEntryEntity> table() {
        // Reads the stored entries on an IO thread and blocks until they arrive.
        return fragment.historyEntryDao.getEntries().subscribeOn(Schedulers.io()).blockingGet();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_items);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // works only for rows on screen.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shownNumbers() {
        List<String> numbers = new ArrayList<>();
        // Reads the number text of each adapter position through its laid-out row.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            numbers.add(((TextView) row(i).findViewById(R.id.contact_phone)).getText().toString());
        }
        return numbers;
    }

    private List<String> headerLabels() {
        DialerHistoryEntryAdapter adapter = (DialerHistoryEntryAdapter) list().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The same header binding as in the call history test, done once per position, gives
            // each row's label.
            RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list());
            adapter.onBindHeaderViewHolder(header, i);
            labels.add(((TextView) header.itemView).getText().toString());
        }
        return labels;
    }

    private MenuItem clearAll() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_clear_all);
    }

    private ListView openMenu(int position) {
        // A tap on the row toggles its popup. The menu is read from the latest popup window.
        row(position).performClick();
        ShadowLooper.idleMainLooper();
        return findList(shadowOf(app).getLatestPopupWindow().getContentView());
    }

    private static List<String> menuTexts(ListView menu) {
        List<String> texts = new ArrayList<>();
        // Reads the laid-out children of the popup's list, so it reflects the items actually
        // shown.
        for (int i = 0; i < menu.getChildCount(); i++) {
            texts.add(((TextView) menu.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    private void clickMenu(int position, String text) {
        ListView menu = openMenu(position);
        // Clicks an item by its label. A missing label makes indexOf return -1 and getChildAt
        // return null, so the test fails with an exception.
        menu.getChildAt(menuTexts(menu).indexOf(text)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent assertIntent(String action, String data) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // Compares the scheme plus the decoded scheme-specific part, so the number is matched as
        // written, spaces included. Null stands for an intent with no data.
        assertEquals(data, intent.getData() == null ? null : intent.getScheme() + ":" + intent.getData().getSchemeSpecificPart());
        return intent;
    }

    private void clickUndo(String message) {
        View decor = activity.getWindow().getDecorView();
        // Checks the snackbar message before tapping its action button.
        assertEquals(message, ((TextView) decor.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        decor.findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper each time. It
        // then asserts the condition, so a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
