/*
 * Shows one teacher picture full screen with the system bars hidden. onCreate reads the image file
 * name from the launching intent and either sets a bundled placeholder or has Picasso fetch the
 * file from the server into a zoomable TouchImageView, falling back to the placeholder if that
 * fails. A back strip closes the screen with a slide animation.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.barakat1.android.teachme.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.example.desktop_ljuiqp8.myapplication.Others.TouchImageView;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;

public class Act_FullImage extends AppCompatActivity {
    LinearLayout backLayout;
    String imageName;
    TouchImageView imageView;

    /**
     * The locale override runs at construction, before onCreate inflates any layout.
     */
    public Act_FullImage() {

            LocaleUtils.applyLocaleOverride(this);

    }



    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_act__full_image);
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them for a
        // moment and they then hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
          imageView = (TouchImageView) findViewById(R.id.image);

        Bundle extra=getIntent().getExtras();

        imageName =extra.getString("image");


        ////-------- set image
        if(imageName.equals("Null010101.jpg")){
            imageView.setImageResource(R.drawable.user_no_image);
        }else {

            Picasso.with(this)
                    .load("http://teacherfinder.example/~appuser//teacherfinder/public/TeacherImage/" + imageName)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Log.wtf("img","error");


                            // A failed download ends in the same placeholder as the no-picture
                            // case; onSuccess is empty because Picasso has already placed the
                            // image.
                            imageView.setImageResource(R.drawable.user_no_image);
                        }
                    });
        }



        backLayout=(LinearLayout)findViewById(R.id.back_Linear);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() comes first, then overridePendingTransition replaces the default exit
                // animation with a slide toward the right.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

    }


    }
