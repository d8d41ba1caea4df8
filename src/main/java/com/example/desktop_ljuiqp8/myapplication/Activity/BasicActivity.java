/*
 * Hosts the main screen: a bottom bar whose three tabs swap fragments inside one container. Each
 * fragment is added once under a fixed tag and is then hidden or shown rather than replaced.
 * onCreate also publishes this activity, its content layout, the bar and two pre-scaled favorite
 * icons as static fields, which other classes read once onCreate has run; showSnackbar draws on
 * the same static layout. Back moves the whole task to the background instead of closing the
 * screen.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;
import com.example.desktop_ljuiqp8.myapplication.fragments.ApplyFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments.FavoritesFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments.TeacherPostedFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

public class BasicActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and overwritten each time onCreate runs; null until the
     * first onCreate.
     */
    public static Context context;
    public static android.app.Activity activity;
    public static Bitmap favoriteIcon;
    public static Bitmap unfavoriteIcon;
    /**
     * 512 pixels wide; both scaled icons share the height computed from the favorite icon.
     */
    public static Bitmap scaledFavoriteIcon;
    public static Bitmap scaledUnfavoriteIcon;


    public static com.roughike.bottombar.BottomBar bottomBar;
    public static CoordinatorLayout contentLayout;


    public BasicActivity() {

            LocaleUtils.applyLocaleOverride(this);



    }

    /**
     * Needs contentLayout, so it works only after onCreate has run; the bar's own text view is
     * recolored white at size 12.
     */
    public static void showSnackbar(String message) {
        Snackbar snacker = Snackbar.make(contentLayout, message);
        snacker.f();
        TextView myText = (TextView) snacker.getView().findViewById(R.id.snackbar_text);
        myText.setTextColor(Color.WHITE);
        myText.setTextSize(12);
        snacker.show();
    }

    /**
     * Adds the passed fragment only when no fragment holds that tag yet, so on later visits the
     * new instance is discarded. It then hides each of the four known tags and shows the chosen
     * one, all in one transaction. Example: the first Apply tap adds a new ApplyFragment and hides
     * home; the next home tap finds both, hides both and shows home.
     */
    public final void showFragment(String tag, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


        //---------- checked if exist
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentTransaction.add(R.id.content2, fragment, tag);
        }

        // These lookups see only committed fragments, so a fragment added just above in this
        // transaction comes back null and stays visible, neither hidden nor shown.
        Fragment fragment1=fragmentManager.findFragmentByTag("fragment_home__bottom_bar__fragmment");
        Fragment fragment2=fragmentManager.findFragmentByTag("fragment_apply__bottom_bar__fragmment");
        Fragment fragment3=fragmentManager.findFragmentByTag("fragment_teacher_posted");
        Fragment fragment4=fragmentManager.findFragmentByTag("fragment_favoirites__botttom_bar__fragmment");



            //---------- hide all
            if(fragment1!=null){
                fragmentTransaction.hide(fragment1);
            }
            if(fragment2!=null){
                fragmentTransaction.hide(fragment2);

            }
            if(fragment3!=null){
                fragmentTransaction.hide(fragment3);
            }
            if(fragment4!=null){
                fragmentTransaction.hide(fragment4);
            }


            //----------- show choosen fargment
            if(tag=="fragment_home__bottom_bar__fragmment"){
                if(fragment1!=null){
                    fragmentTransaction.show(fragment1);
                }
            }
            if(tag=="fragment_apply__bottom_bar__fragmment"){
                if(fragment2!=null){
                    fragmentTransaction.show(fragment2);
                }
            }

            if(tag=="fragment_teacher_posted"){
                if(fragment3!=null){
                    fragmentTransaction.show(fragment3);
                }
            }

            if(tag=="fragment_favoirites__botttom_bar__fragmment"){
                if(fragment4!=null){
                    fragmentTransaction.add(R.id.content2, new FavoritesFragment(),"fragment_favoirites__botttom_bar__fragmment");
                }
            }

        // commit() is asynchronous; the fragment manager applies these changes after this method
        // returns.
        fragmentTransaction.commit();

    }



    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so the activity, its fragments
        // and the static fields stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);


        //----------------- init screen
        contentLayout = (CoordinatorLayout) findViewById(R.id.content2);
        // Static references let other classes reach this activity without one being passed in.
        this.context = this;
        this.activity = this;


        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setTabTitleTextAppearance(R.style.bottomBartextVieux);

        bottomBar.selectTabAtPosition(0, true);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
          @Override
            public void onTabSelected(int tabId) {
                if (tabId == R.id.home) {

                    showFragment("fragment_home__bottom_bar__fragmment", new SearchFragment());

                }

                if (tabId == R.id.Apply) {
                    // isRegistered is a string flag: "false" shows ApplyFragment, and any other
                    // value, such as the "true" a successful login stores, shows
                    // TeacherPostedFragment.
                    if (MainActivity.isRegistered.equals("false")) {
                        showFragment("fragment_apply__bottom_bar__fragmment", new ApplyFragment());

                    } else {
                        showFragment("fragment_teacher_posted", new TeacherPostedFragment());

                    }

                }

                if (tabId == R.id.Favorites) {
                    showFragment("fragment_favoirites__botttom_bar__fragmment", new FavoritesFragment());


                }
            }
        });


        //------------- init icon
        favoriteIcon= BitmapFactory.decodeResource(getResources(),R.drawable.ic_favorites);
        // Height that keeps the favorite icon's aspect ratio at a width of 512; for example, a 48
        // by 24 image gives 24 × 512 / 48 = 256. The 512.0 keeps the division in floating point.
        int nh=(int) ( favoriteIcon.getHeight() * (512.0/favoriteIcon.getWidth()) );
        scaledFavoriteIcon = Bitmap.createScaledBitmap(favoriteIcon, 512, nh, true);


        unfavoriteIcon= BitmapFactory.decodeResource(getResources(),R.drawable.ic_unfavorites);


        // The unfavorite icon reuses nh from the favorite icon, so both scaled bitmaps have the
        // same size whatever the unfavorite icon's own proportions.
        scaledUnfavoriteIcon = Bitmap.createScaledBitmap(unfavoriteIcon, 512, nh, true);







    }


}
