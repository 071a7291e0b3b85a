/*
 * Inflates the love-us layout, binds its three button clicks through ButterKnife, and themes the
 * dialog before the base class builds it. Rating logs an event whose source is this dialog, then
 * opens the store page before dismissing.
 */
package com.galtatix.wabi.wad.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.util.IntentUtils;

/**
 * Asks a returning user to rate or share the app; every button closes the dialog.
 */
public class LoveUsDialogFragment extends BaseDialogFragment {

    public static LoveUsDialogFragment newInstance() {

        return new LoveUsDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_love_us, container, false);
        // Binding here wires the @OnClick methods below to the inflated buttons.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the dialog, so the theme is already
        // in place when that happens.
        setStyle(STYLE_NORMAL, R.style.AppTheme_DialogAppTheme);
        return super.onCreateDialog(savedInstanceState);
    }

    @OnClick(R.id.rate_app_btn)
    void onRateAppClicked() {
        analytics().logSourceEvent("rate_app", "love_us_dialog");
        // When no store app handles the market link, openAppStore falls back to the store page in
        // the browser.
        IntentUtils.openAppStore(getContext());
        dismiss();
    }

    @OnClick(R.id.share_app_btn)
    void onShareAppClicked() {
        // The share dialog takes the shared "dialog" tag, which also dismisses this one.
        ShareDialogFragment.newInstance().displayDialog(getFragmentManager());
        dismiss();
    }

    @OnClick(R.id.done)
    void onDoneClicked() {
        dismiss();
    }
}
