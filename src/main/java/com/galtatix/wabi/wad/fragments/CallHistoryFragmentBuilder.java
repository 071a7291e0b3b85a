/*
 * Creates CallHistoryFragment instances with an empty argument Bundle. checkArguments throws
 * IllegalStateException for any fragment that has no arguments Bundle.
 */
package com.galtatix.wabi.wad.fragments;

import android.os.Bundle;

public final class CallHistoryFragmentBuilder {

    private final Bundle arguments = new Bundle();

    public CallHistoryFragment build() {
        CallHistoryFragment fragment = new CallHistoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static final void checkArguments(CallHistoryFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }
    }
}
