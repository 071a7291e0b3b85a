/*
 * Builds DialerHistoryFragment instances with an empty argument Bundle; checkArguments rejects a
 * fragment whose arguments were never set, as happens when it is created without this builder.
 */
package com.galtatix.wabi.wad.fragments;

import android.os.Bundle;

public final class DialerHistoryFragmentBuilder {
  private final Bundle arguments = new Bundle();

  public static final void checkArguments(DialerHistoryFragment fragment) {
    if (fragment.getArguments() == null) throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
  }

  public DialerHistoryFragment build() {
    DialerHistoryFragment fragment = new DialerHistoryFragment();
    fragment.setArguments(arguments);
    return fragment;
  }
}
