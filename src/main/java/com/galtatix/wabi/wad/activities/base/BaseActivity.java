package com.galtatix.wabi.wad.activities.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.galtatix.wabi.wad.analytics.AnalyticsHelper;
import com.galtatix.wabi.wad.analytics.HasAnalytics;
import com.galtatix.wabi.wad.application.WADApplication;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import icepick.Icepick;

/**
 * Common activity base on RxAppCompatActivity lifecycle events. onCreate runs subclass injection
 * and restores the Icepick state, and onSaveInstanceState stores it again.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements HasAnalytics {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before the subclass body runs, so injected fields are usable right
        // after super.onCreate.
        injectComponent(WADApplication.getInstance(this).getComponent());
        // This will restore the icepick saved instance state
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This will store the icepick state into the bundle
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the window.
        hideProgress();
        super.onDestroy();
    }

    /**
     * No-op by default; subclasses override it to request their own injection from the component.
     */
    protected void injectComponent(ApplicationComponent applicationComponent) {
    }

    protected <T> LifecycleTransformer<T> untilEvent(ActivityEvent event) {
        return bindUntilEvent(event);
    }

    protected <T> LifecycleTransformer<T> untilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    protected int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    protected Context asContext() {
        return this;
    }

    /**
     * Shows a modal indeterminate progress dialog; repeated calls keep the one dialog.
     */
    protected void showProgress() {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public AnalyticsHelper analytics() {
        return AnalyticsHelper.getInstance(this);
    }
}
