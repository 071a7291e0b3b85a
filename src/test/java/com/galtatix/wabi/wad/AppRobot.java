/*
 * Static helpers that tests chain together. launch builds the activity from the package's launch
 * intent, clickDrawerItem opens the material drawer and clicks the adapter row with the matching
 * identifier, and events reads the Answers log. Each interaction ends by idling the main looper,
 * so callers can assert right after a call.
 */
package com.galtatix.wabi.wad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test-side steps a user takes: start the launcher activity, use the drawer, click, read events. */
public final class AppRobot {

    /** The drawer items' identifiers, as MainActivity sets them. */
    public static final long SHARE = 2131296382L, RATE = 2131296381L, FEEDBACK = 2131296379L, GET_APP = 2131296380L;

    private AppRobot() {
    }

    public static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume. The idle after it runs what
        // those callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static DrawerLayout drawerLayout(MainActivity activity) {
        return (DrawerLayout) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
    }

    /** Opens the drawer (without animation, which doesn't settle here) and taps the item. */
    public static void clickDrawerItem(MainActivity activity, long identifier) {
        drawerLayout(activity).openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        // Matching is done on the adapter's items by identifier, then that position's view holder
        // is clicked. The matching row must already be laid out, or it has no view holder.
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((IDrawerItem<?, ?>) adapter.getItem(i)).getIdentifier() == identifier) {
                click(items.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        // This is reached only when no item has the identifier, and it fails the test naming that
        // identifier.
        throw new AssertionError("no drawer item " + identifier);
    }

    /** Lets the activity's animations run: advances the clock and draws, as frames would. */
    public static void runAnimations(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // One bitmap the size of the decor view is reused for every frame. Drawing only drives the
        // views' animation work; the pixels are never read.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty steps of 100 ms advance the looper clock by two seconds in all, with a draw after
        // each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(frame));
        }
    }

    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view of the given id in the dialog fragment's dialog. */
    public static void clickInDialog(DialogFragment dialog, int id) {
        click(dialog.getDialog().findViewById(id));
    }

    public static DialogFragment shownDialog(MainActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // A fragment found under the tag counts only while its dialog exists and is showing.
        // Otherwise this returns null, as it does after a dismissal.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    public static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every event recorded so far, each as name{attributes}. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (CustomEvent event : Answers.getInstance().getLoggedEvents()) {
            events.add(event.getEventName() + event.getCustomAttributes());
        }
        return events;
    }

    public static String lastEvent() {
        List<String> events = events();
        // This throws when nothing has been logged, because index -1 is asked of an empty list.
        return events.get(events.size() - 1);
    }
}
