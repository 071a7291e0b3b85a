/*
 * Connects the four view fields of CountryCodeDialog to views found by id under a given root, and
 * clears them again on unbind.
 */
package com.galtatix.wabi.wad.modules.countrycodepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.wabi.wad.R;

public class CountryCodeDialog_ViewBinding implements Unbinder {
  private CountryCodeDialog target;

  public CountryCodeDialog_ViewBinding(CountryCodeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout change fails at bind time.
    target.search_country_txt = Utils.findRequiredViewAsType(source, R.id.search_country_txt, "field 'search_country_txt'", ClearableEditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    target.no_results = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'no_results'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryCodeDialog target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views.
    target.search_country_txt = null;
    target.progress = null;
    target.rv_items = null;
    target.no_results = null;
  }
}
