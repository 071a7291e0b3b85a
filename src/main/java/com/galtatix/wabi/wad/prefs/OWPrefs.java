/*
 * Preference store backed by the app's default SharedPreferences, with typed accessors built on
 * BasePrefs and its JSON converter.
 */
package com.galtatix.wabi.wad.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.annimon.stream.Optional;
import com.galtatix.wabi.wad.prefs.base.BasePrefs;
import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;

public class OWPrefs extends BasePrefs {

    public OWPrefs(Context context, JsonConverterFactory jsonConverterFactory) {
        super(context, jsonConverterFactory);
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Dialer
     */
    public Preference<Optional<String>> getDialerLastCountryCode() {
        // Values already saved stay under this exact key string, so renaming it leaves them
        // unreachable.
        return getOptionalPreference("PREF_KEY_DIALER_LAST_COUNTRY_CODE", String.class);
    }
}
