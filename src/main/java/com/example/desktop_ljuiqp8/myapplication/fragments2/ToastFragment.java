/*
 * Shows a title-less dialog with a transparent background that displays the "Toast" argument text,
 * and closes itself after one second.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.barakat1.android.teachme.R;

public final class ToastFragment extends DialogFragment {
    TextView txttoast;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_after_and_befor_fav, container, false);

        // The window is styled only when a dialog exists; requestFeature has to come before
        // DialogFragment sets the dialog's content, which happens after onCreateView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        txttoast=(TextView)view.findViewById(R.id.TxtToast) ;
        // A missing "Toast" argument shows an empty label, but the arguments Bundle itself must be
        // set.
        txttoast.setText(getArguments().getString("Toast"));


        // Dismisses after 1000 ms, allowing state loss, unless the fragment has left its activity
        // by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) dismissAllowingStateLoss();

            }}, 1000);





    return view;}
}
