package com.example.desktop.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Informtion;
import com.example.desktop_ljuiqp8.myapplication.models.Teacher;
import com.example.desktop_ljuiqp8.myapplication.fragments2.ToastFragment;

import java.util.List;

/**
 * Rows come from teachers; visibleTeachers is always the same list object, so removing from it
 * also shrinks teachers.
 */
public final class FavoriteTeacherAdapter extends RecyclerView.Adapter<FavoriteTeacherAdapter.FavoriteViewHolder> {
    List<Teacher> teachers;
    public Activity activity;
    public Context context;
    String fromScreen;
    SQLiteDatabase database;
    private List<Teacher> visibleTeachers;

    //Constructor
    public FavoriteTeacherAdapter(List<Teacher> teachers, Activity activity, Context context, String fromWhichActivity) {
        //initiliazing
        this.teachers = teachers;
        // Same reference as teachers, not a copy; updateTeachers replaces both together.
        this.visibleTeachers = teachers;//visible teachers
        this.fromScreen = fromWhichActivity;//determine which activity/fragment used the adapter
        this.activity = activity;//which activity that used this adapter
        this.context = context;//context of which activity used this adapter

        //SQLite creation
        database = context.openOrCreateDatabase("TeacherFinder", Context.MODE_PRIVATE, null);
        // Fifteen columns, in the same order as the fifteen values in the insert below; changing
        // one needs the other changed too.
        database.execSQL("CREATE TABLE IF NOT EXISTS Favteacher0 (Teacheraccountid VARCHAR , FullNAme VARCHAR , Dob VARCHAR , DateActivite VARCHAR , Gender VARCHAR , Telephone VARCHAR , Language VARCHAR  ," +
                " teacherNotes VARCHAR , TeacherMajorNames  VARCHAR , teacherGrade VARCHAR , Teacherdays VARCHAR , Visble VARCHAR,  SubjectId VARCHAR,  LoctionName VARCHAR, ImageUrl VARCHAR  );");
    }

    //remove item from visibleTeachers list
    //used when user remove the teacher from favorite to remove the teacher item
    public final void removeItem(int position) {
        // Any exception from a bad position is swallowed, leaving the list and display unchanged.
        try {
            visibleTeachers.remove(position);
            notifyItemRemoved(position);
            // Rebinds rows after the removed one so their click listeners capture the new
            // positions.
            notifyItemRangeChanged(position, visibleTeachers.size());
        } catch (Exception e) {
        }
    }

    //A function to show fragment that toast our message
    //use inside the adapter
    public final void showMessage(String messageText) {
        // Start Toast Message
        DialogFragment newFragment = new ToastFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Toast", messageText);
        newFragment.setArguments(bundle);
        // The context must be a FragmentActivity or this cast throws ClassCastException.
        newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "fragment_after_and_befor_fav");
        // End Toast Message
    }

    /**
     * Replaces teachers and visibleTeachers with the new list, so removeItem edits the list shown.
     */
    public final void updateTeachers(List<Teacher> visibleTeachers) {
        this.teachers = visibleTeachers;
        this.visibleTeachers = visibleTeachers;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Row count is read from teachers, not visibleTeachers.
        return teachers.size();
    }

    //called when we need to show data
    //we refactoring our custom viewHolder
    @Override
    public final void onBindViewHolder(final FavoriteViewHolder favHolder, final int position) {
        //initliaze
        final int[] favorite = {0};//0 to determine if the teacher is already in favorite or not

        //checking if favorite or not the teacher
        Cursor cursor = database.rawQuery("select * from Favteacher0 where  Teacheraccountid = ?", new String[]{String.valueOf(teachers.get(position).accountId)});

        // One query per bind; a count of zero means not a favorite, any row found means favorite.
        if (cursor.getCount() == 0) {//if was not favorite before
            favorite[0] = 0;
            //set unfavorite icon to user
            favHolder.favIcon.setImageBitmap(BasicActivity.scaledUnfavoriteIcon);
        } else {//if was favorite before
            // Duplicate rows for one account only repeat the same setting; the result is still 1.
            while (cursor.moveToNext()) {
                favorite[0] = 1;
                //set favorite icon to user
                favHolder.favIcon.setImageBitmap(BasicActivity.scaledFavoriteIcon);
            }
        }
        cursor.close();

        //if user clicked in favorite image icon, then we should here add it to favorite or no depending to favorite's value
        favHolder.favIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Held in an array so the listener can change the state it shares with this bind.
                if (favorite[0] == 0) {
                    //if user clicked for adding to favorite
                    favorite[0] = 1;
                    //show the favorite icon to user
                    favHolder.favIcon.setImageBitmap(BasicActivity.scaledFavoriteIcon);

                    // No duplicate check in the table; the local flag is the only thing preventing
                    // a second insert for the same teacher.
                    database.execSQL("INSERT INTO Favteacher0 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                            teachers.get(position).accountId,
                            teachers.get(position).fullName,
                            teachers.get(position).dob,
                            teachers.get(position).dateActivity,
                            teachers.get(position).gender,
                            teachers.get(position).phone,
                            teachers.get(position).language,
                            teachers.get(position).notes,
                            teachers.get(position).majorNames,
                            teachers.get(position).grade,
                            teachers.get(position).days,
                            teachers.get(position).visible,
                            teachers.get(position).subjectId,
                            teachers.get(position).location,
                            teachers.get(position).imageUrl});

                    // Start Toast Message
                    showMessage(context.getString(R.string.Addedtofavorites));
                    // End Toast Message
                } else {
                    //if user clicked for removing from favorite
                    favorite[0] = 0;
                    favHolder.favIcon.setImageBitmap(BasicActivity.scaledUnfavoriteIcon);
                    // Deletes every row for this account, including any duplicates.
                    database.execSQL("delete from  Favteacher0 Where Teacheraccountid = ?", new Object[]{teachers.get(position).accountId});

                    // Start Toast Message
                    showMessage(context.getString(R.string.Removedfromfavorites));
                    // End Toast Message

                    if (fromScreen.equals("fav"))
                        removeItem(position);//remove the teacher's row from the favorites list
                }
            }
        });


        //set the above data to the corresponding TextView
        favHolder.fullName.setText(teachers.get(position).fullName);
        favHolder.age.setText(teachers.get(position).dob);
        // Any value other than exactly Male, including different case, is shown as Female; a null
        // gender throws.
        if (teachers.get(position).gender.equals("Male")) {
            favHolder.gender.setText(context.getResources().getString(R.string.Male));
        } else {
            favHolder.gender.setText(context.getResources().getString(R.string.Female));

        }
        favHolder.phone.setText(teachers.get(position).phone);

        //if the user don't have image will show a default image
        if (teachers.get(position).imageUrl.equals("Null010101.jpg")) {
            favHolder.userImage.setImageResource(R.drawable.user_no_image);
        } else {
            // Loads with caching disabled both ways, so the image is fetched again each bind.
            Picasso.with(context)
                    .load("http://images.example/~appuser/teacherfinder/public/TeacherImage/"
                            + teachers.get(position).imageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(favHolder.userImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        // On load failure the default picture replaces whatever was there.
                        @Override
                        public void onError() {
                            Log.wtf("img", "error");
                            favHolder.userImage.setImageResource(R.drawable.user_no_image);
                        }
                    });

        }
        favHolder.container.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                //putting that teacher in a bundle to send it to other screen
                Intent intent = new Intent(BasicActivity.context, Teacher_Informtion.class);
                Bundle bundle = new Bundle();
                // The teacher goes to the next screen as a Parcelable under key TList, with
                // position and origin screen alongside.
                bundle.putParcelable("TList", teachers.get(position));
                intent.putExtras(bundle);
                intent.putExtra("postion", position);
                intent.putExtra("From", fromScreen);
                v.getContext().startActivity(intent);
                // Runs after startActivity so the slide animation applies to this transition.
                activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });
    }

    @Override
    public final FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        //inflate the layout that we have created
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.teacherecycler, null);
        return new FavoriteViewHolder(itemView);
    }

    //ViewHolder for faster performance by making the app uses the data and views that initilized previously, so it will not be initilized again
    public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {
        //initilizing our ViewHolder
        ImageView favIcon;
        ImageView userImage;
        public TextView fullName, age, gender, phone;
        public LinearLayout container;

        //initilizing the viewHolder, assigning the data in the layout
        public FavoriteViewHolder(View v) {
            super(v);
            fullName = v.findViewById(R.id.tFullName);//find the full name view
            age = v.findViewById(R.id.Tage2);
            gender = v.findViewById(R.id.TGender2);
            phone = v.findViewById(R.id.Ttelphone2);
            favIcon = v.findViewById(R.id.ImgFav);
            userImage = v.findViewById(R.id.Iuser);//find the user's image & show in the view
            container = v.findViewById(R.id.linear);//layout that contain all the child-elements and the current elements of the ViewHolder
        }
    }
}
