/*
 * A small stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete
 * (play-services-places 15.0.1 is not served here), written from the app's callers
 * (JoinBusinessIndexActivity). IntentBuilder starts PlacePickerActivity, which lists the places
 * of places.json (Places Details "result" objects, read from the class path) and returns the
 * chosen one; getPlace/getStatus read its result Intent.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_TYPE_FILTER = "type_filter";
    static final String EXTRA_PLACE_ID = "place_id";
    static final String EXTRA_PLACE_NAME = "place_name";
    static final String EXTRA_PLACE_ADDRESS = "place_address";
    static final String EXTRA_STATUS = "status";

    /** The place chosen in the picker, or null if the result holds none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_PLACE_ID) == null) {
            return null;
        }
        return new PickedPlace(intent.getStringExtra(EXTRA_PLACE_ID),
                intent.getStringExtra(EXTRA_PLACE_NAME), intent.getStringExtra(EXTRA_PLACE_ADDRESS));
    }

    /** The status the picker finished with (success, cancel or the error), or null if none. */
    public static Status getStatus(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        intent.setExtrasClassLoader(Status.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    /** The "result" objects of places.json at the class path root. */
    static JsonArray loadPlaces() throws IOException {
        InputStream in = PlaceAutocomplete.class.getClassLoader().getResourceAsStream("places.json");
        if (in == null) {
            throw new IOException("places.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
            JsonArray places = new Gson().fromJson(reader, JsonArray.class);
            if (places == null) {
                throw new IOException("places.json is empty");
            }
            return places;
        }
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent();

        public IntentBuilder(int mode) {
            intent.putExtra(EXTRA_MODE, mode);
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            if (filter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, filter.getTypeFilter());
            } else {
                intent.removeExtra(EXTRA_TYPE_FILTER);
            }
            return this;
        }

        /** Throws GooglePlayServicesNotAvailableException if the picker activity is not in the manifest. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent result = new Intent(intent).setClass(activity, PlacePickerActivity.class);
            if (result.resolveActivity(activity.getPackageManager()) == null) {
                throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
            }
            return result;
        }
    }

    private static class PickedPlace implements Place {
        private final String id;
        private final String name;
        private final String address;

        PickedPlace(String id, String name, String address) {
            this.id = id;
            this.name = name;
            this.address = address;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Place{id=" + id + ", name=" + name + ", address=" + address + "}";
        }
    }
}
