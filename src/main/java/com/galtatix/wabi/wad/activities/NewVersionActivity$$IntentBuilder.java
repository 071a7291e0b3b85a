/*
 * Builds an explicit Intent for NewVersionActivity. build copies whatever the Bundler holds into
 * the intent as extras.
 */
package com.galtatix.wabi.wad.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class NewVersionActivity$$IntentBuilder {
  private Bundler bundler;

  private Intent intent;

  public NewVersionActivity$$IntentBuilder(Context context) {
    bundler = Bundler.create();
    intent = new Intent(context, NewVersionActivity.class);
  }

  /**
   * Return the populated {@link Intent}
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
