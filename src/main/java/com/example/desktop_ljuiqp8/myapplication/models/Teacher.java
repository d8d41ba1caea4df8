/*
 * Holds one teacher's fifteen text fields as a Parcelable, so the record can travel between
 * screens in an Intent or Bundle. writeToParcel writes the fields in a fixed order. The private
 * Parcel constructor reads them back in that same order through the full constructor. Those two
 * orders must always change together.
 */
package com.example.desktop_ljuiqp8.myapplication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One teacher account as listed in search results and favorites; the fields follow the column
 * order of the Favteacher0 table. Id lists (majors, grades, days, subjects) are joined by ",", place
 * names by "-".
 */
public final class Teacher implements Parcelable {
    /**
     * The fields are public and mutable. The constructors store values as given, null included.
     */
    public String accountId, fullName, dob, dateActivity, gender, phone, language, notes,
            majorNames, grade, days, visible, subjectId, location, imageUrl;

    public Teacher(String accountId, String fullName, String dob, String dateActivity, String gender,
                   String phone, String language, String notes, String majorNames, String grade,
                   String days, String visible, String subjectId, String location, String imageUrl) {
        this.accountId = accountId;
        this.fullName = fullName;
        this.dob = dob;
        this.dateActivity = dateActivity;
        this.gender = gender;
        this.phone = phone;
        this.language = language;
        this.notes = notes;
        this.majorNames = majorNames;
        this.grade = grade;
        this.days = days;
        this.visible = visible;
        this.subjectId = subjectId;
        this.location = location;
        this.imageUrl = imageUrl;
    }

    // the account as the profile screen loads it: no date of birth, subjects or places
    public Teacher(String accountId, String fullName, String dateActivity, String gender, String phone,
                   String language, String notes, String majorNames, String grade, String days,
                   String visible, String imageUrl) {
        // The absent dob, subjectId and location become "", not null.
        this(accountId, fullName, "", dateActivity, gender, phone, language, notes, majorNames, grade,
                days, visible, "", "", imageUrl);
    }

    private Teacher(Parcel in) {
        // Java evaluates arguments left to right, so the fifteen reads fill the parameters in the
        // order writeToParcel wrote them.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This matches the read order in the Parcel constructor. writeString accepts null, so a
        // null field reads back as null.
        for (String value : new String[]{accountId, fullName, dob, dateActivity, gender, phone, language,
                notes, majorNames, grade, days, visible, subjectId, location, imageUrl}) {
            out.writeString(value);
        }
    }

    /**
     * Android requires this static CREATOR to rebuild Teacher objects and arrays from a Parcel.
     */
    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
