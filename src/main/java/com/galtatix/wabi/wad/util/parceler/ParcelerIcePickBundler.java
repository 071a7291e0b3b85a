package com.galtatix.wabi.wad.util.parceler;

import android.os.Bundle;

import org.parceler.Parcels;

import icepick.Bundler;

/**
 * Lets Icepick keep @Parcel classes: each value is stored as its Parceler wrapper (for example
 * Address$$Parcelable), and null stays null.
 */
public class ParcelerIcePickBundler implements Bundler<Object> {

    @Override
    public void put(String key, Object value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public Object get(String key, Bundle bundle) {
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
