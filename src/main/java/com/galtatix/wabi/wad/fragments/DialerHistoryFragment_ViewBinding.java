/*
 * Binds the fragment's RecyclerView and empty-state layout from the inflated view, and sets both
 * fields back to null on unbind.
 */
package com.galtatix.wabi.wad.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class DialerHistoryFragment_ViewBinding implements Unbinder {

  private DialerHistoryFragment target;

  public DialerHistoryFragment_ViewBinding(DialerHistoryFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or the view has a
    // different type.
    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    target.empty_state_container = Utils.findRequiredViewAsType(source, R.id.empty_state_container, "field 'empty_state_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialerHistoryFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_items = null;
    target.empty_state_container = null;
  }
}
