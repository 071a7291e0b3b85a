/*
 * Builds the Intent that starts JoinBusinessIndexActivity. It has no setters, so build() adds only
 * what the bundler holds and returns the same Intent each time.
 */
package com.galtatix.wabi.wad.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class JoinBusinessIndexActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public JoinBusinessIndexActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, JoinBusinessIndexActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
