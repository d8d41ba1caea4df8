/*
 * Builds a list of every Places SDK place field, each wrapped in its own holder in the order the
 * enum declares them, and hands back the bare fields as a fresh list on each call.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlaceFieldList {
    private final List<FieldHolder> holders = new ArrayList<>();

    public PlaceFieldList() {
        this(Arrays.asList(Place.Field.values()));
    }

    private PlaceFieldList(List<Place.Field> fields) {
        for (Place.Field field : fields) {
            holders.add(new FieldHolder(field));
        }


    }





    /**
     * Returns a new list on each call, so a caller may change it without touching the held fields.
     */
    public List<Place.Field> getFields() {
        List<Place.Field> fields = new ArrayList<>();
        for (FieldHolder holder : holders) {
            fields.add(holder.field);
        }

        return fields;
    }

    private static final class FieldHolder {
        final Place.Field field;

        public FieldHolder(Place.Field field) {
            this.field = field;
        }

    }
}
