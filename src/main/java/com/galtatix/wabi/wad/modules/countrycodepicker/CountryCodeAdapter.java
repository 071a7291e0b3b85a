/*
 * List adapter of country-code rows that passes the CountryCode of a tapped row to a listener.
 */
package com.galtatix.wabi.wad.modules.countrycodepicker;

import com.galtatix.wabi.countrycodes.model.CountryCode;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;

public class CountryCodeAdapter extends FastItemAdapter<CountryCodeItem> {
    private final OnItemCountrySelectListener listener;

    public CountryCodeAdapter(List<CountryCodeItem> items, OnItemCountrySelectListener listener) {
        this.listener = listener;
        withOnClickListener((view, adapter, item, position) -> {
            // The listener may be null; a tap is then consumed with no callback.
            if (listener != null) {
                listener.onCountrySelected(item.getCountryCode());
            }
            // Returning true marks the click as handled.
            return true;
        });

        // Items are added after the click hook is set, in the order given.
        add(items);
    }

    public interface OnItemCountrySelectListener {
        void onCountrySelected(CountryCode item);
    }
}
