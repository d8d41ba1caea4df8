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

//adapter made to be user for set single select, this means that choosing for example
    //your information(gender) you only choose one or another, male? female? one of them
public final class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleSelectViewHolder> {
    public List<ListItem> items;
    /**
     * Static, so the last selected index is shared by every instance of this adapter and survives
     * a new adapter being built.
     */
    public static int selectedPosition = 0;

    public SingleSelectAdapter(List<ListItem> items) {
        //initilizing the items
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        //return how many rows
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final SingleSelectViewHolder holder, final int position) {
        //get the name of the item depending on the current language
        if (MainActivity.language.equals("En")) {
            holder.nameView.setText(items.get(position).nameEn);//get english item's name from ListItem item
        } else if (MainActivity.language.equals("Fr")) {
            holder.nameView.setText(items.get(position).nameFr);//get french item's name from ListItem item
        } else if (MainActivity.language.equals("Ar")) {
            holder.nameView.setText(items.get(position).nameAr);//get arabic item's name from ListItem item
        }

        // Both branches are set so a recycled view never carries the icon state of another row.
        if (items.get(position).selected) {//if was selected, then show the done icon
            holder.doneIcon.setVisibility(View.VISIBLE);
        } else {//if was not selected, then hide the done icon
            holder.doneIcon.setVisibility(View.GONE);
        }

        //when user click on the row to select it (done icon will appear)
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            // Clicking the selected row clears it, so zero items selected is possible as well as
            // one.
            public final void onClick(View v) {
                // if the clicked one is the same as the selected, then unselect it and hide the done icon
                if (items.get(position).selected) {
                    items.get(position).selected = false;
                    holder.doneIcon.setVisibility(View.GONE);
                } else {
                    //else if the clicked one is not the same as the selected
                    //1)we should unselect the previous one and hide the done icon
                    if (selectedPosition < items.size()) items.get(selectedPosition).selected = false;
                    // Rebinds the old row so its icon is hidden by onBindViewHolder, since this
                    // holder only points at the clicked row.
                    notifyItemChanged(selectedPosition);
                    //2)save the selected position
                    selectedPosition = position;
                    //3)select it and show the done icon
                    items.get(position).selected = true;
                    holder.doneIcon.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public final SingleSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the layout that we have created (inflating it)
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.multi_selection_row_recycler, null);
        return new SingleSelectViewHolder(itemView);
    }

    public static final class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;//to show item's name for example (a language name)
        public RelativeLayout rowLayout;//to set onClick
        public ImageView doneIcon;//done icon to user can see it. or not see it, if hide

        public SingleSelectViewHolder(View v) {
            //we only initilize all the above elements and contain them in the holder
            super(v);
            nameView = v.findViewById(R.id.VariablesName);//initilize the name view
            rowLayout = v.findViewById(R.id.L1);//get the row's layout for reusability
            doneIcon = v.findViewById(R.id.done);//get the done icon view for reusability
        }
    }
}
