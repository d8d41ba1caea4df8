// Stand-in for Google Places' AutocompleteActivityMode: the mode is carried in the intent but does not change the screen.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
