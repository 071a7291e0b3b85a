package com.galtatix.wabi.wad.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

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
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    void onRateAppClicked() {
        analytics().logSourceEvent("rate_app", "love_us_dialog");
        IntentUtils.openAppStore(getContext());
        dismiss();
    }

    void onShareAppClicked() {
        // The share dialog takes the shared "dialog" tag, which also dismisses this one.
        ShareDialogFragment.newInstance().displayDialog(getFragmentManager());
        dismiss();
    }

    void onDoneClicked() {
        dismiss();
    }
}
