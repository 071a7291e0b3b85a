/*
 * The single test resolves the launcher activity class by name from the launch intent, so it
 * follows whatever the manifest names. It prints the toolbar title, each tab's text and whether
 * the floating button is visible, then draws the first screenshot. Next it finds the drawer by
 * walking the view tree, opens it without animation, prints every nameable drawer item and draws a
 * second screenshot. The @Config qualifiers fix the screen at 360 by 640 dp, xhdpi. Native
 * graphics mode is what lets draw produce real pixels.
 */
package com.galtatix.wabi.wad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric as Android would (the manifest's application, then its launcher
 * activity), prints what the screen shows and writes PNGs of it to target/screens/.
 * Not part of the test suite: run it with the start command of the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws a ClassCastException if the launcher class is not an Activity. A
        // package with no launch intent leaves launch null, and this line then throws.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("toolbar title: " + toolbar.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        System.out.println("fab shown: " + (activity.findViewById(R.id.fab).getVisibility() == View.VISIBLE));
        writePng(activity, "main.png");

        DrawerLayout drawerLayout = findDrawerLayout(activity.getWindow().getDecorView());
        drawerLayout.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not Nameable are skipped, so only rows with a name are printed.
            if (item instanceof Nameable) {
                System.out.println("drawer item: " + ((Nameable<?>) item).getName().getText(activity));
            }
        }
        writePng(activity, "main_drawer.png");
    }

    private static DrawerLayout findDrawerLayout(View view) {
        // The search is depth-first with children in order. A matching root wins before its
        // children, the first DrawerLayout met is returned, and null means the tree has none.
        if (view instanceof DrawerLayout) return (DrawerLayout) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DrawerLayout found = findDrawerLayout(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void writePng(Activity activity, String name) throws Exception {
        // Idling first lets posted work and layout settle, so the bitmap shows the current screen.
        // The decor view's size sets the image size.
        ShadowLooper.idleMainLooper();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // throws.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen written: " + out.getPath());
    }
}
