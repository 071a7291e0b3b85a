/*
 * Wires MainActivity's views from the inflated layout. The constructor looks up each required view
 * by id, casts it into the activity's field and hooks the fab's click to onFabClicked through a
 * debouncing listener. unbind nulls those fields and removes the fab listener. A second unbind
 * throws, because the target is cleared on the first.
 */
package com.galtatix.wabi.wad.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's fab field is cleared.
   */
  private View fabView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.main_content = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", ViewGroup.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewPager.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    // The message names both the field and the click method, so a missing fab view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The cleared target marks these bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.main_content = null;
    target.container = null;
    target.appbar = null;
    target.tabs = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
