/*
 * Closes the logout confirmation dialog when its negative button is pressed, cancelling it and
 * leaving preferences and the local database untouched.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogCancelListener(TeacherPostedFragment teacherpostedfragment)
    {
        fragment =teacherpostedfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    private final TeacherPostedFragment fragment;
}
