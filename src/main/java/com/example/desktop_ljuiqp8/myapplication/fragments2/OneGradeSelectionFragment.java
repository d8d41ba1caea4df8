/*
 * Shows a single-select grade dialog over SearchFragment.gradeList. On the button click it writes
 * the chosen grade's id to the static selectedIds and its name to SearchFragment.gradeInput. The
 * list is fixed, and from decides only whether a selected name is written. The join loop has the
 * same shape as in the multi-select dialogs, so one selected row gives one id and one name with no
 * separators, e.g. "4" and "G4". onResume keeps the back key from closing the dialog.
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
import com.example.desktop.myapplication.adapters.SingleSelectAdapter;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

public final class OneGradeSelectionFragment extends DialogFragment {



    /**
     * Held statically and replaced each time onCreateView runs; the click handler reads its items
     * back.
     */
    public static SingleSelectAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Holds the chosen id after the click, e.g. "4", and is empty when no row was selected.
     */
    public static String selectedIds = "";
    /**
     * Only 1 writes a selected name; the empty-selection branch clears SearchFragment.gradeInput
     * whatever from is.
     */
    public int from;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragmment_select__one_grade, container, false);

        // getArguments is used without a check, so the dialog has to be shown with a Bundle
        // holding "From".
        Bundle bundle = getArguments();
        // 1: opened from the search screen
        from = bundle.getInt("From");

        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);



        // Reads SearchFragment.gradeList directly, so from does not change which grades are
        // listed.
        adapter = new SingleSelectAdapter(SearchFragment.gradeList);
        recyclerView.setAdapter(adapter);
        Button btn_send = (Button) rootView.findViewById(R.id.button);
        btn_send.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                SingleSelectAdapter adapter2 = adapter;
                selectedIds = "";
                int i = 0;
                String str = "";
                int flag = 0;
                // Joins every selected row in list order, then the trailing "," and "-" are
                // trimmed below.
                for(;i < adapter2.items.size(); i = i + 1)
                if (!adapter2.items.get(i).selected) {
                    OneGradeSelectionFragment.this.dismiss();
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
                    OneGradeSelectionFragment.this.dismiss();
                }
                if (flag == 1) {
                    OneGradeSelectionFragment.selectedIds = OneGradeSelectionFragment.selectedIds.substring(0, OneGradeSelectionFragment.selectedIds.length() - 1);
                    // For other values of from, selectedIds is still updated but the input field
                    // is left as it was.
                    if(from ==1){
                        SearchFragment.gradeInput.setText(str.substring(0, str.length() - 1));}
                }
                else{
                    SearchFragment.gradeInput.setText("");
                }
                OneGradeSelectionFragment.this.dismiss();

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
                // Every other key returns false and keeps its normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return false;

            }
        });
    }

}
