/*
 * Connects a row ViewHolder to its layout. It fills the five view fields and attaches debounced
 * click handlers that call onActionWaClicked and onCardClicked. It keeps the clicked views so that
 * unbind can detach the handlers and clear every reference.
 */
package com.galtatix.wabi.wad.modules.history.common.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseHistoryEntryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseHistoryEntryAdapter.ViewHolder target;

  private View actionWaView;

  private View rootView;

  public BaseHistoryEntryAdapter$ViewHolder_ViewBinding(final BaseHistoryEntryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type.
    target.contact_image = Utils.findRequiredViewAsType(source, R.id.contact_image, "field 'contact_image'", CircleImageView.class);
    target.contact_phone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contact_phone'", TextView.class);
    target.history_action = Utils.findRequiredViewAsType(source, R.id.history_action, "field 'history_action'", ImageView.class);
    target.time_ago = Utils.findRequiredViewAsType(source, R.id.time_ago, "field 'time_ago'", TextView.class);
    // One lookup serves both the action_wa field and its click handler.
    view = Utils.findRequiredView(source, R.id.action_wa, "field 'action_wa' and method 'onActionWaClicked'");
    target.action_wa = Utils.castView(view, R.id.action_wa, "field 'action_wa'", ImageButton.class);
    actionWaView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a double tap calls onActionWaClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionWaClicked();
      }
    });
    // The root view is needed only for its click, so it is stored here but not assigned to the
    // holder.
    view = Utils.findRequiredView(source, R.id.root, "method 'onCardClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseHistoryEntryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_image = null;
    target.contact_phone = null;
    target.history_action = null;
    target.time_ago = null;
    target.action_wa = null;

    // Clearing the listeners releases the anonymous handlers, which hold a reference to the
    // target.
    actionWaView.setOnClickListener(null);
    actionWaView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
