/*
 * Runs a teacher sign-up screen that gathers account, profile and teaching details, checks them,
 * and posts them as a form to a web service. Lookup lists for majors, subjects, grades and days,
 * plus a contact text, are cached in a local SQLite database. onCreate fills the public static
 * lists from that cache only when every table has rows, then always starts LoadDataTask to replace
 * cache and lists with server data. Picker dialogs, the gallery chooser and the date picker supply
 * values that the apply handler collects, partly from static fields of the dialog classes, before
 * starting RegisterTask.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Others.DatePickerFragment;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;
import com.example.desktop_ljuiqp8.myapplication.fragments2.DaySelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.GradeSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.LocationSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.MultiSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.SubjectSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAct extends AppCompatActivity {
    SharedPreferences preferences;
    /**
     * Address that LoadDataTask posts an empty form to when it fetches the lookup data.
     */
    public static String registerInfoUrl = "http://api.example/teacherfinder/webservice/get_all_RegisterInfo";
    /**
     * Address that RegisterTask posts the completed registration form to.
     */
    public static String insertPostUrl = "https://api.example/teacherfinder/webservice/insert_teacherPost" ;

    /**
     * Base64 JPEG of the chosen photo, sent as "ImageUrl"; the delete button puts this same
     * starting value back when the photo is removed.
     */
    public static String imageBase64 = "Null010101";

    /**
     * Set to 1 when the two password texts differed at the last edit of the confirm field and to 0
     * when they matched; the apply handler also compares the texts itself.
     */
    public static int  passwordMismatch ;
    public static SQLiteDatabase database =null;

    /**
     * 1 when onCreate filled the lists from the local tables, 0 otherwise; LoadDataTask shows and
     * hides the progress bar only when this is 0, so a refresh over cached data runs without a
     * spinner.
     */
    public static  int hasCachedData =0;
    /**
     * Form values copied from the views and dialogs by the apply handler; RegisterTask reads them
     * later on its worker thread, so they must be set before that task starts.
     */
    String username ="",password="", fullName ="" , dob ="",telephone="",
            notes ="", gradeId ="",daysValue ="", locationName ="", locationId = ""
            ,confirmPassword = "" ,verifierNumber ="" ,majorId ="" ,subjectId ="";

    /**
     * Changed only by the radio group listener, so it stays "Male" until the female button is
     * checked.
     */
    public String gender = "Male";
    /**
     * Rebuilt on each apply click from the two check boxes: display names are joined with "-" and
     * ids with ",".
     */
    public   String languageNames ="" ,languageIds =""  ;
    Uri imageUri ;

    CheckBox englishCheck , frenchCheck   ;




    public static EditText passwordField, confirmPasswordField, dobField
            ,majorField,subjectField,dayField,gradeField,locationField,fullNameField ,
            usernameField ,experiencesField   ,mobileField,verifierField ;
    public ImageView userImage ,deleteImage;


    public TextView applyButton ,incompatibleText ,contactUsText ;
    LinearLayout backLayout;

    /**
     * Lookup lists held in static fields; onCreate clears and refills them from the cache, and
     * LoadDataTask clears and refills them again from the server. appContext is set in onCreate
     * and later used by LoadDataTask to read string resources.
     */
    public static ArrayList<ListItem> subjectList = new ArrayList<>();                public static Context appContext ;
    public static ArrayList<ListItem> majorList = new ArrayList<>();
    public static ArrayList<ListItem> dayList = new ArrayList<>();
    public static ArrayList<ListItem> gradeList = new ArrayList<>();
    public static CoordinatorLayout snackbarContainer;
    public static ProgressBar progressBar;
    RadioGroup radioGroup;

    /**
     * Calls the locale helper when the activity object is built, so it runs before onCreate
     * inflates the layout.
     */
    public RegisterAct() {
        LocaleUtils.applyLocaleOverride(RegisterAct.this);
    }

    /**
     * Order in onCreate matters: the database and its tables must exist before the cache queries
     * near the end, and the static views must be assigned before any snackbar or task can use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        appContext = RegisterAct.this;
        preferences  = appContext.getSharedPreferences(
                "mypref", MODE_PRIVATE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        incompatibleText  = (TextView) findViewById(R.id.TIncomptiblePass);

        // CREATE TABLE IF NOT EXISTS leaves existing rows in place, so cached lookup data survives
        // between launches of the screen.
        database =  openOrCreateDatabase("TeacherFinder",MODE_PRIVATE,null);
        database.execSQL("CREATE TABLE IF NOT EXISTS Major1(Id VARCHAR," +
                "MajorNameEn VARCHAR ,MajorNameFr  VARCHAR,MajorNameAr VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Subject1 (Id VARCHAR," +
                "SubjectNameEn VARCHAR ,SubjectNameFr  VARCHAR,SubjectNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Grade1 (Id VARCHAR," +
                "GradeNameEn VARCHAR ,GradeNameFr  VARCHAR,GradeNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Day1 (Id VARCHAR," +
                "DayNameEn VARCHAR ,DayNameFr  VARCHAR,DayNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS ContactInfo (ContactInfoEn VARCHAR ," +
                "ContactInfoFr  VARCHAR,ContactInfoAr  VARCHAR)");
        snackbarContainer = (CoordinatorLayout) findViewById(R.id.content);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);

        // Keeps gender in step with the checked radio button; any other id leaves the current
        // value unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId){
                switch (checkedId) {
                    case R.id.radioMale:
                        gender = "Male";
                        break;
                    case R.id.radioFemale:
                        gender = "Female";
                        break;
                    default:
                        break;
                }
            }

        });




        passwordField=(EditText)findViewById(R.id.EPassword);

        fullNameField = (EditText)findViewById(R.id.EFullName);
        // Both the full name and username fields share one filter that drops characters listed in
        // invalidChars.
        fullNameField.setFilters(new InputFilter[] {inputFilter });

        usernameField = (EditText)findViewById(R.id.EUsername);
        usernameField.setFilters(new InputFilter[] {inputFilter });
        experiencesField=(EditText)findViewById(R.id.EFullName);
        mobileField =(EditText)findViewById(R.id.EMobile);
        experiencesField=(EditText)findViewById(R.id.EExperciences);
        confirmPasswordField=(EditText)findViewById(R.id.EPassword2);
        dobField = (EditText)findViewById(R.id.EDOb);
        majorField = (EditText)findViewById(R.id.EMaojr);
        subjectField = (EditText)findViewById(R.id.ESubject);
        gradeField = (EditText)findViewById(R.id.EGrade);
        locationField = (EditText)findViewById(R.id.Elocation);
        dayField = (EditText)findViewById(R.id.Eday);
        verifierField =(EditText)findViewById(R.id.EVerfierNumber);
        applyButton = (TextView) findViewById(R.id.Apply);
        userImage = (ImageView) findViewById(R.id.UserImage);
        deleteImage = (ImageView) findViewById(R.id.DeleteImage);
        contactUsText = (TextView) findViewById(R.id.contactUs);

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userImage.setImageResource(R.drawable.take_pic_user);
                imageBase64 = "Null010101";
            }
        });
        // The gallery opens only when external storage is mounted; otherwise a snackbar is shown,
        // and a picked image comes back through onActivityResult with request code 1.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select image from gallery
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        || Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))
                    showSnackbar("No activity found to perform this task");
                else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
            }
        });
        subjectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectPicker();
            }
        });

        subjectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectPicker();
            }
        });

        // Each picker dialog gets "From" = 0 in its arguments; the apply handler reads the
        // selection back from static fields of the matching dialog class.
        locationField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment frag = new LocationSelectFragment();
                Bundle args = new Bundle();
                args.putInt("From", 0);
                frag.setArguments(args);
                frag.show(getSupportFragmentManager(), "fragment_select__location");
            }
        });
        majorField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment frag = new MultiSelectionFragment();
                Bundle args = new Bundle();
                args.putInt("From", 0);
                frag.setArguments(args);
                frag.show(getSupportFragmentManager(), "fragment_multi__selection");
            }
        });


        dayField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFragment frag = new DaySelectFragment();
                Bundle args = new Bundle();
                args.putInt("From", 0);
                frag.setArguments(args);
                frag.show(getSupportFragmentManager(), "fragment__select_day");
            }
        });
        gradeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment frag = new GradeSelectionFragment();
                Bundle args = new Bundle();
                args.putInt("From", 0);
                frag.setArguments(args);
                frag.show(getSupportFragmentManager(), "fragment_fragment_select_grade");

            }
        });


        // The mismatch flag is refreshed only when the confirm field changes; the apply handler
        // still compares both texts directly, so a later edit of the first password field is
        // caught there.
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String pass1 = passwordField.getText().toString();
                String pass2 = confirmPasswordField.getText().toString();
                if (pass1.equals(pass2)){
                    passwordMismatch = 0;
                    incompatibleText.setVisibility(View.GONE);
                }
                else if (!pass1.equals(pass2)){
                    passwordMismatch = 1;
                    incompatibleText.setVisibility(View.VISIBLE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        englishCheck = (CheckBox)findViewById(R.id.checkEn);
        frenchCheck = (CheckBox)findViewById(R.id.checkFr);

        // Example: with both boxes checked, languageNames becomes the English string, "-", then
        // the French string, and languageIds becomes "1,2"; with only French checked the ids are
        // "2".
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageNames ="";
                languageIds  = "";
                if (englishCheck.isChecked()) {
                    if (languageNames.equals("")){
                        languageNames = languageNames +getResources().getString(R.string.English);
                        languageIds =  languageIds + "1";
                    }else{
                        languageIds = languageIds+ ",1";
                        languageNames=languageNames + "-" +getResources().getString(R.string.English);
                    }
                }
                if (frenchCheck.isChecked()) {
                    if (languageNames.equals("")) {
                        languageNames = languageNames + getResources().getString(R.string.Frensh);
                        languageIds = "2";
                    }else{
                        languageIds = languageIds + ",2";
                        languageNames =languageNames +"-"+getResources().getString(R.string.Frensh);
                       }
                }





                System.out.println("the lang is" +languageNames+" teh id " +languageIds);
                // Copies the view texts and the dialogs' static selections; if any step throws,
                // the remaining fields keep their earlier values and the checks below still run.
                try {
                    username = usernameField .getText().toString();
                    password = passwordField.getText().toString();
                    confirmPassword = confirmPasswordField.getText().toString();
                    fullName = fullNameField .getText().toString();
                    dob = dobField.getText().toString();
                    telephone = mobileField.getText().toString();
                    notes = experiencesField.getText().toString();
                    gradeId = GradeSelectionFragment.selectedIds;
                    daysValue = DaySelectFragment.selectedDays;
                    locationName = LocationSelectFragment.registerLocationNames;
                    locationId = LocationSelectFragment.registerLocationIds;
                    majorId = MultiSelectionFragment.selectedIds;
                    subjectId = SubjectSelectFragment.selectedIds;
                    verifierNumber= verifierField.getText().toString();
                    System.out.println(subjectId);
                } catch (Exception e) {
                }
                // Checks run in order: any empty value first, then a password mismatch, then a
                // password shorter than 6 characters, then a telephone shorter than 8. Only a form
                // that passes all four starts the upload.
                if (username.equals("") || password.equals("") || fullName .equals("")
                        || dob.equals("") || telephone.equals("") || gender.equals("") ||
                        languageNames.equals("") || notes.equals("") || gradeId.equals("") ||
                        daysValue.equals("") || locationName.equals("") || locationId.equals("") ||
                        majorId.equals("") || subjectId.equals("") || verifierNumber.equals("")) {

                    showSnackbar(getResources().getString(R.string.FillAll));
                } else if (passwordMismatch == 1 || !password.equals(confirmPassword)) {
                    showSnackbar(getResources().getString(R.string.CheckPaswordConfirm));
                } else if (password.equals(confirmPassword)) {
                    if (password.length()<6){
                        showSnackbar(getResources().getString(R.string.passwrod6atleast));
                    }else if (telephone.length()<8){
                        showSnackbar(getResources().getString(R.string.invalidmobilenumber));

                    }else{

                        // The task takes no arguments; it reads the form values from the activity
                        // fields set above.
                        new RegisterTask().execute(new String[0]);
                    }
                }

            }
        });
        backLayout = (LinearLayout)findViewById(R.id.back_Linear);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithAnimation();

            }
        });



        // The date picker is shown through the framework fragment manager, while the selection
        // dialogs use the support manager.
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });


        // Clear the cached lookup lists
        subjectList.clear();
        gradeList.clear();
        majorList.clear();
        dayList.clear();
        // All five tables are read; the cache is used only when every one of them has rows, so a
        // partly filled cache leaves the lists empty until LoadDataTask finishes.
        Cursor cursor   =    database.rawQuery("select *  from   Major1  ", null);
        Cursor cursor2   =    database.rawQuery("select *  from   Subject1  ", null);
        Cursor cursor3   =    database.rawQuery("select *  from   Grade1   ", null);
        Cursor cursor4   =    database.rawQuery("select *  from Day1  ", null);
        Cursor cursor5   =    database.rawQuery("select *  from ContactInfo  ", null);
        LoadDataTask task ;
        // Each cached row is copied as id plus English, French and Arabic names, matching the
        // column order of the CREATE TABLE statements.
        if ((cursor3.getCount() != 0 &&  cursor.getCount() != 0 && cursor2.getCount() != 0  && cursor4.getCount() != 0 &&  cursor5.getCount() != 0) ) {
            hasCachedData =1;
            while (cursor.moveToNext()) {
                majorList.add(new ListItem(cursor.getString(0).toString(),
                        cursor.getString(1).toString(), cursor.getString(2).toString(), cursor.getString(3).toString()));
            }
            while (cursor2.moveToNext()) {
                subjectList.add(new ListItem(cursor2.getString(0).toString(),
                        cursor2.getString(1).toString(), cursor2.getString(2).toString(), cursor2.getString(3).toString()));
            }
            while (cursor3.moveToNext()) {
                gradeList.add(new ListItem(cursor3.getString(0).toString(),
                        cursor3.getString(1).toString(), cursor3.getString(2).toString(), cursor3.getString(3).toString()));
            }
            while (cursor4.moveToNext()) {
                dayList.add(new ListItem(cursor4.getString(0).toString(),
                        cursor4.getString(1).toString(), cursor4.getString(2).toString(), cursor4.getString(3).toString()));
            }
            // ContactInfo columns are stored in En, Fr, Ar order, so indexes 0, 1 and 2 follow
            // MainActivity.language. Any other language leaves the text as it is, and if there are
            // several rows the last one wins.
            while (cursor5.moveToNext()) {
             if (MainActivity.language.equals("En")){
               contactUsText .setText(cursor5.getString(0).toString());
             }else if (MainActivity.language.equals("Fr")){
                  contactUsText.setText(cursor5.getString(1).toString());

              }else if (MainActivity.language.equals("Ar")) {
                contactUsText.setText(cursor5.getString(2).toString());
            }

            }
            // Subjects are sorted by ListItem's natural order, the same ordering LoadDataTask
            // applies after a server refresh, so both paths show the same sequence.
            Collections.sort(subjectList);


            task = new LoadDataTask();

        }else{
            task = new LoadDataTask();
            hasCachedData =0;
        }
        // The cursors are closed once their rows are in the lists, before the refresh task runs.
        cursor.close();
        cursor2.close();
        cursor3.close();
        cursor4.close();
        cursor5.close();
        // The refresh runs whether or not cached data was found; hasCachedData only decides
        // whether it shows the progress bar.
        task.execute();
    }
    /**
     * Returning "" drops the inserted text and returning null keeps it. The check uses
     * String.contains on the whole inserted chunk, so typing "@" alone is dropped, while pasting
     * "a@" is kept because "a@" is not a substring of invalidChars.
     */
    private InputFilter inputFilter = new InputFilter(){
        public CharSequence filter(CharSequence source,
                                   int start, int end, Spanned dest, int dstart, int dend){
            if (source!=null  && invalidChars.contains(String.valueOf(source)))
            {
                return "";
            }
            return null;
        }
    };
    /**
     * Characters refused by the filter above; the filter reads this only when text is entered,
     * after construction has set it.
     */
    private String invalidChars = "\u263B\u263A/;'}{|÷+-*/!@#$%^&*()_+|}{~؟?><";

    // Posts the registration data to the server
    protected final class RegisterTask extends AsyncTask{
        /**
         * Server reply fields: response holds the raw text, and lastId and date are stored locally
         * when registration succeeds.
         */
        String response ="";
        String lastId ="" ,date ="";
        /**
         * Runs the form upload on the worker thread and passes the raw reply to onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return postRegistration();
        }


        // post the registration form to the server and read the JSON reply
       private String postRegistration() {
          // Builds the form from the activity fields, keyed by the names the service expects. The
          // "" + prefix turns a null value into the text "null" rather than leaving it out.
          HashMap<String,String> paramsHash = new HashMap<String, String>();
         paramsHash.put("userName",""+ username);
          paramsHash.put("Password"  ,""+   password );
          paramsHash.put("FullNAme"  ,""+   fullName );
           paramsHash.put("Dob"  ,""+   dob );
           paramsHash.put("Gender"  ,""+   gender );
          paramsHash.put("Telephone"  ,""+   telephone);
          paramsHash.put("Language"  ,""+   languageIds );
           paramsHash.put("teacherNotes"  ,""+   notes );
           paramsHash.put("teacherGrade"  ,""+   gradeId );


           paramsHash.put("Teacherdays"  ,""+   daysValue );
           paramsHash.put("TeacherlocaationName"  ,""+   locationName );
           paramsHash.put("Teacherlocaation"  ,""+   locationId );
           paramsHash.put("TeacherMajorNames"  ,""+   majorId );
           paramsHash.put("teachersubject"  ,""+   subjectId );
               paramsHash.put("own_key"  ,""+   verifierNumber );
           paramsHash.put("ImageUrl"  ,""+   imageBase64 );
              paramsHash.put("From"  ,""+   "Android" );
              try {
                   // Reads "success", "lastid" and "date" from the reply. If the request or the
                   // parse fails, success keeps "", which onPostExecute reports as no connection.
                   response = HttpHelper.performRequest(insertPostUrl ,paramsHash);
                   try {
                       JSONObject json = new JSONObject(response);
                       success = json.getString("success");
                       lastId = json.getString("lastid");
                       date = json.getString("date");

                   } catch (final JSONException e) {
                       Log.wtf("JSONException", "" + e.getLocalizedMessage());
                       e.printStackTrace();
                   }
              } catch (Exception e) {
                e.printStackTrace();
                Log.wtf(getLocalClassName() + " : error in JsonParsing"," / e :" + e.getLocalizedMessage());
            }
              return  response ;
    }
        private  String success ="";
         @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
         }
         @Override
        public void onPostExecute(Object result1) {
            // Branches on the success text: "exist" means the username is taken, "1" means
            // registered, "ErrorKey" means the verifier number was refused, and "" means no usable
            // reply. Any other value shows no message.
            super.onPostExecute((String) result1);

            if (success.equals("exist")){
                showSnackbar(getResources().getString(R.string.UserNameExist));
            }else if (success.equals("1")){

                // Stores the registered flag under "Register" in "mypref" and in MainActivity;
                // commit writes it synchronously before the screen changes.
                SharedPreferences.Editor edit = preferences.edit();
                MainActivity.isRegistered = "true";
                edit.putString("Register", MainActivity.isRegistered);
                edit.commit();
                showSnackbar(getResources().getString(R.string.Successfullyregistered));

                // Saves the new post id and date into OwnPost, then opens MainActivity and closes
                // this screen.
                database.execSQL("INSERT INTO OwnPost VALUES(?,?);", new Object[]{lastId, date});
                 Intent postGoesWell = new Intent(RegisterAct.this, MainActivity.class);
                 startActivity(postGoesWell);
                 finish();
             }else if (success.equals("ErrorKey")){
                showSnackbar(getResources().getString(R.string.invailedKey));
             }else if (success.equals("")){
                showSnackbar(getString(R.string.noconnectionalert));
             }
             // Hides the spinner for every outcome, including the success path that has already
             // called finish.
             progressBar.setVisibility(View.GONE);
         }
    }


    /**
     * Downloads the lookup data and replaces both the local tables and the static lists with it.
     */
    private final class LoadDataTask extends AsyncTask {
         /**
          * Posts an empty form to registerInfoUrl; any exception gives null, which makes the parse
          * in onPostExecute fail.
          */
         private String fetchLookupData() {
            HashMap<String,String> paramsHash = new HashMap<String, String>();

            try {
                 return HttpHelper.performRequest(""+registerInfoUrl,paramsHash);
            } catch (Exception e) {
                return null;
            }
        }

         @Override
         protected Object doInBackground(Object[] params) {
         return fetchLookupData();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without cached data the user has nothing to choose from yet, so the spinner is shown
            // until the download finishes.
            if (hasCachedData==0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
           // The reply is parsed before anything is deleted, so a failed download or invalid JSON
           // leaves the cached tables and lists as they were.
           String  strJson = (String)result;
           final JSONObject mainjsonObject;
            try {
                mainjsonObject = new JSONObject(strJson);
                // After a successful parse all five tables and the four lists are emptied. A
                // missing top-level key below aborts the rest in the outer catch, so tables and
                // lists keep only what was written before that point.
                database.execSQL("delete  from Major1 ");
                database.execSQL("delete  from Subject1 ");
                database.execSQL("delete  from Grade1 ");
                database.execSQL("delete  from Day1 ");
                database.execSQL("delete  from ContactInfo ");
                JSONArray major,subject,days ,grade ;

                majorList.clear();
                gradeList.clear();
                subjectList.clear();
                dayList.clear();


                String majorJson = mainjsonObject.getString("MajorInfo");
                String subjectJson = mainjsonObject.getString("SubjectInfo");
                String daysJson = mainjsonObject.getString("Days");
                String gradeJson = mainjsonObject.getString("Grade");
                // The three contact texts become the single ContactInfo row, and the one matching
                // MainActivity.language is shown right away.
                database.execSQL("INSERT INTO ContactInfo (ContactInfoEn  ,ContactInfoFr  ,ContactInfoAr  )  " +
                        "VALUES(?,?,?);", new Object[]{mainjsonObject.getString("ContactInfoEn" ),
                        mainjsonObject.getString("ContactInfoFr" ), mainjsonObject.getString("ContactInfoAr" )});
                if (MainActivity.language.equals("En")){
                    contactUsText.setText(mainjsonObject.getString("ContactInfoEn" ));
                }else if (MainActivity.language.equals("Fr")){
                    contactUsText.setText(mainjsonObject.getString("ContactInfoFr" ));

                }else if (MainActivity.language.equals("Ar")){
                    contactUsText.setText(mainjsonObject.getString("ContactInfoAr" ));
                }
                major = new JSONArray(majorJson);
                subject = new JSONArray(subjectJson);
                days = new JSONArray(daysJson);
                grade = new JSONArray(gradeJson);
                JSONObject majorO ,subjectO,dayO ,gradeO ;
                // Each array entry with more than one key is written to its table and added to its
                // list, in that order. An entry whose fields cannot be read is skipped on its own,
                // so one bad entry does not stop the loop.
                for ( int  i =0;  i<major.length();  i++) {

                    try {
                        majorO = major.getJSONObject (i);
                        if (majorO.length() > 1 ) {
                            database.execSQL("INSERT INTO Major1(Id,MajorNameEn,MajorNameFr,MajorNameAr)  " +
                                    "VALUES(?,?,?,?);", new Object[]{majorO.getString("Majorid" ), majorO.getString("MajorNameEn" ),
                                    majorO.getString("MajorNameFr" ), majorO.getString("MajorNameAr" )});


                            majorList.add(new ListItem(majorO.getString("Majorid" ),
                                    majorO.getString("MajorNameEn"), majorO.getString("MajorNameFr"), majorO.getString("MajorNameAr")));
                        }
                    } catch (Exception e) {
                    }


                }
                for (int i = 0; i < subject.length(); i++) {
                    try {
                        subjectO = subject.getJSONObject(i);
                        if (subjectO.length() > 1) {
                            database.execSQL("INSERT INTO Subject1(Id,SubjectNameEn,SubjectNameFr,SubjectNameAr)  " +
                                    "VALUES(?,?,?,?);", new Object[]{subjectO.getString("SubjectId" ), subjectO.getString("SubjectNameEn" ),
                                    subjectO.getString("SubjectNameFr" ), subjectO.getString("SubjectNameAr" )});

                            subjectList.add(new ListItem(subjectO.getString("SubjectId"),
                                    subjectO.getString("SubjectNameEn"), subjectO.getString("SubjectNameFr"), subjectO.getString("SubjectNameAr")));
                        }
                    } catch (Exception e) {
                       }
                }
                // Subjects are sorted after the refill so the picker matches the order used for
                // cached data.
                Collections.sort(subjectList);

                for (int i = 0; i < days.length(); i++) {
                    try {
                        dayO = days.getJSONObject(i);
                        if (dayO.length() > 1) {
                            database.execSQL("INSERT INTO Day1(Id,DayNameEn,DayNameFr,DayNameAr)  " +
                                    "VALUES(?,?,?,?);", new Object[]{dayO.getString("Dayid" ), dayO.getString("DayEn" ),
                                    dayO.getString("DayFr" ), dayO.getString("DaysAr" )});

                            dayList.add(new ListItem(dayO.getString("Dayid"),
                                    dayO.getString("DayEn"), dayO.getString("DayFr"), dayO.getString("DaysAr")));
                        }
                    } catch (Exception e) {
                    }

                }
                // Grades use two levels of catch: a failed insert or read skips only that entry,
                // while a failure to get the entry object shows the no-connection snackbar through
                // BasicActivity.
                for (int i = 0; i < grade.length(); i++) {
                    try {
                        gradeO = grade.getJSONObject(i);

                        if (gradeO .length() > 1) {
                            try {
                                database.execSQL("INSERT INTO Grade1(Id,GradeNameEn,GradeNameFr,GradeNameAr)  " +
                                        "VALUES(?,?,?,?);", new Object[]{gradeO.getString("Gradeid" ), gradeO.getString("GradeEn" ),
                                        gradeO.getString("GradeFr" ), gradeO.getString("GradeAr" )});
                                gradeList.add(new ListItem(gradeO.getString("Gradeid"),
                                        gradeO.getString("GradeEn"), gradeO.getString("GradeFr"), gradeO.getString("GradeAr")));
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        BasicActivity.showSnackbar(appContext.getString(R.string.noconnectionalert));

                    }

                }
                // The spinner is hidden only when it was shown, meaning there was no cache at
                // start.
                if (hasCachedData==0) {
                    progressBar.setVisibility(View.GONE);
                }
            }catch (Exception e) {
                // On any failure the spinner is hidden in the same way and the stack trace is
                // printed; the data already written is left in place.
                if (hasCachedData==0) {
                progressBar.setVisibility(View.GONE);
                }
                e.printStackTrace();
                     }
        }
    }
    /**
     * Handles the gallery result for request code 1: the photo is scaled, turned upright when
     * needed, shown, and kept as Base64 for the upload.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //for getting the image selected from the gallery
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                Bitmap bm = BitmapFactory.decodeStream(in);
                // Scales to a width of 512 and keeps the aspect ratio. For example, 1024x768
                // becomes 512 by 768 * 0.5 = 384, and since that is wider than tall it is turned
                // 90 degrees to 384x512.
                Bitmap bm2 = Bitmap.createScaledBitmap(bm, 512, (int)(bm.getHeight() * (512.0 / bm.getWidth())),true);
                if (bm2.getWidth()>bm2.getHeight()  ){
                    bm2 = rotateBitmap(bm2,90);
                }else if (bm2.getWidth()==bm2.getHeight() ){
                    bm2 = rotateBitmap(bm2,0);
                }

                userImage.setImageBitmap(bm2);
                 ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100. Base64.DEFAULT inserts line breaks into the
                // text, and that text is sent as-is in the form.
                bm2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArrayImage = baos.toByteArray();
                imageBase64  = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            } catch (IOException e) {
            }
        }

    }
    //to rotate the image
    private static Bitmap rotateBitmap(Bitmap source, int angle)
    {
        // Rotates about the origin; createBitmap with this matrix and filtering returns a new
        // bitmap sized to the rotated bounds, so a 90 degree turn swaps width and height.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
    /**
     * Uses the static container set in onCreate, so it works only after a RegisterAct has been
     * created. The text is drawn white at size 12.
     */
    public static void showSnackbar(String str) {
        final Snackbar snackbar = Snackbar.make(snackbarContainer, str);
        snackbar.f();

        View view = snackbar.getView();
        TextView tv = (TextView) view .findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        snackbar.show();
    }
    // Exit with sliding animation
    public final void exitWithAnimation() {
        // The slide transition is requested straight after finish so it applies to this screen's
        // exit.
        this.finish();
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Opens the subject picker with "From" = 0; the chosen ids are later read from
     * SubjectSelectFragment.selectedIds when apply is pressed.
     */
    public final void showSubjectPicker(){
        DialogFragment frag = new SubjectSelectFragment();
        Bundle args = new Bundle();
        args.putInt("From", 0);
        frag.setArguments(args);
        frag.show(getSupportFragmentManager(), "fragment__selec_t_subject");
    }

    /**
     * Back leaves through the same sliding exit as the back layout in the header.
     */
    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }
}
