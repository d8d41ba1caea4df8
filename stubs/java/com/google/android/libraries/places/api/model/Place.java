// Stand-in for Google Places' Place: just an id and a name (see AutocompleteActivity for how the id is made).
package com.google.android.libraries.places.api.model;

public final class Place {
    /**
     * Real Place.Field has more values.
     */
    public enum Field { ID, NAME, ADDRESS, LAT_LNG }

    private final String id;
    private final String name;

    public Place(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
