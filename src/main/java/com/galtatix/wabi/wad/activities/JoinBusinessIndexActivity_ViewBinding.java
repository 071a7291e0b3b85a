/*
 * Binds JoinBusinessIndexActivity's form views and click handlers from its layout and releases
 * them in unbind. The constructor looks up each required view by id and stores it in the
 * activity's fields. It attaches debouncing click listeners to the address field, the get_wab_num
 * view and the send button. The description strings name the field or method in the lookup's error
 * message. unbind nulls every field and listener, and it may be called only once.
 */
package com.galtatix.wabi.wad.activities;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class JoinBusinessIndexActivity_ViewBinding implements Unbinder {
  private JoinBusinessIndexActivity target;

  private View businessAddressView;

  private View getWabNumView;

  private View sendBtnView;

  public JoinBusinessIndexActivity_ViewBinding(JoinBusinessIndexActivity target, View source) {
    this.target = target;

    View view;
    target.category_spinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'category_spinner'", MaterialSpinner.class);
    target.business_name = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'business_name'", TextInputEditText.class);
    target.business_number = Utils.findRequiredViewAsType(source, R.id.business_number, "field 'business_number'", TextInputEditText.class);
    target.business_email = Utils.findRequiredViewAsType(source, R.id.business_email, "field 'business_email'", TextInputEditText.class);
    // business_address is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.business_address, "field 'business_address' and method 'onBusinessAddressClicked'");
    target.business_address = Utils.castView(view, R.id.business_address, "field 'business_address'", TextInputEditText.class);
    businessAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBusinessAddressClicked();
      }
    });
    target.business_address_layout = Utils.findRequiredViewAsType(source, R.id.business_address_layout, "field 'business_address_layout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.get_wab_num, "method 'onGetWabClicked'");
    getWabNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetWabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onSendClicked'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are nulled, so a second call
    // throws instead of repeating the work.
    JoinBusinessIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category_spinner = null;
    target.business_name = null;
    target.business_number = null;
    target.business_email = null;
    target.business_address = null;
    target.business_address_layout = null;

    // The listeners are removed from the kept views so that they no longer call into the activity.
    businessAddressView.setOnClickListener(null);
    businessAddressView = null;
    getWabNumView.setOnClickListener(null);
    getWabNumView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
