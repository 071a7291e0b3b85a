/*
 * Creates BusinessFragment instances with an empty argument Bundle. checkArguments throws
 * IllegalStateException for any fragment that has no arguments at all.
 */
package com.galtatix.wabi.wad.fragments;

import android.os.Bundle;

public final class BusinessFragmentBuilder {

    private final Bundle arguments = new Bundle();

    public BusinessFragment build() {
        BusinessFragment fragment = new BusinessFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static final void checkArguments(BusinessFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }
    }
}
