/*
 * A small stand-in for the Places autocomplete screen (play-services-places 15.0.1 is not served
 * here), written from the app's callers (JoinBusinessIndexActivity via PlaceAutocomplete): a
 * ListView of the places in places.json that pass the type filter. A tap returns RESULT_OK with
 * the place's id, name and address; back returns RESULT_CANCELED; an unreadable places.json
 * returns PlaceAutocomplete.RESULT_ERROR with an INTERNAL_ERROR Status.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacePickerActivity extends Activity {
    private final List<JsonObject> places = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until a place is picked, leaving the screen reports a cancel.
        setResult(RESULT_CANCELED, new Intent().putExtra(PlaceAutocomplete.EXTRA_STATUS, Status.RESULT_CANCELED));

        int typeFilter = getIntent().getIntExtra(PlaceAutocomplete.EXTRA_TYPE_FILTER, AutocompleteFilter.TYPE_FILTER_NONE);
        JsonArray all;
        try {
            all = PlaceAutocomplete.loadPlaces();
        } catch (IOException | RuntimeException e) {
            Status error = new Status(CommonStatusCodes.INTERNAL_ERROR, "Couldn't read places.json: " + e.getMessage());
            setResult(PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra(PlaceAutocomplete.EXTRA_STATUS, error));
            finish();
            return;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement element : all) {
            JsonObject place = element.getAsJsonObject();
            if (typeFilter == AutocompleteFilter.TYPE_FILTER_ADDRESS && !hasStreetAddress(place)) {
                continue;
            }
            places.add(place);
            Map<String, String> row = new HashMap<>();
            row.put("name", string(place, "name"));
            row.put("address", string(place, "formatted_address"));
            rows.add(row);
        }

        ListView list = new ListView(this);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener((parent, view, position, id) -> pick(places.get(position)));
        setContentView(list);
        if (getIntent().getIntExtra(PlaceAutocomplete.EXTRA_MODE, PlaceAutocomplete.MODE_FULLSCREEN)
                == PlaceAutocomplete.MODE_OVERLAY) {
            // The overlay drops down from the top instead of covering the whole screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.TOP);
        }
    }

    private void pick(JsonObject place) {
        Intent data = new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_ID, string(place, "place_id"))
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, string(place, "name"))
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, string(place, "formatted_address"))
                .putExtra(PlaceAutocomplete.EXTRA_STATUS, Status.RESULT_SUCCESS);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A street address has a route among its address components. */
    private static boolean hasStreetAddress(JsonObject place) {
        JsonArray components = place.getAsJsonArray("address_components");
        if (components == null) {
            return false;
        }
        for (JsonElement component : components) {
            JsonArray types = component.getAsJsonObject().getAsJsonArray("types");
            if (types != null && types.contains(new JsonPrimitive("route"))) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
