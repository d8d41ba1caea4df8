/*
 * Shows a dialog for picking lesson days from a shared list of ListItem objects, chosen by the
 * "From" argument: 0 for the registration screen and 2 for the profile editor. A
 * MultiSelectAdapter renders the items. The OK button turns the selected items into a
 * comma-separated id string in the static selectedDays and a dash-separated name text written to
 * the caller's day field. updateSelectedDays rebuilds the same values from
 * Teacher_UpdateProfile.days without opening the dialog. The back key cannot close the dialog.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_UpdateProfile;
import com.example.desktop.myapplication.adapters.MultiSelectAdapter;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class DaySelectFragment extends DialogFragment {
    /**
     * Static so the OK handler can read the selection; it is replaced on each onCreateView.
     */
    public static MultiSelectAdapter dayAdapter;
    /**
     * Ids of the selected days joined by commas, for example "1,3"; empty when nothing is chosen.
     */
    public static String selectedDays ="";
    public static RecyclerView dayList;
    /**
     * Points at the caller's own list, not a copy; any other "From" value leaves it as this empty
     * list.
     */
    public List<ListItem> days = new ArrayList<ListItem>();
    /**
     * 0 means the registration screen and 2 the profile editor; any other value shows an empty
     * list and updates no field.
     */
    public int fromType;

    /**
     * For example, with items 1 and 3 selected and the language "En", selectedDays becomes "1,3"
     * and the profile field shows the two English names joined by "-".
     */
    public static void updateSelectedDays() {
        selectedDays ="";
        String selectedText ="";
        boolean have = false;
        for (int i = 0; i < Teacher_UpdateProfile.days.size(); i++) {
            ListItem singleItem = Teacher_UpdateProfile.days.get(i);
            if (singleItem.selected) {
                selectedDays += singleItem.id.toString()+ ",";
                if (MainActivity.language.equals("En"))
                    selectedText += singleItem.nameEn.toString() + "-";
                else if (MainActivity.language.equals("Fr"))
                    selectedText += singleItem.nameFr.toString() + "-";
                else if (MainActivity.language.equals("Ar"))
                    selectedText += singleItem.nameAr.toString() + "-";
                have = true;
            }
        }
        // The trim runs only when at least one item was selected, and it drops the trailing ","
        // and "-" that the loop leaves.
        if (have) {
            selectedDays = selectedDays.substring(0, selectedDays.length() - 1);
            selectedText = selectedText.substring(0, selectedText.length() - 1);
            Teacher_UpdateProfile.dayField.setText(selectedText);
        } else {
            Teacher_UpdateProfile.dayField.setText("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__select_day, container, false);


        // The caller must supply arguments; a missing "From" key reads as 0, the registration
        // case.
        fromType = getArguments().getInt("From");

        if (fromType == 0) {
            days = RegisterAct.dayList;

        } else if (fromType == 2) {
            days = Teacher_UpdateProfile.days;
            System.out.println("the 2   " + Teacher_UpdateProfile.days);

        }

        dayList = (RecyclerView) view.findViewById(R.id.rv);
        dayList.setHasFixedSize(true);
        dayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        dayList.setItemViewCacheSize(20);
        dayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        dayList.setDrawingCacheEnabled(true);
        dayList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        dayList.setNestedScrollingEnabled(false);
        dayList.setFocusable(false);

        // The adapter is built on days, and the OK handler later reads the selection back from its
        // items.
        dayAdapter = new MultiSelectAdapter(days);
        dayList.setAdapter(dayAdapter);
        dayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button okButton = (Button) view.findViewById(R.id.button);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedDays="";
                // The selection is read from the adapter's items rather than from the days field.
                List<ListItem> days = dayAdapter.items;
                String selectedText = "";
                boolean have=false;
                for (int i = 0; i < days.size(); i++) {
                    ListItem singleItem = days.get(i);
                    if (singleItem.selected) {
                        selectedDays+= singleItem.id.toString()+",";
                        if (MainActivity.language.equals("En"))
                            selectedText += singleItem.nameEn.toString() + "-";
                        else if (MainActivity.language.equals("Fr"))
                            selectedText += singleItem.nameFr.toString() + "-";
                        else if (MainActivity.language.equals("Ar"))
                            selectedText += singleItem.nameAr.toString() + "-";
                        have = true;

                        dismiss();
                    } else {
                        dismiss();
                    }
                }
                // The text goes to the day field of the screen that opened the dialog.
                if (have) {
                    // For example, with ids 2 and 5 selected, "2,5," is trimmed to "2,5".
                    selectedDays = selectedDays.substring(0, selectedDays.length() - 1);
                    selectedText = selectedText.substring(0, selectedText.length() - 1);
                    if (fromType == 0)
                        RegisterAct.dayField.setText(selectedText);
                    else if (fromType == 2)
                        Teacher_UpdateProfile.dayField.setText(selectedText);
                } else {
                    // With nothing selected, the caller's field is cleared and selectedDays stays
                    // empty.
                    if (fromType == 0)
                        RegisterAct.dayField.setText("");
                    else if (fromType == 2)
                        Teacher_UpdateProfile.dayField.setText("");
                }
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, when the dialog exists, and set again on every resume.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the back key so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    }
                    // Returning true for both the press and the release consumes the back key, so
                    // it never reaches the dialog's default cancel.
                    return true;
                }
                return false;
            }
        });
    }
}
