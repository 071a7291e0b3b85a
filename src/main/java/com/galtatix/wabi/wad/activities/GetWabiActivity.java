/*
 * Shows a page that promotes the Wabi app and sends the user to its store listing. Both clickable
 * areas log the same event with a different source value, then share one method that opens the
 * store page.
 */
package com.galtatix.wabi.wad.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.base.BaseActivity;
import com.galtatix.wabi.wad.util.CollectionUtils;
import com.galtatix.wabi.wad.util.IntentUtils;

public class GetWabiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_wabi);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the event is logged again each time the page comes back to
        // the foreground.
        trackEvent("get_wabi_shown");
    }

    @OnClick(R.id.get_app_btn)
    void onGetAppClicked(){
        trackEvent("open_wabi_app_page", CollectionUtils.mapOf("source","get_app_btn"));
        openWabiPlayPage();
    }

    @OnClick(R.id.app_card)
    public void onAppCardClicked() {
        trackEvent("open_wabi_app_page", CollectionUtils.mapOf("source","app_card"));
        openWabiPlayPage();
    }


    private void openWabiPlayPage() {
        // The package name is read from string resources, and the referrer text is passed already
        // URL-encoded.
        IntentUtils.openPlayStorePage(asContext(), getString(R.string.wabi_package), "&referrer=utm_source%3Dwadialer%26utm_medium%3Dget_wabi_page");
    }
}
