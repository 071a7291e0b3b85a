/*
 * Binds BusinessFragment's two TextView fields to views in the inflated layout, and routes clicks
 * on apply_action to onApplyClicked through a debouncing listener. unbind reverses this by
 * clearing the fields and the listener.
 */
package com.galtatix.wabi.wad.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class BusinessFragment_ViewBinding implements Unbinder {
  private BusinessFragment target;

  /**
   * The clicked view is kept here so unbind can detach its listener.
   */
  private View applyActionView;

  public BusinessFragment_ViewBinding(final BusinessFragment target, View source) {
    this.target = target;

    View view;
    target.business_join_explain = Utils.findRequiredViewAsType(source, R.id.business_join_explain, "field 'business_join_explain'", TextView.class);
    // The view is found once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.apply_action, "field 'apply_action' and method 'onApplyClicked'");
    target.apply_action = Utils.castView(view, R.id.apply_action, "field 'apply_action'", TextView.class);
    applyActionView = view;
    // DebouncingOnClickListener calls doClick only for the first of several rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessFragment target = this.target;
    // The target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.business_join_explain = null;
    target.apply_action = null;

    applyActionView.setOnClickListener(null);
    applyActionView = null;
  }
}
