/*
 * Connects GetWabiActivity's two clickable views to its click methods and later disconnects them.
 * The constructor finds each required view in the source layout and attaches a debouncing
 * listener. unbind clears the listeners and the references, and it may run only once.
 */
package com.galtatix.wabi.wad.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class GetWabiActivity_ViewBinding implements Unbinder {
  private GetWabiActivity target;

  private View getAppBtnView;

  private View appCardView;

  public GetWabiActivity_ViewBinding(GetWabiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.get_app_btn, "method 'onGetAppClicked'");
    // The view is kept so that unbind can remove its listener.
    getAppBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_card, "method 'onAppCardClicked'");
    appCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAppCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    getAppBtnView.setOnClickListener(null);
    getAppBtnView = null;
    appCardView.setOnClickListener(null);
    appCardView = null;
  }
}
