/*
 * A small stand-in for com.google.android.gms.location.places.Place (play-services-places 15.0.1
 * is not served here), written from the app's callers (JoinBusinessIndexActivity): the place
 * chosen in the picker.
 */
package com.google.android.gms.location.places;

public interface Place {
    /** The Google Places place_id. */
    String getId();

    CharSequence getAddress();

    CharSequence getName();
}
