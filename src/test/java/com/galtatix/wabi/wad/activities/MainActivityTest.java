/*
 * Robolectric test that builds MainActivity through its whole start-up and checks what the first
 * screen shows. It checks the application class, the tab count, the floating button's visibility,
 * and the titles of the navigation drawer's entries in adapter order.
 */
package com.galtatix.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.application.WADApplication;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J1: the app starts through WADApplication and MainActivity; tabs, FAB and drawer show. */
    @Test
    public void startShowsTabsFabAndDrawer() {
        // setup() runs create, start, resume and visible, so the tabs and drawer are already
        // inflated when the views are looked up below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof WADApplication);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());

        RecyclerView drawerItems = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // The drawer library's recycler view holds a FastAdapter. Entries that are not Nameable
        // are skipped, so only titled entries enter the list.
        FastAdapter<?> adapter = (FastAdapter<?>) drawerItems.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Nameable) {
                // getName() returns a holder that may carry text or a string resource;
                // getText(activity) resolves it against the activity to a plain String.
                names.add(((Nameable<?>) item).getName().getText(activity));
            }
        }
        // List equality requires exactly these four titled entries in this order, so adding,
        // removing or reordering drawer items fails the test.
        assertEquals(Arrays.asList(
                activity.getString(R.string.action_get_wabi_app),
                activity.getString(R.string.share),
                activity.getString(R.string.rate_app),
                activity.getString(R.string.send_feedback)), names);
    }
}
