/*
 * Gives a fluent entry point for building Intents: with(context) returns a holder of that context,
 * and each of the holder's methods hands the context to one activity's IntentBuilder. Private
 * constructors leave with() as the only way in.
 */
package com.galtatix.wabi.wad.activities;

import android.content.Context;

public class Henson {
  public static WithContextSetState with(Context context) {
    return new WithContextSetState(context);
  }

  private Henson() {
  }

  public static class WithContextSetState {
    private Context context;

    private WithContextSetState(Context context) {
      this.context = context;
    }

    public JoinBusinessIndexActivity$$IntentBuilder gotoJoinBusinessIndexActivity() {
      return new JoinBusinessIndexActivity$$IntentBuilder(context);
    }

    public GetWabiActivity$$IntentBuilder gotoGetWabiActivity() {
      return new GetWabiActivity$$IntentBuilder(context);
    }

    public NewVersionActivity$$IntentBuilder gotoNewVersionActivity() {
      return new NewVersionActivity$$IntentBuilder(context);
    }
  }
}
