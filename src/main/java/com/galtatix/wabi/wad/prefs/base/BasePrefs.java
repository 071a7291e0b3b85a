package com.galtatix.wabi.wad.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory;

/**
 * Base of the preference stores: subclasses name their SharedPreferences file, and this class
 * wraps it in RxSharedPreferences, created once on first use.
 */
public abstract class BasePrefs {

    private final Context context;
    private final JsonConverterFactory jsonConverterFactory;
    private RxSharedPreferences rxPreferences;

    public BasePrefs(Context context, JsonConverterFactory jsonConverterFactory) {
        this.context = context;
        this.jsonConverterFactory = jsonConverterFactory;
    }

    protected abstract SharedPreferences getSharedPreferences();

    protected Context getContext() {
        return context;
    }

    protected RxSharedPreferences getRxPreferences() {
        if (rxPreferences == null) {
            rxPreferences = RxSharedPreferences.create(getSharedPreferences());
        }
        return rxPreferences;
    }

    /**
     * A JSON-stored value that reads as an empty Optional while the key is unset.
     */
    protected <T> Preference<Optional<T>> getOptionalPreference(String key, Class<T> type) {
        return getRxPreferences().getObject(key, Optional.<T>empty(),
                jsonConverterFactory.createOptionalConverter(type));
    }
}
