/*
 * One test follows the drawer's get-the-app entry to GetWabiActivity. It checks that the page's
 * button and its card each start a view intent for the store page and each log one Answers event
 * with a source attribute. clickDrawerItem finds the drawer row by its visible name, resolved
 * against the activity, and clicks that row's view.
 */
package com.galtatix.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtatix.wabi.wad.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetWabiActivityTest {

    /**
     * The referrer is URL-encoded, so %3D and %26 appear in the query where = and & would
     * otherwise be.
     */
    private static final String WABI_STORE_PAGE =
            "market://details?id=com.galtatix.wabi&referrer=utm_source%3Dwadialer%26utm_medium%3Dget_wabi_page";

    /** J6: the drawer's "get the app" item opens the page; its button and its card open the wabi store page, tracked. */
    @Test
    public void drawerItemOpensPageWhoseButtonAndCardOpenTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is never opened here; the row is reached through the adapter and its view
        // holder.
        clickDrawerItem(main, main.getString(R.string.action_get_wabi_app));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(GetWabiActivity.class.getName(), page.getComponent().getClassName());

        // The recorded intent itself builds the page, so any extras the main activity put on it
        // reach GetWabiActivity.
        GetWabiActivity activity = Robolectric.buildActivity(GetWabiActivity.class, page).setup().get();
        activity.findViewById(R.id.get_app_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(WABI_STORE_PAGE, store.getDataString());

        ShadowLooper.idleMainLooper(); // ButterKnife's debounce lets the next click through
        activity.findViewById(R.id.app_card).performClick();
        assertEquals(WABI_STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        List<CustomEvent> events = Answers.getInstance().getLoggedEvents();
        for (int i = 0; i < 2; i++) {
            // Only the last two logged events are checked, the button's first and then the card's,
            // so earlier entries in the log don't matter.
            CustomEvent event = events.get(events.size() - 2 + i);
            assertEquals("open_wabi_app_page", event.getEventName());
            assertEquals(i == 0 ? "get_app_btn" : "app_card", event.getCustomAttributes().get("source"));
        }
        ShadowLooper.idleMainLooper(); // ButterKnife's re-enable of clicks, before the next test
    }

    static void clickDrawerItem(MainActivity main, String name) {
        RecyclerView items = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Nameable && name.equals(((Nameable<?>) item).getName().getText(main))) {
                // A matching row that is not laid out has no view holder, so the item has to be on
                // screen.
                items.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // This fails the test when no item's name equals the given text.
        throw new AssertionError("no drawer item " + name);
    }
}
