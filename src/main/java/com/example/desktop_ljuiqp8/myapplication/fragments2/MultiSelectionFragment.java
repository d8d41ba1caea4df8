/*
 * Shows a searchable multi-select dialog of majors, taking its list and a context from the opener
 * chosen by the "From" argument. Typing in searchInput runs filter over items and swaps in a new
 * adapter over the matches, so the static adapter holds the rows currently shown. The button
 * handler clears the search, joins the selected rows from that adapter into selectedIds and the
 * major field of the opener, then dismisses. updateSelectedText rebuilds the same outputs from
 * Teacher_UpdateProfile.majors without the dialog. onResume keeps the back key from closing it.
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

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_UpdateProfile;
import com.example.desktop.myapplication.adapters.MultiSelectAdapter;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class MultiSelectionFragment extends DialogFragment {
    /**
     * Static and set by reference to the opener's major list; it keeps its value across dialogs
     * until onCreateView runs again with from 0 or 2.
     */
    public static ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Replaced on every search change and on each onCreateView; the click handler reads whichever
     * adapter is current.
     */
    public static MultiSelectAdapter adapter;

    /**
     * Copied from the "From" argument; 0 means registration and 2 the profile update, and it also
     * picks which major field the click writes.
     */
    public int from;
    public static String selectedIds = "";
    public static Context context;
    public static RecyclerView recyclerView;
    /**
     * Reassigned in each onCreateView; the watcher and the click handler read this static field,
     * so they act on the latest dialog's input.
     */
    public static AutoCompleteTextView searchInput;


    /**
     * Rebuilds selectedIds and the major field from Teacher_UpdateProfile.majors alone,
     * whatever screen opened the dialog. Ids are joined by "," and names by "-", in list order,
     * e.g. ids 3 and 7 selected give "3,7".
     */
    public static void updateSelectedText() {
        selectedIds = "";
        int i = 0;
        String str = "";
        int flag = 0;
        // Walks the majors in list order, skips unselected ones, and for each selected one adds
        // its id and its name in MainActivity.language.
        for (;i < Teacher_UpdateProfile.majors.size(); i = i + 1)
        {
            if (!Teacher_UpdateProfile.majors.get(i).selected) {continue;}
            flag = 1;
            ListItem item = Teacher_UpdateProfile.majors.get(i);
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

        }
        // Both strings end with a separator only when flag was set, so trimming one character
        // turns "3,7," into "3,7" and "Math-Physics-" into "Math-Physics".
        if (flag == 1)
        {   selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            Teacher_UpdateProfile.majorField.setText(str.substring(0, str.length() - 1));
            return;
        }
        // No selected major clears the field and leaves selectedIds empty.
        Teacher_UpdateProfile.majorField.setText("");
        return;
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
                return false;

            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_multi__selection, container, false);
        Bundle bundle = getArguments();
        // 0: opened from registration, 2: opened from the teacher profile update
         from = bundle.getInt("From");
        // Any other from leaves context and items as an earlier dialog set them, since both are
        // static.
        if(from ==0){
                MultiSelectionFragment.context = RegisterAct.appContext;
                items = RegisterAct.majorList;
            }else{
                if(from ==2){
            MultiSelectionFragment.context = Teacher_UpdateProfile.context;
                    items = Teacher_UpdateProfile.majors;
        }}
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv);

        recyclerView.setHasFixedSize(true);

        // Each setLayoutManager call replaces the previous one, so the last call before the
        // adapter is set is the manager in use until the search watcher installs another.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));



        // searchInput
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.txt_search);
        // The threshold only affects the AutoCompleteTextView dropdown; the list itself is
        // filtered by the watcher below on every change.
        searchInput.setThreshold(1);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s){
                // Reads the whole field rather than s; an empty string matches every name, because
                // contains("") is true, so clearing the field brings back the full list.
                final String str = searchInput.getText().toString();
                ArrayList<ListItem> filteredList = filter(items, str);
                // The filtered list holds the same ListItem objects as items, so a selected flag
                // on an item is seen in both the filtered view and the full list.
                adapter = new MultiSelectAdapter(filteredList);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();  // data set changed
                if(filteredList.size()>0){
                    adapter.notifyDataSetChanged();
                }


            }

        });
        // Initial adapter over the full list, used until the first search change.
        adapter = new MultiSelectAdapter(items);
        recyclerView.setAdapter(adapter);

        final Button btn_send = (Button) rootView.findViewById(R.id.button);
        btn_send.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                // Clearing the search first makes afterTextChanged swap in an adapter over all
                // items, so selected rows hidden by the search are counted and written too.
                searchInput.setText("");
                MultiSelectAdapter adapter2 = adapter;
                selectedIds = "";
                int i = 0;
                String str = "";
                int flag = 0;
                // After the clear above, the adapter's items hold the full list, joined here in
                // list order.
                for(;i < adapter2.items.size(); i = i + 1)
                    if (!adapter2.items.get(i).selected) {
                        MultiSelectionFragment.this.dismiss();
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
                        MultiSelectionFragment.this.dismiss();
                    }
                // Selecting Math and Physics from the profile screen in English sets
                // Teacher_UpdateProfile.majorField to "Math-Physics".
                if (flag == 1) {
                    MultiSelectionFragment.selectedIds = MultiSelectionFragment.selectedIds.substring(0, MultiSelectionFragment.selectedIds.length() - 1);
                    if(from ==0){
                        RegisterAct.majorField.setText(str.substring(0, str.length() - 1));}
                    else{
                        if(from==2){
                            Teacher_UpdateProfile.majorField.setText(str.substring(0, str.length() - 1));
                        }
                    }
                }
                else{
                    // With nothing selected, only the field of the matching opener is cleared; any
                    // other from changes no field.
                    if(from ==0){
                        RegisterAct.majorField.setText("");}
                    else {
                        if(from==2){
                            Teacher_UpdateProfile.majorField.setText("");}
                    }}
                MultiSelectionFragment.this.dismiss();

            }
        });
        return rootView;

    }

    /**
     * Case-insensitive substring match of s against each item's name in MainActivity.language, so
     * "bio" matches "Biology". It keeps list order and the original objects, and returns a new
     * list, leaving items unchanged.
     */
    private ArrayList<ListItem> filter(List<ListItem> items, String s){
        String search = s.toLowerCase();

        ArrayList<ListItem> filteredList = new ArrayList<>();

        for(ListItem item : items){

                String name = null;
                if(MainActivity.language.equals("Fr")){
                    name = item.nameFr.toLowerCase();
                }else if(MainActivity.language.equals("En"))
                {
                    name = item.nameEn.toLowerCase();
                }else if(MainActivity.language.equals("Ar"))
                {
                    name = item.nameAr.toLowerCase();
                }

                if(name.contains(search)){
                    filteredList.add(item);
                }

        }

        return filteredList;
    }
}
