// Stand-in for Google Places' Autocomplete: builds the intent for AutocompleteActivity and reads its result back.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent data) {
        if (data == null || data.getStringExtra(AutocompleteActivity.EXTRA_PLACE_NAME) == null) {
            return null;
        }
        return new Place(data.getStringExtra(AutocompleteActivity.EXTRA_PLACE_ID),
                data.getStringExtra(AutocompleteActivity.EXTRA_PLACE_NAME));
    }

    public static String getStatusFromIntent(Intent data) {
        return data == null ? null : data.getStringExtra(AutocompleteActivity.EXTRA_STATUS);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first");
            }
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(AutocompleteActivity.EXTRA_MODE, mode.name());
            intent.putExtra(AutocompleteActivity.EXTRA_COUNTRY, country);
            return intent;
        }
    }
}
