/*
 * Represents one country in the picker list: it names the row layout, creates a ViewHolder for it,
 * and fills in the flag, name and dial code from a CountryCode. The adapter's filter and click
 * handler read the code back through getCountryCode.
 */
package com.galtatix.wabi.wad.modules.countrycodepicker;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtatix.wabi.countrycodes.model.CountryCode;
import com.galtatix.wabi.countrycodes.util.CountryUtils;
import com.galtatix.wabi.wad.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CountryCodeItem extends AbstractItem<CountryCodeItem, CountryCodeItem.ViewHolder> {

    private final CountryCode countryCode;

    public CountryCodeItem(CountryCode code) {
        this.countryCode = code;
    }

    @Override
    public int getType() {
        // Every row returns the same type, so all rows share one view kind.
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_country_code;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        // The base binding runs first, then every field is overwritten, so a recycled holder shows
        // nothing left over from its previous country.
        super.bindView(viewHolder, payloads);
        String countryName = countryCode.getCountryName();
        viewHolder.country_name.setText(countryName);

        // The row shows getDialCode, while the dialog's filter searches getCountryPrefixCode.
        String pCode = countryCode.getDialCode();
        viewHolder.country_code_prefix.setText(pCode);

        // The flag is looked up per country as a drawable resource id.
        viewHolder.country_flag.setImageResource(CountryUtils.getFlagResId(countryCode));
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.country_code_prefix)
        TextView country_code_prefix;

        @BindView(R.id.country_name)
        TextView country_name;

        @BindView(R.id.country_flag)
        ImageView country_flag;

        public ViewHolder(View view) {
            super(view);
            // Binds the annotated fields to this row's view as soon as the holder is created.
            ButterKnife.bind(this, view);
        }

    }
}
