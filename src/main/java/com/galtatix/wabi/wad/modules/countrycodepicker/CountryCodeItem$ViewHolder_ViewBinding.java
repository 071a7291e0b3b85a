/*
 * Connects the three view fields of a country-code row's ViewHolder to views found by id, and
 * clears them on unbind.
 */
package com.galtatix.wabi.wad.modules.countrycodepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class CountryCodeItem$ViewHolder_ViewBinding implements Unbinder {
  private CountryCodeItem.ViewHolder target;

  public CountryCodeItem$ViewHolder_ViewBinding(CountryCodeItem.ViewHolder target, View source) {
    this.target = target;

    // A lookup throws if the row layout lacks one of these ids or holds a different view type
    // there.
    target.country_code_prefix = Utils.findRequiredViewAsType(source, R.id.country_code_prefix, "field 'country_code_prefix'", TextView.class);
    target.country_name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'country_name'", TextView.class);
    target.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
  }

  @Override
  public void unbind() {
    CountryCodeItem.ViewHolder target = this.target;
    // Unbinding twice throws; the first call drops target and then nulls each field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country_code_prefix = null;
    target.country_name = null;
    target.country_flag = null;
  }
}
