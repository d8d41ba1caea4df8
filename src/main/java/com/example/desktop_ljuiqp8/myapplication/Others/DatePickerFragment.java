package com.example.desktop_ljuiqp8.myapplication.Others;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;

import java.util.Calendar;

/*A fragment that have a calender to choose a date from it
* this fragment needed for DatePickerDialog to show a calender*/
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date, but since today is past the max date set below, the
        // dialog clamps the shown date into the allowed range.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
        Calendar minCalendar = Calendar.getInstance();
        // Lower bound is exactly 60 years before now, so the oldest date of birth accepted is
        // today's day and month 60 years ago.
        minCalendar.add(Calendar.YEAR, -60);
        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());

        Calendar maxCalendar = Calendar.getInstance();
        // Upper bound is 18 years before now; with today in a given year, anyone born later than
        // that same day 18 years ago cannot be picked.
        maxCalendar.add(Calendar.YEAR, -18);
        datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());


        return datePickerDialog;
    }

    //what happen when user chooses the date
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        //create the date with a specific format
        String date = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
        //put the date in the register screen's date of birth field
        RegisterAct.dobField.setText(date);

    }
}
