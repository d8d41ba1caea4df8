/*
 * Runs when the user confirms logout in TeacherPostedFragment's dialog: it marks the user as
 * unregistered in shared preferences, empties the local OwnPost table and opens BasicActivity.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;

final class LogoutConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    LogoutConfirmListener(TeacherPostedFragment teacherpostedfragment)
    {
        fragment =teacherpostedfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        SharedPreferences.Editor editor = fragment .prefs.edit();
        // The static flag is set first, so the in-memory value and the saved "Register" preference
        // both read "false".
        MainActivity.isRegistered  = "false";
        editor.putString("Register", MainActivity.isRegistered );
        editor.commit();
        // db is the static handle opened in the fragment's onCreateView, which runs before this
        // dialog can be shown.
        TeacherPostedFragment.db.execSQL(" delete  from OwnPost");

        Intent redirect = new Intent(fragment.getContext(), BasicActivity.class);
        fragment.startActivity(redirect);
    }

    private final TeacherPostedFragment fragment;
}
