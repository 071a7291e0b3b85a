/*
 * Builds the Intent that starts GetWabiActivity. With no setters here, build() adds only what the
 * bundler holds and returns the same Intent object on every call.
 */
package com.galtatix.wabi.wad.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class GetWabiActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public GetWabiActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, GetWabiActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
