/*
 * Signs a user in. The login button checks that both fields are filled and starts LoginTask, which
 * posts the credentials to the login web service off the main thread and reads date, id and
 * visibility from the JSON reply. On success, onPostExecute records the registered flag in shared
 * preferences and in MainActivity's static fields, stores id and date as a row in the local
 * OwnPost table, and opens BasicActivity; otherwise it shows a snackbar. onCreate must set up the
 * database, progress bar and layout first, because the task and showSnackbar use those static
 * fields.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class Login_Activty extends AppCompatActivity {
    /**
     * Opened in onCreate; the OwnPost table holds rows of teacher account id and activation date.
     */
    public static SQLiteDatabase database;
    public static ProgressBar progressBar;
    public static CoordinatorLayout coordinatorLayout;
    Context context;
    public static String loginUrl = "https://teacherfinder.example/~appuser/teacherfinder/webservice/login";

    public Login_Activty() {

        LocaleUtils.applyLocaleOverride(this);
    }

    EditText usernameInput;
    EditText passwordInput;
    TextView loginButton;
    TextView signUpLink;
    LinearLayout backLayout;
    SharedPreferences pref;
    /**
     * Copied from the input fields on each login tap and read by LoginTask on its background
     * thread.
     */
    public String username = "";
    public String password = "";

    /**
     * One instance per tap. The date field doubles as the result code: "Empty" for rejected
     * credentials, "" for any failure, and any other value for success.
     */
    public final class LoginTask extends AsyncTask {
        String response = "";
        private String date = "";
        private String visibility = "";
        private String id = "";

        /**
         * Sends username and password as request parameters, parses the three fields from the
         * reply and returns the raw reply text.
         */
        private String requestLogin() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Username", "" + username);
            params.put("Passowrd", "" + password);
            response = HttpHelper.performRequest(loginUrl, params);
            try {
                JSONObject jsonResult = new JSONObject(response);
                date = jsonResult.getString("date");
                id = jsonResult.getString("id");
                visibility = jsonResult.getString("visibilty");


            } catch (Exception e) {

                // Any parse failure sets date to "", even when date itself was already read, so
                // onPostExecute reports no connection. This covers a reply that is not JSON and
                // one missing id or the visibility key.
                date = "";

                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return requestLogin();
        }

        /**
         * Runs on the main thread and branches on the fields set in the background, not on the
         * returned response.
         */
        @Override
        public final void onPostExecute(Object response) {

            super.onPostExecute(response);


            // Shown as a wrong email or password message.
            if (date.equals("Empty")) {
                showSnackbar(getResources().getString(R.string.checkemailorpass));

            } else if (date.equals("")) {
                showSnackbar(getResources().getString(R.string.noconnectionalert));
            } else {

                //------------- save id and register info
                SharedPreferences.Editor editor = pref.edit();
                MainActivity.isRegistered = "true";
                MainActivity.verified = visibility;
                editor.putString("Register", MainActivity.isRegistered);    // false => nor regsiter   ||  true =>  registerd
                editor.commit();


                //---------- save account in db
                database.execSQL("INSERT INTO OwnPost" +
                        " VALUES(?,?);", new Object[]{id, date});


                // BasicActivity starts only after this main-thread callback returns, and finish()
                // only schedules the close, so paymentDate and userId below are set before the
                // next screen's onCreate reads anything.
                Intent intent = new Intent(Login_Activty.this, BasicActivity.class);
                Login_Activty.this.startActivity(intent);
                Login_Activty.this.finish();


                MainActivity.paymentDate =date;
                MainActivity.userId =id;

            }

            // Hidden on every outcome; onPreExecute showed it before the request started.
            progressBar.setVisibility(View.GONE);

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses the static coordinatorLayout, which is set in onCreate.
     */
    public static void showSnackbar(String message) {
        Snackbar snacker = Snackbar.make(coordinatorLayout, message);
        snacker.f();
        TextView myText = (TextView) snacker.getView().findViewById(R.id.snackbar_text);
        myText.setTextColor(Color.WHITE);
        myText.setTextSize(12);
        snacker.show();
    }

    /**
     * Hides the keyboard for both fields before finishing so it does not stay open over the
     * previous screen, then slides this screen out to the right.
     */
    public final void closeScreen(){

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

    @Override
    public void onBackPressed() {

        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__activty);
        username = "";
        password = "";
        context = this;
        usernameInput = (EditText) findViewById(R.id.EUsername);
        passwordInput = (EditText) findViewById(R.id.EPassword);
        loginButton = (TextView) findViewById(R.id.Login);
        signUpLink = (TextView) findViewById(R.id.link_signup);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //-----------db init
        database = openOrCreateDatabase("TeacherFinder", MODE_PRIVATE, null);
        // The table is created here if absent, so this onCreate must run before any LoginTask
        // inserts into it; both columns are text.
        database.execSQL("CREATE TABLE IF NOT EXISTS OwnPost (Teacheraccountid VARCHAR , DateActived VARCHAR  );");
        // "mypref" holds the "Register" flag that a successful login writes.
        pref = context.getSharedPreferences("mypref", MODE_PRIVATE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.content);
        backLayout=(LinearLayout)findViewById(R.id.back_Linear);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeScreen();

            }
        });

        this.signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Login_Activty.this, RegisterAct.class);
                Login_Activty.this.startActivity(i);
                // Slides the sign-up screen in from the right, the reverse of closeScreen's
                // animation.
                Login_Activty.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                username = "";
                password = "";
                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();

                // Only empty strings are rejected; spaces count as input and are sent as typed.
                if (username.equals("") || password.equals("")) {
                    showSnackbar(getResources().getString(R.string.FillAll));
                } else {
                    // Builds a new task each tap because an AsyncTask instance can run only once.
                    new LoginTask().execute();
                }

            }
        });
    }


}
