/*
 * Connects the three buttons of the love-us dialog layout to the fragment's click handlers and
 * disconnects them again. The constructor looks up each view by id in the source view, keeps a
 * reference to it and installs a debouncing listener that forwards to the target. Afterwards
 * unbind may be called once, and it drops the listeners and references.
 */
package com.galtatix.wabi.wad.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class LoveUsDialogFragment_ViewBinding implements Unbinder {

    private LoveUsDialogFragment target;

    private View rateAppButton;

    private View shareAppButton;

    private View doneButton;

    public LoveUsDialogFragment_ViewBinding(LoveUsDialogFragment target, View source) {
        this.target = target;
        // findRequiredView fails when the id is absent from the layout, and uses the quoted method
        // name in its error message.
        View view = Utils.findRequiredView(source, R.id.rate_app_btn, "method 'onRateAppClicked'");
        rateAppButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRateAppClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_app_btn, "method 'onShareAppClicked'");
        shareAppButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareAppClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClicked'");
        doneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        rateAppButton.setOnClickListener(null);
        rateAppButton = null;
        shareAppButton.setOnClickListener(null);
        shareAppButton = null;
        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
