/*
 * Holds one selectable entry: an id, names in English, French and Arabic, and a selected flag that
 * starts false. Entries are ordered by the English or French name according to
 * MainActivity.language.
 */
package com.example.desktop_ljuiqp8.myapplication.models;

import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;

public final class ListItem implements Comparable {
    public String id, nameEn, nameFr, nameAr;
    public boolean selected;


    public ListItem(String id, String nameEn, String nameFr, String nameAr) {
        this.id = id;
        this.nameEn = nameEn;
        this.nameFr = nameFr;
        this.nameAr = nameAr;
        selected = false;
    }


    // Sorts by the name in the current app language
    @Override
    public final int compareTo(Object o) {
        ListItem other = (ListItem) o;
        // Any language value other than "Fr" or "En" returns 0, so every pair compares equal. A
        // stable sort then keeps the original order.
        if (MainActivity.language.equals("Fr")) {
            return this.nameFr.compareTo(other.nameFr);
        } else if (MainActivity.language.equals("En")) {
            return this.nameEn.compareTo(other.nameEn);
        }
        return 0;
    }
}
