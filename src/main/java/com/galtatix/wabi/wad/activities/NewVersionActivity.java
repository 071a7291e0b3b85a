/*
 * Shows the new-version screen; tapping its update button logs "btn_update_version" and opens the
 * app store page through IntentUtils.
 */
package com.galtatix.wabi.wad.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.base.BaseActivity;
import com.galtatix.wabi.wad.util.IntentUtils;

public class NewVersionActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_version);
    // Binding is what attaches the update button's click to onUpdateVersionButtonClicked.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.update_version_btn)
  void onUpdateVersionButtonClicked() {
    trackEvent("btn_update_version");
    IntentUtils.openAppStore(this);
  }
}
