package com.example.desktop.myapplication.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

import java.util.List;

//adapter made to be user for set multiple select, this means that choosing for example
    //your interested you can choose more than one
public final class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MultiSelectViewHolder> {
    /**
     * Selection state lives on each ListItem, so the caller's list shows what the user picked
     * after the screen closes.
     */
    public List<ListItem> items;
    public MultiSelectAdapter(List<ListItem> items){
        //initilizing
        this.items=items;
    }
    @Override
    public final int getItemCount() {
        //return how many rows
        return items.size();
    }
    @Override
    public final void onBindViewHolder(final MultiSelectViewHolder holder, final int position) {
        //get the name of the item depending on the current language
        if(MainActivity.language.equals("En")) {
            holder.nameView.setText(items.get(position).nameEn);//get english item's name from ListItem item
        }
        else if(MainActivity.language.equals("Fr")) {
            holder.nameView.setText(items.get(position).nameFr);//get french item's name from ListItem item
        }
        else if(MainActivity.language.equals("Ar")) {
            holder.nameView.setText(items.get(position).nameAr);//get arabic item's name from ListItem item
        }

        //when user click on the row to select it
        //changes the image
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            // Toggles only this row; other rows are untouched, so any number can be selected at
            // once.
            public final void onClick(View v) {
                //for multi selection, we may select 1, 2 choices or more
                if(items.get(position).selected) {//if selected once, then unselect it and hide the done icon
                    items.get(position).selected=false;
                    holder.doneIcon.setVisibility(View.GONE);
                }
                else{//else is not selected, then select it and show done icon
                    items.get(position).selected=true;
                    holder.doneIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both branches are set so a recycled view never carries the icon state of another row.
        if(items.get(position).selected) {//if was selected before, show done icon
            holder.doneIcon.setVisibility(View.VISIBLE);
        } else {//if was not selected, hide the done icon
            holder.doneIcon.setVisibility(View.GONE);
        }

    }
    @Override
    public final MultiSelectViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        //inflate the layout that we have created
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.multi_selection_row_recycler, null);
        return new MultiSelectViewHolder(itemView);
    }
    public static final class MultiSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;//for showing item's name for example (a food name)
        public RelativeLayout rowLayout;//to set onClick listener
        public ImageView doneIcon;//it's a done icon that we give user as feedback that he selected this

        public MultiSelectViewHolder(View v) {
            //we only initilize all the above elements and contain them in the holder
            super(v);
            nameView = v.findViewById(R.id.VariablesName);
            rowLayout = v.findViewById(R.id.L1);
            doneIcon=v.findViewById(R.id.done);//get the done icon view
        }
    }
}
