/*
 * Hooks NewVersionActivity's update button to onUpdateVersionButtonClicked through a debouncing
 * listener, holding the button only so unbind can detach that listener. A second unbind throws.
 */
package com.galtatix.wabi.wad.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class NewVersionActivity_ViewBinding implements Unbinder {
  private NewVersionActivity target;

  /**
   * No activity field receives this view; it is kept only for unbind.
   */
  private View updateVersionButton;

  public NewVersionActivity_ViewBinding(final NewVersionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.update_version_btn, "method 'onUpdateVersionButtonClicked'");
    updateVersionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpdateVersionButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewVersionActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    updateVersionButton.setOnClickListener(null);
    updateVersionButton = null;
  }
}
