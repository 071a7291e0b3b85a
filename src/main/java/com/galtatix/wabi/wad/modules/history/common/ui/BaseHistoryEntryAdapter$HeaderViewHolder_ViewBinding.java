/*
 * Connects a HeaderViewHolder to its layout: the constructor looks up the header_text view and
 * assigns it, and unbind clears the field again.
 */
package com.galtatix.wabi.wad.modules.history.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class BaseHistoryEntryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BaseHistoryEntryAdapter.HeaderViewHolder target;

  public BaseHistoryEntryAdapter$HeaderViewHolder_ViewBinding(
      BaseHistoryEntryAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.header_text = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'header_text'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseHistoryEntryAdapter.HeaderViewHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_text = null;
  }
}
