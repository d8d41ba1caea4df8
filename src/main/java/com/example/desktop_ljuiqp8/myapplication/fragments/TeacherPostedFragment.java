/*
 * Shows a teacher's account screen with the last payment date, a logout control, a profile-update
 * control and, for unverified accounts, a key-based renewal control. onCreateView binds the views,
 * opens the local TeacherFinder database and wires the click handlers. Logout goes through a
 * confirmation dialog whose buttons are LogoutConfirmListener and DialogCancelListener. Renewal
 * reads the key field and runs RenewAccountTask, which posts the key with the user id off the main
 * thread and then updates OwnPost, the date label and the renewal views. State is shared through
 * static fields such as db and snackbarParent, and through MainActivity's static user values.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import Font_Class.RegularTextVieux;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_UpdateProfile;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;

public final class TeacherPostedFragment extends Fragment {
    /**
     * Set on every onCreateView, so it points at the layout of the most recently created view;
     * showSnackbar needs it to be set first.
     */
    public static CoordinatorLayout snackbarParent;
    /**
     * Static so that LogoutConfirmListener and RenewAccountTask can reach it; it is opened in
     * onCreateView.
     */
    public static SQLiteDatabase db;
    TextView TDate,renewnoticetv;
    TextView logouttv,updatetv,renewtv;
    EditText verfiernumbertv;
    View Vieux1;
    /**
     * Package-private so that LogoutConfirmListener can edit it; it is assigned in onCreateView.
     */
    SharedPreferences prefs;
    /**
     * Renewal key, read from the input when the button is clicked and used by RenewAccountTask on
     * its background thread.
     */
    String ownkey2;

    public static String renewUrl="https://app.example/teacherfinder/webservice/renewaccount";

    /**
     * Builds a snackbar on snackbarParent and colours its text view white at 12 sp; it must be
     * called on the main thread, after onCreateView.
     */
    static public void showSnackbar(String text) {
        Snackbar s=Snackbar.make(snackbarParent, text);

        s.f();

        View sbView = s.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
            s.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_teacher_posted, container, false);
        TDate=(TextView)view.findViewById(R.id.TDate);//Last Date payement
        logouttv=(TextView)view.findViewById(R.id.Logout);//Logout
        updatetv=(TextView)view.findViewById(R.id.Update);//update
        renewnoticetv=(TextView)view.findViewById(R.id.tvrenewplease);
        renewtv=(TextView)view.findViewById(R.id.Renew); // Renew
        verfiernumbertv=(EditText)view.findViewById(R.id.EVerfierNumber);
        snackbarParent = (CoordinatorLayout) view.findViewById(R.id.content);
        Vieux1=  view.findViewById(R.id.Vieux1);

        // The check is exact and case-sensitive: any value other than "true" shows the key field,
        // the renew button, the divider and the renewal notice.
        if (MainActivity.verified.equals("true")){
        }else{
            verfiernumbertv.setVisibility(View.VISIBLE);
            renewtv.setVisibility(View.VISIBLE);
            Vieux1.setVisibility(View.VISIBLE);

            renewnoticetv.setVisibility(View.VISIBLE);
        }

        // Mode 0 is MODE_PRIVATE, and the preferences come from BasicActivity's static context,
        // not from this fragment.
        prefs = BasicActivity.context.getSharedPreferences("mypref", 0);
        db =getActivity().openOrCreateDatabase("TeacherFinder", 0, null);
        // OwnPost rows pair an account id with an activation date, both stored as text; IF NOT
        // EXISTS makes it harmless to create the view again.
        db.execSQL("CREATE TABLE IF NOT EXISTS OwnPost (Teacheraccountid VARCHAR , DateActived VARCHAR  );");

        // The label and the date are joined by two spaces; a null paymentDate would show as
        // "null".
        TDate.setText((BasicActivity.context.getString(R.string.LastDatePaymemt))+" "+ " "+  MainActivity.paymentDate + "");

        logouttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme);
                RegularTextVieux V=new RegularTextVieux(getContext());
                V.setText(getContext().getString(R.string.Areyousure));
                V.setPadding(30, 20, 10, 10);
                V.setGravity(Gravity.START);
                V.setTextSize(18);
                V.setTextColor(Color.BLACK);
                builder.setView(V);
                // Each button gets a listener object holding this fragment; LogoutConfirmListener
                // uses it for prefs, context and navigation.
                builder.setPositiveButton(getContext().getString(R.string.Yes), new LogoutConfirmListener(TeacherPostedFragment.this));
                builder.setNegativeButton(getContext().getString(R.string.Cancel), new DialogCancelListener(TeacherPostedFragment.this));
                AlertDialog alertDialog = builder.create();

                // The width is changed after show() on the live window, to 70% of the screen
                // width; for example, 1000 px gives 700.
                alertDialog.show();
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copying the current attributes keeps every setting of the dialog window except
                // the width set below.
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                float percentWidth = 0.7f;
                lp.width = (int)(width * percentWidth);
                alertDialog.getWindow().setAttributes(lp);
            }

        });

        renewtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is kept in a field because RenewAccountTask reads it later, from its
                // worker thread.
                ownkey2 =verfiernumbertv.getText().toString();
                // An empty key sends nothing and shows no message; a key made only of spaces is
                // still sent.
                if (!ownkey2.equals("")){
                    // Each click starts a new task, so repeated taps can send several requests.
                    new RenewAccountTask().execute();
                }

            }
        });

        updatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redirect = new Intent(getContext(), Teacher_UpdateProfile.class);
                startActivity(redirect);
            }
        });
        return view;
    }

    /**
     * doInBackground returns the raw reply string, while the parsed outcome reaches onPostExecute
     * through the success and timeNow2 fields rather than through the result.
     */
    public final class RenewAccountTask extends AsyncTask {

        /**
         * These start empty, so a failed request or an unparsable reply leaves success as "", and
         * onPostExecute then says there is no connection.
         */
        String ResuponseAllFileds = "";
        String success = "";
        /**
         * Server time from the reply; on success it is stored as the new activation date and shown
         * in the date label.
         */
        String timeNow2 = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts id, own_key and From=Android to renewUrl, then reads success and TimeNow from the
         * JSON reply. Because getString throws on a missing key, a reply that has success but no
         * TimeNow still sets success while timeNow2 stays empty.
         */
        private String SendRequestView() {
            HashMap<String, String> hashMap = new HashMap<>();
            // Appending "" turns the values into strings, so a null becomes the text "null".
            hashMap.put("id", MainActivity.userId + "");
            hashMap.put("own_key",  ownkey2 + "");
            hashMap.put("From", "Android");
            ResuponseAllFileds = HttpHelper.performRequest(renewUrl, hashMap);

                try {
                    JSONObject jsonMainNode = new JSONObject(ResuponseAllFileds);
                    success = jsonMainNode.getString("success");
                    timeNow2 = jsonMainNode.getString("TimeNow");
                }catch(Exception e){
                    Log.wtf("error parsing in for", " e : " +e.getLocalizedMessage());
                }
            return ResuponseAllFileds;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a worker thread and must not touch views; onPostExecute handles those on the
            // main thread.
            return SendRequestView();
        }

        @Override
        public void onPostExecute(Object o) {
            // The result is only cast and passed up; the fields decide what happens next.
            super.onPostExecute((String) o);

            // "1" means renewed, "ErrorKey" means a rejected key and no value means no answer;
            // any other value gives no feedback.
            if (success.equals("1")) {
                // store the new activation date of the own post
                db.execSQL(" Update OwnPost  set DateActived = ? where Teacheraccountid = ?", new Object[]{timeNow2, MainActivity.userId + ""});

                // The label now shows only the server time, without the payment-date prefix set in
                // onCreateView.
                TDate.setText(timeNow2);
                MainActivity.verified.equals("true");

                showSnackbar(BasicActivity.context.getString(R.string.Done));
                // Hides the same four views that onCreateView shows for unverified accounts.
                verfiernumbertv.setVisibility(View.GONE);
                renewtv.setVisibility(View.GONE);
                Vieux1.setVisibility(View.GONE);
                renewnoticetv.setVisibility(View.GONE);
            } else if (success.equals("ErrorKey")) {
                showSnackbar(BasicActivity.context.getString(R.string.invailedKey));

            } else if (success.equals("")) {
                showSnackbar(BasicActivity.context.getString(R.string.noconnectionalert));
            }
        }
    }
}
