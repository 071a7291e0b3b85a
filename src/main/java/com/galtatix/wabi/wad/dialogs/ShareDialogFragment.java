/*
 * Shows a dialog of share buttons, where each click records a share event with a channel label
 * through analytics and then hands off to the matching ShareUtils method. The view is inflated
 * from the share layout and its click handlers are bound by ButterKnife. The dialog gets its theme
 * in onCreateDialog before the base class strips the title.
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
import com.galtatix.wabi.wad.util.share.ShareUtils;

public class ShareDialogFragment extends BaseDialogFragment {

    public static ShareDialogFragment newInstance () {

        return new ShareDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog, because the base DialogFragment reads
        // the style and theme when it builds the dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme_DialogAppTheme);
        return super.onCreateDialog(savedInstanceState);
    }

    @OnClick(R.id.share_email_btn)
    void onShareEmailClicked(){
        analytics().logShare("Email");
        ShareUtils.shareByEmail(getContext());
    }

    @OnClick(R.id.share_twitter_btn)
    void onShareTwitterClicked(){
        analytics().logShare("Twitter");
        ShareUtils.shareOnTwitter(getContext());
    }

    @OnClick(R.id.share_facebook_btn)
    void onShareFacebookClicked(){
        analytics().logShare("Facebook");
        // Unlike the other handlers, this one passes the fragment itself rather than its context.
        ShareUtils.shareOnFacebook(this);
    }

    @OnClick(R.id.share_whatsapp_btn)
    void onShareWhatsappClicked(){
        analytics().logShare("WhatsApp");
        ShareUtils.shareOnWhatsapp(getContext());
    }

    @OnClick(R.id.share_general)
    void onShareGeneralClicked(){
        analytics().logShare("General");
        ShareUtils.shareGeneral(getContext());
    }
}
