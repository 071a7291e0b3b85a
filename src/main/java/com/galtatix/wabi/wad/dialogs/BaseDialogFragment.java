package com.galtatix.wabi.wad.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.galtatix.wabi.wad.analytics.AnalyticsHelper;
import com.galtatix.wabi.wad.analytics.HasAnalytics;
import com.galtatix.wabi.wad.application.WADApplication;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

/**
 * Basic dialog fragment that is the base of all other WAD dialog fragments.
 * Its primary use is to inject all needed dependencies
 */
public abstract class BaseDialogFragment extends DialogFragment implements HasAnalytics {

    /**
     * Display the given dialog in the fragment manager provided
     * <p/>
     * This method will dismiss an existing dialog unless overridden
     */
    public void displayDialog(FragmentManager fragmentManager) {
        displayDialogOptionally(fragmentManager, true);
    }

    /**
     * Display the given dialog in the fragment manager provided
     *
     * @param dismissExisting should an existing dialog be dismissed first
     */
    public void displayDialogOptionally(FragmentManager fragmentManager, boolean dismissExisting) {
        // Every dialog shown this way shares the "dialog" tag, so a later one replaces an earlier
        // one when dismissExisting is true.
        displayDialogWithTag(fragmentManager, dismissExisting, "dialog");
    }

    /**
     * Given a specific tag, display the dialog
     */
    public void displayDialogWithTag(FragmentManager fragmentManager, boolean dismissExisting, String tag) {
        // Only a dialog under the default "dialog" tag is dismissed, whatever tag this one is
        // added with.
        if (dismissExisting) {
            dismissDialog(fragmentManager);
        }
        // Add this dialog in a new transaction, without transition or animations.
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Adding directly instead of calling show() lets the commit allow state loss, so
        // displaying after onSaveInstanceState does not throw, but the dialog may be lost on
        // restore.
        ft.add(this, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.setCustomAnimations(0, 0);
        ft.commitAllowingStateLoss();
    }

    /**
     * Get the dialog displayed with the default tag if it already exists
     *
     * @return Will return the dialog or null if it doesn't exist
     */
    public static BaseDialogFragment findDialog(FragmentManager fragmentManager) {
        // The cast throws ClassCastException if a non-BaseDialogFragment fragment holds the
        // "dialog" tag.
        return (BaseDialogFragment) fragmentManager.findFragmentByTag("dialog");
    }

    /**
     * Dismiss any dialog that was already displayed with the default tag
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        BaseDialogFragment existingDialog = findDialog(fragmentManager);
        if (existingDialog != null) {
            existingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The title is hidden unless this returns true
     */
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // getWindow() can return null, so the feature request is guarded; requestFeature must
        // happen before content is added, which is why it runs here.
        if (window != null && !shouldShowTitle()) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before argument and state restoration, so subclasses can use dependencies
        // while reading their restored fields.
        injectDependencies(WADApplication.getInstance(getContext()).getComponent());

        FragmentArgs.inject(this);
        // Restoring a null bundle on first creation is expected and leaves fields at their
        // defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super so fields saved here sit alongside the framework state in the same
        // bundle.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public AnalyticsHelper analytics() {
        return AnalyticsHelper.getInstance(getContext());
    }

    /**
     * No-op by default; subclasses override to request dependencies from the component.
     */
    protected void injectDependencies(ApplicationComponent applicationComponent) { }

    public void trackScreen(final String screenName) {

        HasAnalytics.super.trackScreen(screenName);
    }
}
