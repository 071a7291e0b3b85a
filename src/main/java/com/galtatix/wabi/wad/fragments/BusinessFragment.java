/*
 * Shows the invitation to list a business, with an apply button that opens the join-business
 * screen through a Henson-built intent. ButterKnife binds the two text views when the view is
 * inflated. onResume reads the "SENT_BUSINESS_JOIN_REQUEST" flag from Once every time the fragment
 * returns, so after a request is sent the view switches text without being recreated.
 */
package com.galtatix.wabi.wad.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.Henson;
import com.galtatix.wabi.wad.fragments.base.BaseFragment;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import jonathanfinerty.once.Once;

@FragmentWithArgs
public class BusinessFragment extends BaseFragment {

    @BindView(R.id.business_join_explain)
    TextView business_join_explain;

    @BindView(R.id.apply_action)
    TextView apply_action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        // The bound fields must be set here, before onResume writes to them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Henson builds the intent for JoinBusinessIndexActivity from the fragment's context.
     */
    @OnClick(R.id.apply_action)
    public void onApplyClicked() {
        startActivity(Henson.with(getContext())
                .gotoJoinBusinessIndexActivity()
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the join request has been sent, only the thank-you text is shown
        if(Once.beenDone("SENT_BUSINESS_JOIN_REQUEST")) {
            business_join_explain.setText(R.string.thank_you_for_submit);
            apply_action.setVisibility(View.GONE);
        } else {
            // Both branches set text and visibility, so the view is correct whichever state it was
            // last in.
            business_join_explain.setText(R.string.business_index_explain);
            apply_action.setVisibility(View.VISIBLE);
        }
    }
}
