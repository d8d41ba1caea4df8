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

    // The stand-in screen reports no error status.
    public static String getStatusFromIntent(Intent data) {
        return null;
    }

    public static class IntentBuilder {
        // Mode, fields and country don't change the stand-in's one plain screen.
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setCountry(String country) {
            return this;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first");
            }
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
