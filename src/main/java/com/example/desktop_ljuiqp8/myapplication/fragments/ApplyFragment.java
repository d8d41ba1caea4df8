/*
 * Shows a screen with two buttons: one opens Login_Activty and the other opens RegisterAct, and
 * each new screen slides in from the right. onCreateView inflates the layout, attaches an
 * anonymous click listener to each button and returns the view.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.Login_Activty;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;

public final class ApplyFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_apply__bottom_bar__fragmment, viewGroup, false);
        view.findViewById(R.id.Login).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ApplyFragment.this.startActivity(new Intent(ApplyFragment.this.getContext(), Login_Activty.class));
                // overridePendingTransition is called right after startActivity, so the slide
                // animations replace the default ones for this transition.
                ApplyFragment.this.getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        view.findViewById(R.id.Register).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ApplyFragment.this.startActivity(new Intent(ApplyFragment.this.getContext(), RegisterAct.class));
                // Register uses the same slide pair as Login, so both screens enter the same way.
                ApplyFragment.this.getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        return view;
    }
}
