/*
 * Shows an untitled, searchable dialog listing every country code, with the caller's country
 * first. onCreate inflates the layout, binds the views and calls setupList, which loads the codes,
 * orders them and wires an adapter whose text filter is driven by afterTextChanged. Filter results
 * switch between the list and a no-results label through a Handler. Picking a row notifies the
 * selection listener, hides the keyboard and dismisses the dialog.
 */
package com.galtatix.wabi.wad.modules.countrycodepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.wabi.countrycodes.model.CountryCode;
import com.galtatix.wabi.countrycodes.util.CountryUtils;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.util.CollectionUtils;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import java.util.Collections;
import java.util.List;

public class CountryCodeDialog extends Dialog implements TextWatcher {

    @BindView(R.id.search_country_txt)
    ClearableEditText search_country_txt;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    @BindView(R.id.no_results)
    TextView no_results;

    private final OnCountryCodeSelectedListener selectedListener;
    /**
     * ISO code of the country to pin at the top; it is compared ignoring case and may be null.
     */
    private final String countryIso;
    /**
     * Assigned in setupList, before any row can be clicked, since the click handler uses it.
     */
    private InputMethodManager inputMethodManager;

    public CountryCodeDialog(Context context, String countryIso, OnCountryCodeSelectedListener listener) {
        super(context);
        this.selectedListener = listener;
        this.countryIso = countryIso;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_country);
        // Fills the @BindView fields; setupList reads them, so binding has to come first.
        ButterKnife.bind(this);
        setupList();
    }

    private void setupList() {
        rv_items.setItemAnimator(null);
        rv_items.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(),
                layoutManager.getOrientation());
        // Dividers are drawn in a solid color from resources.
        dividerItemDecoration.setDrawable(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.grey_lighter2)));
        rv_items.addItemDecoration(dividerItemDecoration);

        rv_items.setLayoutManager(layoutManager);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each CountryCode from CountryUtils is wrapped in a row item, keeping the loaded order.
        List<CountryCodeItem> items = Stream.of(CountryUtils.getCountryCodes(getContext()))
                .map(CountryCodeItem::new)
                .collect(Collectors.toList());
        // The item matching the given country is moved to the top
        Collections.sort(items, (o1, o2) -> {
            // A null countryIso matches nothing, so the list keeps its loaded order. All other
            // pairs compare equal, and Collections.sort is stable, so those items keep that order
            // too.
            if (o1.getCountryCode().getCountryIso().equalsIgnoreCase(countryIso)) {
                // A matching o1 sorts ahead of the other item; a matching o2 pushes o1 behind it.
                return -1;
            } else if (o2.getCountryCode().getCountryIso().equalsIgnoreCase(countryIso)) {
                return 1;
            } else return 0;
        });

        // On selection: notify the listener if one is set, hide the soft keyboard for the search
        // field's window, then close the dialog.
        CountryCodeAdapter adapter = new CountryCodeAdapter(items, item -> {
            if(selectedListener != null) {
                selectedListener.onCountryCodeSelected(item);
            }
            inputMethodManager.hideSoftInputFromWindow(search_country_txt.getWindowToken(), 0);
            dismiss();
        });
        // A row matches when the typed text, with plus signs removed and lowercased, appears in
        // the country name or prefix code. For example, typing +44 becomes 44 and matches any row
        // whose prefix code contains 44. An empty query matches every row, since every string
        // contains the empty string.
        adapter.getItemFilter().withFilterPredicate((item, constraint) -> {
            if (constraint == null) {
                return true;
            }
            String query = constraint.toString().replaceAll("\\+", "").toLowerCase();
            CountryCode cc = item.getCountryCode();
            if (cc.getCountryName().toLowerCase().contains(query)
                    || cc.getCountryPrefixCode().toLowerCase().contains(query)) {
                return true;
            }
            return false;
        });
        // Created on the thread running onCreate, so posted runnables run on that thread's looper,
        // where the views can be changed.
        Handler h = new Handler();
        adapter.getItemFilter().withItemFilterListener(new ItemFilterListener<CountryCodeItem>() {
            @Override
            public void itemsFiltered(CharSequence constraint, List<CountryCodeItem> results) {
                // When results are empty, the label shows and the list hides; INVISIBLE keeps both
                // in the layout, so nothing shifts.
                h.post(() -> {
                    boolean isEmpty = CollectionUtils.isEmpty(results);
                    no_results.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                    rv_items.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
                });
            }

            @Override
            public void onReset() {
                // Restores the list and hides the label, whatever the last result was.
                h.post(() -> {
                    no_results.setVisibility(View.INVISIBLE);
                    rv_items.setVisibility(View.VISIBLE);
                });
            }
        });

        rv_items.setAdapter(adapter);

        // Attached last, so typing cannot reach afterTextChanged before the adapter is set.
        search_country_txt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cast relies on setupList having set a CountryCodeAdapter, which is a
        // FastItemAdapter; each edit refilters on the whole current text.
        FastItemAdapter<CountryCodeItem> adapter = (FastItemAdapter<CountryCodeItem>) rv_items.getAdapter();
        adapter.getItemFilter().filter(s.toString());
    }

    public interface OnCountryCodeSelectedListener {
        /**
         * Receives the chosen country before the dialog hides the keyboard and dismisses.
         */
        void onCountryCodeSelected(CountryCode countryCode);
    }
}
