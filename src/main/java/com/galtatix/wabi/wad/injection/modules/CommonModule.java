/*
 * Supplies two helpers: a lenient Gson with a fixed date pattern ending in a time-zone field, and
 * a PhoneNumberUtil created from the given Context.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class CommonModule {

    Gson provideGson() {
        return new GsonBuilder()
                .setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz")
                .create();
    }

    PhoneNumberUtil providePhoneNumberUtil(Context context) {
        return PhoneNumberUtil.createInstance(context);
    }

}
