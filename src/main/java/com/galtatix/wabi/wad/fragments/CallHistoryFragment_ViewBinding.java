/*
 * Binds CallHistoryFragment's empty-state text, container, action button and RecyclerView to the
 * inflated layout, and wires the action button through a debouncing listener to onEnableClicked.
 * unbind clears every field and the listener.
 */
package com.galtatix.wabi.wad.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class CallHistoryFragment_ViewBinding implements Unbinder {
  private CallHistoryFragment target;

  /**
   * The Enable button is kept here so unbind can detach its click listener.
   */
  private View emptyStateActionView;

  public CallHistoryFragment_ViewBinding(final CallHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.empty_state_text = Utils.findRequiredViewAsType(source, R.id.empty_state_text, "field 'empty_state_text'", TextView.class);
    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    // The view is found once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.empty_state_action, "field 'empty_state_action' and method 'onEnableClicked'");
    target.empty_state_action = Utils.castView(view, R.id.empty_state_action, "field 'empty_state_action'", TextView.class);
    emptyStateActionView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one press starts only one permission
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableClicked();
      }
    });
    // Each required view lookup fails when its id is missing from the layout.
    target.empty_state_container = Utils.findRequiredViewAsType(source, R.id.empty_state_container, "field 'empty_state_container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CallHistoryFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_state_text = null;
    target.rv_items = null;
    target.empty_state_action = null;
    target.empty_state_container = null;

    // Removing the listener means a retained view can no longer call into the fragment.
    emptyStateActionView.setOnClickListener(null);
    emptyStateActionView = null;
  }
}
