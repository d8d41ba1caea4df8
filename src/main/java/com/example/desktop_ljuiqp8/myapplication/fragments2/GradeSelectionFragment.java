/*
 * Shows a dialog of grade rows with multi-selection, over a list chosen by the "From" argument. On
 * the button click it writes the selected ids into the static selectedIds and the joined names
 * into the grade field of the screen that opened it. onCreateView must run before the click,
 * because it sets items, the static adapter and from. The static updateSelectedText rebuilds the
 * same two outputs from Teacher_UpdateProfile.grades without any dialog. onResume stops the back
 * key from closing the dialog.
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

public final class GradeSelectionFragment extends DialogFragment {

    /**
     * Held statically and replaced each time onCreateView runs; the click handler reads its items
     * back from here.
     */
    public static MultiSelectAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Ids of the last rebuilt selection; reset to empty at the start of each rebuild and left
     * empty when no grade is selected.
     */
    public static String selectedIds = "";
    /**
     * Copied from the "From" argument; 0 and 2 pick the list and the target field, and any other
     * value leaves items empty and writes no field.
     */
    public int from;
    /**
     * Starts empty and is then pointed at the opener's list by reference, so it is not a copy.
     */
    public List<ListItem> items = new ArrayList<>();


    /**
     * Uses only Teacher_UpdateProfile.grades and gradeField, no matter which screen opened the
     * dialog. Ids are joined by "," and names by "-", e.g. "2,5" and "G2-G5".
     */
    public static void updateSelectedText() {

        selectedIds = "";
        int i = 0;
        String str = "";
        int flag = 0;
        // Walks the grades in list order; unselected ones are skipped, and each selected one adds
        // its id and its name in MainActivity.language.
        for (;i < Teacher_UpdateProfile.grades.size(); i = i + 1)
        {
            if (!Teacher_UpdateProfile.grades.get(i).selected) {continue;}
            flag = 1;
            ListItem item = Teacher_UpdateProfile.grades.get(i);
            selectedIds = selectedIds + item.id.toString() + ",";
            // With a language other than En, Fr or Ar, the id is still added but no name is.
            if (MainActivity.language.equals("En"))

            {
                str = str + item.nameEn.toString() + "-";
            }else if (MainActivity.language.equals("Fr"))
            {
                str = str + item.nameFr.toString() + "-";
            }else if (MainActivity.language.equals("Ar"))
            {
                str = str + item.nameAr.toString() + "-";
            }
        }
        // flag is set only if at least one grade was selected, and only then do both strings end
        // with a separator to trim, so "2,5," becomes "2,5".
        if (flag == 1)
        {   selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            Teacher_UpdateProfile.gradeField.setText(str.substring(0, str.length() - 1));
            return;
        }
        // With nothing selected the field is cleared and selectedIds stays empty.
        Teacher_UpdateProfile.gradeField.setText("");
        return;
}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment_select_grade, container, false);
        // getArguments is used without a check, so the dialog has to be shown with a Bundle
        // holding "From".
        Bundle bundle = getArguments();
        // 0: opened from registration, 2: opened from the teacher profile update
        from = bundle.getInt("From");
        if(from ==0){
            items = RegisterAct.gradeList;
        }else{
            if(from ==2){
                items = Teacher_UpdateProfile.grades;
            }}

        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);


        // The click handler reads adapter.items rather than this.items, so the rows it joins are
        // whatever this adapter holds.
        adapter = new MultiSelectAdapter(items);
        recyclerView.setAdapter(adapter);
        Button btn_send = (Button) rootView.findViewById(R.id.button);
        btn_send.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                MultiSelectAdapter adapter2 = adapter;
                // Same join as updateSelectedText, but over the adapter's items, so it works for
                // both opening screens.
                selectedIds = "";
                int i = 0;
                String str = "";
                int flag = 0;
                for(;i < adapter2.items.size(); i = i + 1)
                if (!adapter2.items.get(i).selected) {
                    GradeSelectionFragment.this.dismiss();
                } else {
                    flag = 1;
                    ListItem item = adapter2.items.get(i);
                    selectedIds = selectedIds + item.id.toString() + ",";
                    if (MainActivity.language.equals("En"))

                    {
                        str = str + item.nameEn.toString() + "-";
                    }else if (MainActivity.language.equals("Fr"))
                    {
                        str = str + item.nameFr.toString() + "-";
                    }else if (MainActivity.language.equals("Ar"))
                    {
                        str = str + item.nameAr.toString() + "-";
                    }
                    GradeSelectionFragment.this.dismiss();
                }
                // Writes to the field of the screen given by from; selecting grades named G1 and
                // G3 from registration sets RegisterAct.gradeField to "G1-G3".
                if (flag == 1) {
                    GradeSelectionFragment.selectedIds = GradeSelectionFragment.selectedIds.substring(0, GradeSelectionFragment.selectedIds.length() - 1);
                    if(from ==0){
                        RegisterAct.gradeField.setText(str.substring(0, str.length() - 1));}
                    else{
                        if(from==2){
                            Teacher_UpdateProfile.gradeField.setText(str.substring(0, str.length() - 1));
                        }
                    }
                }
                else{
                    if(from ==0){
                        RegisterAct.gradeField.setText("");}
                    else {
                        if(from==2){
                            Teacher_UpdateProfile.gradeField.setText("");}
                    }}
                // Reached whether or not anything was selected, so an empty selection closes the
                // dialog with a cleared field.
                GradeSelectionFragment.this.dismiss();

            }
        });
        return rootView;

    }

    @Override
    public void onResume(){
        super.onResume();
        // Swallow the back key so the dialog stays open
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()  {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)  {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                // Every other key returns false and keeps its normal handling.
                return false;

            }
        });
    }
}
