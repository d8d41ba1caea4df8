/*
 * Shows a dialog where the user builds a list of places through the Places autocomplete screen,
 * for one of three callers chosen by the "From" argument: 0 for registration, 1 for teaching or
 * search, 2 for profile update. Each caller has its own pair of static strings: names joined with
 * '-' and place ids joined with ','. Because these are static, picks persist and keep accumulating
 * across dialog openings until Reset clears them. The OK button copies the names into the caller's
 * static input view and dismisses. The dialog can be closed only through its buttons, because
 * outside touches and the back key are both blocked.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments2;

import Font_Class.RegularTextVieux;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_UpdateProfile;
import com.example.desktop_ljuiqp8.myapplication.fragments.PlaceFieldList;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

public final class LocationSelectFragment extends DialogFragment {
    public static String teachingLocationIds = "";
    public static String registerLocationIds = "";
    /**
     * Starts as null rather than empty, and is first assigned when a place is picked while
     * updateLocationNames is empty.
     */
    public static String updateLocationIds;
    public static String teachingLocationNames = "";
    public static String registerLocationNames = "";
    public static String updateLocationNames = "";
    TextView teachingLabel, selectButton, resetButton;
    EditText locationInput;
    /**
     * Copied from the "From" argument in onCreateView and consulted by every handler to pick which
     * static pair to read or change.
     */
    public int source;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code passed to startActivityForResult by the select button, so only
        // autocomplete results are handled here.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Names are joined with '-', place ids with ','
                if (source == 1) {
                    // The names string being empty marks an empty list, so the first pick is
                    // stored without a separator. Example: after "A" is stored, picking "B" gives
                    // names "A-B" and ids "idA,idB".
                    if (!teachingLocationNames.equals("")) {
                        teachingLocationNames = teachingLocationNames + "-" + place.getName();
                        teachingLocationIds = teachingLocationIds + "," + place.getId();
                    } else {
                        teachingLocationNames = "" + place.getName();
                        teachingLocationIds = "" + place.getId();
                    }
                    locationInput.setText(teachingLocationNames);
                } else if (source == 2) {
                    if (!updateLocationNames.equals("")) {
                        updateLocationNames = updateLocationNames + "-" + place.getName();
                        updateLocationIds = updateLocationIds + "," + place.getId();
                    } else {
                        updateLocationNames = "" + place.getName();
                        updateLocationIds = "" + place.getId();
                    }
                    locationInput.setText(updateLocationNames);
                } else {
                    if (!registerLocationNames.equals("")) {
                        registerLocationNames = registerLocationNames + "-" + place.getName();
                        registerLocationIds = registerLocationIds + "," + place.getId();
                    } else {
                        registerLocationNames = "" + place.getName();
                        registerLocationIds = "" + place.getId();
                    }
                    locationInput.setText(registerLocationNames);
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR || resultCode == Activity.RESULT_CANCELED) {
                Autocomplete.getStatusFromIntent(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select__location, container, false);
        // Bundle.getInt returns 0 when the key is absent, so a missing argument behaves as the
        // registration caller. getArguments() must be non-null.
        source = getArguments().getInt("From");

        // Together with the key listener set in onResume, this leaves the buttons as the only way
        // to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        locationInput = view.findViewById(R.id.EText);
        // Reopening shows the places already accumulated for this caller.
        if (source == 1)
            locationInput.setText(teachingLocationNames);
        else if (source == 2)
            locationInput.setText(updateLocationNames);
        else
            locationInput.setText(registerLocationNames);
        teachingLabel = view.findViewById(R.id.T1);
        if (source == 1) {
            // Only the teaching caller changes the label; the others keep the layout's text.
            teachingLabel.setText(getResources().getString(R.string.TeachingLoction));
        }
        Button btn = view.findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into a static view owned by the calling screen, which must already have
                // been created. Sources outside 0–2 update nothing but still dismiss.
                if (source == 0)
                    RegisterAct.locationField.setText(registerLocationNames);
                else if (source == 1)
                    SearchFragment.locationInput.setText(teachingLocationNames);
                else if (source == 2)
                    Teacher_UpdateProfile.locationField.setText(updateLocationNames);
                dismiss();
            }
        });


        // The Places SDK is initialized once per process, so later openings skip this call.
        if (!Places.isInitialized()) {
            Places.initialize(getActivity().getApplicationContext(), "YOUR_PLACES_API_KEY");
        }
        selectButton = view.findViewById(R.id.select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceFieldList pl = new PlaceFieldList();
                // Autocomplete is restricted to the country code "LB" and returns the place fields
                // listed by PlaceFieldList.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, pl.getFields()).setCountry("LB")
                        .build(getActivity().getApplicationContext());
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under code 123.
                startActivityForResult(intent, 123);
            }
        });
        resetButton = view.findViewById(R.id.Reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgBox();
            }
        });
        return view;

    }

    // Asks for confirmation before clearing the selected locations
    public void showMsgBox() {
        // Builds the confirmation dialog with a custom text view as its whole content, instead of
        // a plain message.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        RegularTextVieux tv = new RegularTextVieux(getContext());
        tv.setText((getContext().getString(R.string.Areyousure)));
        tv.setPadding(30, 20, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(18);
        tv.setTextColor(Color.BLACK);
        alert.setView(tv);
        alert.setPositiveButton(getContext().getString(R.string.Clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Clearing empties both the ids and names of the current caller and blanks that
                // caller's view, so a later pick starts a fresh list.
                if (source == 0) {
                    registerLocationIds = "";
                    registerLocationNames = "";
                    RegisterAct.locationField.setText(registerLocationNames);
                } else if (source == 1) {
                    teachingLocationIds = "";
                    teachingLocationNames = "";
                    SearchFragment.locationInput.setText(teachingLocationNames);
                } else if (source == 2) {
                    updateLocationIds = "";
                    updateLocationNames = "";
                    Teacher_UpdateProfile.locationField.setText(updateLocationNames);
                }
                // The dialog's own input is cleared for every source, even one outside 0–2 whose
                // static strings are left untouched.
                locationInput.setText("");
            }
        });

        alert.setNegativeButton(getContext().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the confirmation, and the selections stay as they were.
                dialog.cancel();
            }
        });
        final AlertDialog dialog = alert.create();

        // The width is changed after show(), on the shown dialog's window attributes.
        dialog.show();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The confirmation is set to 70% of the screen width. For example, a 1080 px wide screen
        // gives 756 px.
        lp.width = (int) (width * 0.7f);
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Swallow the back key so the dialog is only closed by its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes both the down and up events of the back key. Every other key returns
                // false and gets default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                    }
                    return true;
                }
                return false;
            }
        });
    }

}
