/*
 * Shows a searchable dialog for picking subjects from a shared ListItem list chosen by the "From"
 * argument: 0 for registration, 1 for the search screen and 2 for the profile editor. Typing in
 * the search field filters that list by the name in the current language and swaps in a new
 * MultiSelectAdapter over the matches. On OK the search text is cleared first. The current
 * adapter's selected items then become a comma-separated id string in selectedIds and a
 * dash-separated name text in the caller's subject field. updateSelectedSubjects rebuilds the
 * profile values without the dialog, and the back key is swallowed.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_UpdateProfile;
import com.example.desktop.myapplication.adapters.MultiSelectAdapter;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public final class SubjectSelectFragment extends DialogFragment {
    /**
     * Replaced on every search change; the OK handler reads whichever adapter is current at that
     * moment.
     */
    public static MultiSelectAdapter adapter;
    /**
     * Static so the text watcher and the OK handler work on the same view.
     */
    public static AutoCompleteTextView searchField;
    /**
     * Ids of the selected subjects joined by commas; empty when nothing is chosen.
     */
    public static String selectedIds = "";
    /**
     * Static, so the value from the most recently opened dialog is shared by all instances.
     */
    public static int fromType;
    public static RecyclerView subjectList;
    /**
     * Set from the calling screen's static context according to fromType.
     */
    public static Context context;

    /**
     * Replaced by the caller's list in onCreateView, so searches filter that list itself.
     */
    ArrayList<ListItem> subjects = new ArrayList<ListItem>();
    TextView titleView;

    /**
     * Rebuilds selectedIds and the profile subject text from Teacher_UpdateProfile.subjects,
     * e.g. ids 3 and 7 give "3,7" and "Math-Physics".
     */
    public static void updateSelectedSubjects() {

        selectedIds = "";
        String selectedText = "";
        boolean have = false;
        for (int i = 0; i < Teacher_UpdateProfile.subjects.size(); i++) {
            ListItem singleItem = Teacher_UpdateProfile.subjects.get(i);
            if (singleItem.selected) {
                selectedIds += singleItem.id.toString() + ",";
                if (MainActivity.language.equals("En"))
                    selectedText += singleItem.nameEn.toString() + "-";
                else if (MainActivity.language.equals("Fr"))
                    selectedText += singleItem.nameFr.toString() + "-";
                else if (MainActivity.language.equals("Ar"))
                    selectedText += singleItem.nameAr.toString() + "-";
                have = true;
            }
        }
        // The trim runs only after at least one selection, and it removes the trailing "," and
        // "-".
        if (have) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            selectedText = selectedText.substring(0, selectedText.length() - 1);
            Teacher_UpdateProfile.subjectField.setText(selectedText);
        } else {
            Teacher_UpdateProfile.subjectField.setText("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__selec_t_subject, container, false);
        // normal dialog style with a holo theme without action bar
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);


        subjects.clear();
        // The caller must supply arguments; a missing "From" key reads as 0, the registration
        // case.
        fromType = getArguments().getInt("From");

        subjectList = (RecyclerView) view.findViewById(R.id.rv);


        // Any "From" value other than 0, 1 or 2 leaves subjects empty and context unchanged.
        if (fromType == 0) {
            context = RegisterAct.appContext;
            subjects = RegisterAct.subjectList;

        } else if (fromType == 2) {
            context = Teacher_UpdateProfile.context;
            subjects = Teacher_UpdateProfile.subjects;
        }else if(fromType == 1){
            context = BasicActivity.context;
            subjects = SearchFragment.subjectList;
        }
        this.titleView = (TextView) view.findViewById(R.id.TText);
        // Only the search screen (From 1) gets the student-facing title; the other callers keep
        // the layout's text.
        if (fromType == 1) {
            this.titleView.setText(getResources().getString(R.string.subjectForStudent));
        }
        subjectList.setHasFixedSize(true);
        subjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        subjectList.setItemViewCacheSize(20);
        subjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        subjectList.setDrawingCacheEnabled(true);
        subjectList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        subjectList.setNestedScrollingEnabled(false);
        subjectList.setFocusable(false);
        subjectList.setLayoutManager(new LinearLayoutManager(getActivity()));


        searchField = (AutoCompleteTextView) view.findViewById(R.id.txt_search);

        // Each edit builds a new adapter over the matching items instead of changing the current
        // one.
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchField.getText().toString();
                // Filtering always starts from the full subjects list, not from the previous
                // result.
                ArrayList<ListItem> filtered = filter(subjects, text);

                // The new adapter replaces the static one, and the OK handler reads that static
                // adapter.
                adapter = new MultiSelectAdapter(filtered);
                subjectList.setLayoutManager(new LinearLayoutManager(getContext()));
                subjectList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (filtered.size() > 0) {
                    adapter.notifyDataSetChanged();
                }

            }
        });


        // The first adapter covers the whole list and is used until the first text change.
        adapter = new MultiSelectAdapter(subjects);
        subjectList.setAdapter(adapter);
        Button okButton = (Button) view.findViewById(R.id.button);





        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing the search fires afterTextChanged, which installs an adapter over the
                // full list, so the loop below sees every subject, including selected ones that
                // the filter was hiding.
                searchField.setText("");


                selectedIds = "";
                // This local list shadows the field; it holds the current adapter's items.
                List<ListItem> subjects = adapter.items;
                String selectedText = "";
                boolean have = false;
                for (int i = 0; i < subjects.size(); i++) {
                    ListItem singleItem = subjects.get(i);
                    if (singleItem.selected) {
                        selectedIds += singleItem.id.toString() + ",";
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
                // For example, with ids 4 and 9 selected, "4,9," is trimmed to "4,9", and the text
                // goes to the field of the screen given by fromType.
                if (have) {
                    selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                    selectedText = selectedText.substring(0, selectedText.length() - 1);
                    if (fromType == 0)
                        RegisterAct.subjectField.setText(selectedText);
                    else if (fromType == 1)
                        SearchFragment.subjectInput.setText(selectedText);
                    else if (fromType == 2)
                        Teacher_UpdateProfile.subjectField.setText(selectedText);
                } else {
                    // With nothing selected, the caller's field is cleared and selectedIds stays
                    // empty.
                    if (fromType == 0)
                        RegisterAct.subjectField.setText("");
                    else if (fromType == 1)
                        SearchFragment.subjectInput.setText("");
                    else if (fromType == 2)
                        Teacher_UpdateProfile.subjectField.setText("");
                }
                dismiss();
            }
        });


        return view;

    }

    /**
     * Case-insensitive substring match on the item's name in the current language; "mat" matches
     * "Math", and an empty query keeps every item.
     */
    private ArrayList<ListItem> filter(ArrayList<ListItem> items, String query) {
        query = query.toLowerCase();

        final ArrayList<ListItem> filteredModeList = new ArrayList<>();
        for (ListItem model : items) {
            String text = null;
            if (MainActivity.language.equals("Fr"))
                text = model.nameFr.toLowerCase();
            else if (MainActivity.language.equals("En"))
                text = model.nameEn.toLowerCase();
            else if (MainActivity.language.equals("Ar"))
                text = model.nameAr.toLowerCase();


            if (text.contains(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is the dialog created by the base class; it is expected to exist by onResume.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the back key so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    }
                    // Consuming both the press and the release of back means the dialog does not
                    // cancel on back.
                    return true;
                }
                return false;
            }
        });
    }
}
