/*
 * A small stand-in for com.google.android.gms.location.places.AutocompleteFilter
 * (play-services-places 15.0.1 is not served here), written from the app's callers
 * (JoinBusinessIndexActivity): which kind of place the picker may offer.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;
    /** Only places with a precise street address. */
    public static final int TYPE_FILTER_ADDRESS = 2;

    private final int typeFilter;

    AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public static final class Builder {
        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
