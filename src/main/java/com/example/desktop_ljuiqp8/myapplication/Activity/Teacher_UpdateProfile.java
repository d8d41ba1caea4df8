/*
 * Lets a teacher, identified by MainActivity.userId, edit their profile. onCreate reads majors,
 * subjects, grades and days from the local TeacherFinder SQLite tables into shared static lists.
 * It then starts LoadProfileTask, which fetches the account from the web service, marks the
 * matching list items as selected and fills the form. The update button reads the current dialog
 * picks from static fields of the selection fragments and checks that every value is filled. It
 * then runs UpdateProfileTask, which posts the whole profile, including any Base64 JPEG picked
 * from the gallery, and reports the result in a snackbar.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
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
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;
import com.example.desktop_ljuiqp8.myapplication.models.Teacher;
import com.example.desktop_ljuiqp8.myapplication.fragments2.DaySelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.GradeSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.LocationSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.MultiSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.SubjectSelectFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are static and are reassigned by onCreate, so they refer to the views, database and
 * context of the instance created last. The nested tasks and showSnackbar reach the form through
 * them.
 */
public class Teacher_UpdateProfile extends AppCompatActivity {
    /**
     * Value sent as ImageUrl on update. It starts as a marker value and the delete icon resets it
     * to that marker; a successful load sets it to the server's ImageUrl, and a gallery pick sets
     * it to a Base64 JPEG string.
     */
    public static String profileImage = "Null010101";
    public static CoordinatorLayout rootLayout;
    /**
     * Profile parsed by LoadProfileTask. It is cleared to null before each load, so null after the
     * load means no usable account entry was parsed.
     */
    public static Teacher teacher;
    /**
     * Local database opened in onCreate; its Major1, Subject1, Grade1 and Day1 tables supply the
     * selectable items.
     */
    public static SQLiteDatabase database;
    public static ProgressBar progressBar;
    /**
     * Posted with teacherId by LoadProfileTask; updateProfileUrl below receives the full form from
     * UpdateProfileTask.
     */
    public static String getProfileUrl = "http://server.example/teacherfinder/webservice/getTeacherAccountByid";
    public static String updateProfileUrl = "https://server.example/teacherfinder/webservice/update_PostTeacher";
    public static Context context;
    /**
     * Form fields, assigned in onCreate and static so the tasks can read and fill them.
     */
    public static EditText subjectField;
    public static EditText majorField;
    public static EditText dayField;
    public static EditText gradeField;
    public static EditText experiencesField;
    public static EditText mobileField;
    public static EditText fullNameField;
    public static EditText locationField;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    RadioGroup genderGroup;
    Uri imageUri;
    /**
     * Selectable items rebuilt from the local tables in each onCreate. LoadProfileTask sets
     * selected to true on every item whose id appears in the teacher's saved profile.
     */
    public static ArrayList<ListItem> subjects = new ArrayList<>();
    public static ArrayList<ListItem> majors = new ArrayList<>();
    public static ArrayList<ListItem> days = new ArrayList<>();
    public static List<ListItem> grades = new ArrayList();
    public TextView updateButton;
    public ImageView userImage;
    public ImageView deleteImage;
    CheckBox englishCheck;
    CheckBox frenchCheck;
    LinearLayout backLayout;
    public String teacherId;
    /**
     * Subject ids gathered from every qualifying TeacherSubject entry of the loaded account; used
     * to preselect subjects.
     */
    public ArrayList<String> subjectIdList = new ArrayList<>();
    /**
     * Results of splitting the profile's comma-separated id lists in
     * LoadProfileTask.onPostExecute.
     */
    String[] majorIds;
    String[] dayIds;
    String[] gradeIds;
    String[] languageIds;
    /**
     * dob and username have no form field. LoadProfileTask fills them and UpdateProfileTask sends
     * them back unchanged, so they stay empty if the load did not parse an account.
     */
    String dob = "";
    String fullName = "";
    String telephone = "";
    String notes = "";
    /**
     * Snapshot of the dialog selections, copied from the fragments' static fields on each update
     * click.
     */
    String selectedGrades = "";
    String selectedDays = "";
    String locationName = "";
    String locationId = "";
    String username = "";
    String selectedMajors = "";
    String selectedSubjects = "";
    /**
     * Starts as Male, and the radio listener only assigns Male or Female, so this value never
     * fails the empty check.
     */
    public String gender = "Male";
    /**
     * Rebuilt on each update click from the two checkboxes. languageLabel joins display names with
     * '-', and languageCodes joins 1 for English and 2 for French with ','.
     */
    public String languageLabel = "";
    public String languageCodes = "";
    /**
     * Characters that symbolFilter rejects when typed into the full name field.
     */
    private String blockedSymbols = "☻☺/;'}{|÷+-*/!@#$%^&*()_+|}{~؟?><";
    /**
     * Checks each inserted chunk as a whole, and drops it only when the entire chunk occurs inside
     * blockedSymbols. Typing a single '@' is dropped, but pasting 'a@' is accepted because 'a@' is
     * not a substring of the list.
     */
    private InputFilter symbolFilter = new InputFilter() {
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // reject input that is one of the blocked symbols
            if (source != null && Teacher_UpdateProfile.this.blockedSymbols.contains(String.valueOf(source))) {
                return "";
            }
            // Returning null keeps the inserted text as typed.
            return null;
        }
    };

    /**
     * Applies the locale override at construction, before onCreate inflates any layout or reads
     * string resources.
     */
    public Teacher_UpdateProfile() {
        LocaleUtils.applyLocaleOverride(this);
    }

    /**
     * Rotates about the origin by angle degrees. createBitmap with the matrix returns a new bitmap
     * sized to the rotated bounds, so turning 512x384 by 90 gives 384x512; the true flag filters
     * the result.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows the message in white 12sp text inside rootLayout, so it depends on onCreate having set
     * rootLayout first.
     */
    public static void showSnackbar(String str) {
        Snackbar snackbar = Snackbar.make(rootLayout, str);
        snackbar.f();
        View view = snackbar.getView();
        TextView textView = (TextView) view.findViewById(com.barakat1.android.teachme.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12.0f);
        snackbar.show();
    }

    /**
     * Receives the gallery pick started with request code 1. It scales and possibly rotates the
     * image, shows it, and stores it as Base64 JPEG in profileImage for the next update. A
     * cancelled pick, a null intent or an IOException while reading leaves the previous image and
     * profileImage as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // scale to a width of 512 keeping the aspect ratio
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth())), true);
                // Width is forced to 512 and height keeps the ratio. 1024x768 becomes 512x384 and,
                // being wider than tall, is turned 90 degrees to 384x512. 600x800 becomes 512x682
                // (800*512/600 = 682.67, truncated) and stays upright.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = rotateBitmap(bitmap, 90);
                } else if (bitmap.getWidth() == bitmap.getHeight()) {
                    bitmap = rotateBitmap(bitmap, 0);
                }
                this.userImage.setImageBitmap(bitmap);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The JPEG is written at quality 100. Base64.DEFAULT output contains line breaks,
                // and the whole string is sent as the ImageUrl parameter.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                profileImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Binds the form and wires its listeners, then fills the static item lists from the local
     * tables. LoadProfileTask starts only when all four tables have rows. The progress bar stays
     * visible until that task, or the empty-table branch, hides it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.barakat1.android.teachme.R.layout.activity_teacher__update_profile);
        progressBar = (ProgressBar) findViewById(com.barakat1.android.teachme.R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        database = openOrCreateDatabase("TeacherFinder", MODE_PRIVATE, null);
        // The profile id comes from MainActivity.userId and is sent by both tasks.
        this.teacherId = MainActivity.userId;
        context = this;
        rootLayout = (CoordinatorLayout) findViewById(com.barakat1.android.teachme.R.id.content);
        this.maleRadio = (RadioButton) findViewById(com.barakat1.android.teachme.R.id.radioMale);
        this.femaleRadio = (RadioButton) findViewById(com.barakat1.android.teachme.R.id.radioFemale);
        this.genderGroup = (RadioGroup) findViewById(com.barakat1.android.teachme.R.id.radio_group);
        // Keeps gender in step with the radio group; a checked id that matches neither button
        // leaves it unchanged.
        this.genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId != com.barakat1.android.teachme.R.id.radioMale) {
                    if (checkedId == com.barakat1.android.teachme.R.id.radioFemale) {
                        Teacher_UpdateProfile.this.gender = "Female";
                    }
                    return;
                }
                Teacher_UpdateProfile.this.gender = "Male";
            }
        });
        fullNameField = (EditText) findViewById(com.barakat1.android.teachme.R.id.EFullName);
        // Only the full name field gets the symbol filter.
        fullNameField.setFilters(new InputFilter[]{symbolFilter});
        experiencesField = (EditText) findViewById(com.barakat1.android.teachme.R.id.EFullName);
        mobileField = (EditText) findViewById(com.barakat1.android.teachme.R.id.EMobile);
        experiencesField = (EditText) findViewById(com.barakat1.android.teachme.R.id.EExperciences);
        majorField = (EditText) findViewById(com.barakat1.android.teachme.R.id.EMaojr);
        subjectField = (EditText) findViewById(com.barakat1.android.teachme.R.id.ESubject);
        gradeField = (EditText) findViewById(com.barakat1.android.teachme.R.id.EGrade);
        locationField = (EditText) findViewById(com.barakat1.android.teachme.R.id.Elocation);
        dayField = (EditText) findViewById(com.barakat1.android.teachme.R.id.Eday);
        updateButton = (TextView) findViewById(com.barakat1.android.teachme.R.id.TUPdate);
        userImage = (ImageView) findViewById(com.barakat1.android.teachme.R.id.UserImage);
        deleteImage = (ImageView) findViewById(com.barakat1.android.teachme.R.id.DeleteImage);
        // Shows the take-picture placeholder and puts back the marker value, which the next update
        // sends as ImageUrl.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Teacher_UpdateProfile.this.userImage.setImageResource(com.barakat1.android.teachme.R.drawable.take_pic_user);
                Teacher_UpdateProfile.profileImage = "Null010101";
            }
        });
        // Builds the language values and copies the form and dialog selections into fields.
        // UpdateProfileTask starts only when every one of them is non-empty; otherwise the user is
        // asked to fill everything.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reset first so repeated clicks do not append twice. With both boxes checked, the
                // codes become 1,2 and the label is the English and French strings joined by '-'.
                // With only French checked, the codes are just 2.
                Teacher_UpdateProfile.this.languageLabel = "";
                Teacher_UpdateProfile.this.languageCodes = "";
                if (Teacher_UpdateProfile.this.englishCheck.isChecked()) {
                    Teacher_UpdateProfile.this.languageLabel = Teacher_UpdateProfile.this.languageLabel + Teacher_UpdateProfile.this.getResources().getString(com.barakat1.android.teachme.R.string.English);
                    Teacher_UpdateProfile.this.languageCodes = Teacher_UpdateProfile.this.languageCodes + "1";
                }
                if (Teacher_UpdateProfile.this.frenchCheck.isChecked()) {
                    Teacher_UpdateProfile.this.languageCodes = Teacher_UpdateProfile.this.languageCodes + (Teacher_UpdateProfile.this.languageCodes.equals("") ? "2" : ",2");
                    if (Teacher_UpdateProfile.this.languageLabel.equals("")) {
                        Teacher_UpdateProfile.this.languageLabel = Teacher_UpdateProfile.this.languageLabel + Teacher_UpdateProfile.this.getResources().getString(com.barakat1.android.teachme.R.string.Frensh);
                    } else {
                        Teacher_UpdateProfile.this.languageLabel = Teacher_UpdateProfile.this.languageLabel + "-" + Teacher_UpdateProfile.this.getResources().getString(com.barakat1.android.teachme.R.string.Frensh);
                    }
                }
                // Any exception while reading the fields is swallowed, leaving the values from the
                // previous click in place.
                try {
                    Teacher_UpdateProfile.this.fullName = Teacher_UpdateProfile.fullNameField.getText().toString();
                    Teacher_UpdateProfile.this.telephone = Teacher_UpdateProfile.mobileField.getText().toString();
                    Teacher_UpdateProfile.this.notes = Teacher_UpdateProfile.experiencesField.getText().toString();
                    Teacher_UpdateProfile.this.selectedGrades = GradeSelectionFragment.selectedIds;
                    Teacher_UpdateProfile.this.selectedDays = DaySelectFragment.selectedDays;
                    Teacher_UpdateProfile.this.locationName = LocationSelectFragment.updateLocationNames;
                    Teacher_UpdateProfile.this.locationId = LocationSelectFragment.updateLocationIds;
                    Teacher_UpdateProfile.this.selectedMajors = MultiSelectionFragment.selectedIds;
                    Teacher_UpdateProfile.this.selectedSubjects = SubjectSelectFragment.selectedIds;
                } catch (Exception ignored) {
                }
                // An empty languageLabel means neither language box is checked, so at least one
                // language is required, as are a picked location name and id.
                if (!Teacher_UpdateProfile.this.fullName.equals("") && !Teacher_UpdateProfile.this.telephone.equals("") && !Teacher_UpdateProfile.this.gender.equals("") && !Teacher_UpdateProfile.this.languageLabel.equals("") && !Teacher_UpdateProfile.this.notes.equals("") && !Teacher_UpdateProfile.this.selectedGrades.equals("") && !Teacher_UpdateProfile.this.selectedDays.equals("") && !Teacher_UpdateProfile.this.locationName.equals("") && !Teacher_UpdateProfile.this.locationId.equals("") && !Teacher_UpdateProfile.this.selectedMajors.equals("") && !Teacher_UpdateProfile.this.selectedSubjects.equals("")) {
                    new UpdateProfileTask().execute();
                } else {
                    Teacher_UpdateProfile.showSnackbar(Teacher_UpdateProfile.this.getResources().getString(com.barakat1.android.teachme.R.string.FillAll));
                }
            }
        });
        // Opens the gallery picker only when external storage reports mounted; the result comes
        // back to onActivityResult with request code 1.
        this.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    Teacher_UpdateProfile.this.startActivityForResult(intent, 1);
                    return;
                }
                Teacher_UpdateProfile.showSnackbar("No activity found to perform this task");
            }
        });
        // Each selection field opens its own dialog fragment with From set to 2, tagged with a
        // distinct fragment name.
        subjectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("From", 2);
                DialogFragment subjectSelectFragment = new SubjectSelectFragment();
                subjectSelectFragment.setArguments(bundle);
                subjectSelectFragment.show(Teacher_UpdateProfile.this.getSupportFragmentManager(), "fragment__selec_t_subject");
            }
        });
        locationField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("From", 2);
                DialogFragment locationSelectFragment = new LocationSelectFragment();
                locationSelectFragment.setArguments(bundle);
                locationSelectFragment.show(Teacher_UpdateProfile.this.getSupportFragmentManager(), "fragment_select__location");
            }
        });
        majorField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("From", 2);
                DialogFragment multiSelectionFragment = new MultiSelectionFragment();
                multiSelectionFragment.setArguments(bundle);
                multiSelectionFragment.show(Teacher_UpdateProfile.this.getSupportFragmentManager(), "fragment_multi__selection");
            }
        });
        dayField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("From", 2);
                DialogFragment daySelectFragment = new DaySelectFragment();
                daySelectFragment.setArguments(bundle);
                daySelectFragment.show(Teacher_UpdateProfile.this.getSupportFragmentManager(), "fragment__select_day");
            }
        });
        gradeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("From", 2);
                DialogFragment gradeSelectionFragment = new GradeSelectionFragment();
                gradeSelectionFragment.setArguments(bundle);
                gradeSelectionFragment.show(Teacher_UpdateProfile.this.getSupportFragmentManager(), "fragment_fragment_select_grade");
            }
        });
        this.englishCheck = (CheckBox) findViewById(com.barakat1.android.teachme.R.id.checkEn);
        this.frenchCheck = (CheckBox) findViewById(com.barakat1.android.teachme.R.id.checkFr);
        this.backLayout = (LinearLayout) findViewById(com.barakat1.android.teachme.R.id.back_Linear);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Teacher_UpdateProfile.this.finish();
                Teacher_UpdateProfile.this.overridePendingTransition(com.barakat1.android.teachme.R.anim.slide_from_left, com.barakat1.android.teachme.R.anim.slide_to_right);
            }
        });
        // The lists are static and outlive an instance, so they are cleared before reloading to
        // avoid duplicating items from an earlier instance.
        subjects.clear();
        majors.clear();
        grades.clear();
        days.clear();
        // Each query reads a whole table; columns 0 to 3 of every row become one ListItem.
        Cursor majorCursor = database.rawQuery("select *  from   Major1  ", null);
        Cursor subjectCursor = database.rawQuery("select *  from   Subject1  ", null);
        Cursor gradeCursor = database.rawQuery("select *  from   Grade1   ", null);
        Cursor dayCursor = database.rawQuery("select *  from Day1  ", null);
        // If any table is empty, none of the lists is filled and no profile is loaded. The form
        // stays blank with the progress bar hidden.
        if (gradeCursor.getCount() != 0 && majorCursor.getCount() != 0 && subjectCursor.getCount() != 0 && dayCursor.getCount() != 0) {
            while (majorCursor.moveToNext()) {
                majors.add(new ListItem(majorCursor.getString(0).toString(), majorCursor.getString(1).toString(), majorCursor.getString(2).toString(), majorCursor.getString(3).toString()));
            }
            while (subjectCursor.moveToNext()) {
                subjects.add(new ListItem(subjectCursor.getString(0).toString(), subjectCursor.getString(1).toString(), subjectCursor.getString(2).toString(), subjectCursor.getString(3).toString()));
            }
            while (gradeCursor.moveToNext()) {
                grades.add(new ListItem(gradeCursor.getString(0).toString(), gradeCursor.getString(1).toString(), gradeCursor.getString(2).toString(), gradeCursor.getString(3).toString()));
            }
            while (dayCursor.moveToNext()) {
                days.add(new ListItem(dayCursor.getString(0).toString(), dayCursor.getString(1).toString(), dayCursor.getString(2).toString(), dayCursor.getString(3).toString()));
            }
            // Only subjects are sorted, by ListItem's natural ordering; the other lists keep table
            // order.
            Collections.sort(subjects);
            // LoadProfileTask matches ids against these lists, so it starts only after they are
            // filled.
            new LoadProfileTask().execute();
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Cursors are closed on both branches; the lists already hold the copied strings.
        majorCursor.close();
        subjectCursor.close();
        gradeCursor.close();
        dayCursor.close();
    }

    /**
     * Posts the whole profile to updateProfileUrl off the main thread and reports the server's
     * Updated flag.
     */
    protected final class UpdateProfileTask extends AsyncTask {
        String response = "";
        String updated = "";
        String unused = "";
        private String success = "";

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            Teacher_UpdateProfile.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Keys are sent exactly as written, spelling and case included. Each value is prefixed
            // with an empty string, so a null value becomes the text null.
            HashMap hashMap = new HashMap();
            hashMap.put("id", "" + Teacher_UpdateProfile.this.teacherId);
            hashMap.put("Username", "" + Teacher_UpdateProfile.this.username);
            hashMap.put("FullNAme", "" + Teacher_UpdateProfile.this.fullName);
            hashMap.put("Dob", "" + Teacher_UpdateProfile.this.dob);
            hashMap.put("Gender", "" + Teacher_UpdateProfile.this.gender);
            hashMap.put("Telephone", "" + Teacher_UpdateProfile.this.telephone);
            hashMap.put("Language", "" + Teacher_UpdateProfile.this.languageCodes);
            hashMap.put("teacherNotes", "" + Teacher_UpdateProfile.this.notes);
            hashMap.put("teacherGrade", "" + Teacher_UpdateProfile.this.selectedGrades);
            hashMap.put("Teacherdays", "" + Teacher_UpdateProfile.this.selectedDays);
            hashMap.put("TeacherlocaationName", "" + Teacher_UpdateProfile.this.locationName);
            hashMap.put("Teacherlocaation", "" + Teacher_UpdateProfile.this.locationId);
            hashMap.put("TeacherMajorNames", "" + Teacher_UpdateProfile.this.selectedMajors);
            hashMap.put("teachersubject", "" + Teacher_UpdateProfile.this.selectedSubjects);
            // Either the Base64 JPEG from a gallery pick, the value from the last load, or the
            // marker set by the delete icon.
            hashMap.put("ImageUrl", "" + Teacher_UpdateProfile.profileImage);
            try {
                // Any exception from the request or from parsing is logged and leaves updated
                // empty, which onPostExecute reports as no connection.
                this.response = HttpHelper.performRequest(Teacher_UpdateProfile.updateProfileUrl, hashMap);
                try {
                    JSONObject jsonObject = new JSONObject(this.response);
                    this.success = jsonObject.getString("success");
                    // getString throws when the key is missing, so a reply without Updated also
                    // leaves updated empty.
                    this.updated = jsonObject.getString("Updated");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.wtf("JSONException", "" + e.getLocalizedMessage());
                }
            } catch (Exception e) {
                Log.wtf("JSONException", "" + e.getLocalizedMessage());
                e.printStackTrace();
            }
            return this.response;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // True shows the success message and an empty value shows the no-connection alert. Any
            // other Updated value shows nothing, and the progress bar is hidden in every case.
            if (this.updated.equals("True")) {
                Teacher_UpdateProfile.showSnackbar(Teacher_UpdateProfile.this.getResources().getString(com.barakat1.android.teachme.R.string.updateSuccessfully));
            } else if (this.updated.equals("")) {
                Teacher_UpdateProfile.showSnackbar(Teacher_UpdateProfile.this.getString(com.barakat1.android.teachme.R.string.noconnectionalert));
            }
            Teacher_UpdateProfile.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the teacher's account by id and builds teacher from it. Then, on the main thread, it
     * preselects the saved items and fills the form.
     */
    public final class LoadProfileTask extends AsyncTask {
        String response = "";
        String unused = "";
        private String success = "";
        String accountInfo = "";
        String teacherSubjectJson = "";

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a failed load shows up as null in onPostExecute.
            Teacher_UpdateProfile.teacher = null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            HashMap hashMap = new HashMap();
            hashMap.put("teacherId", "" + Teacher_UpdateProfile.this.teacherId);
            this.response = HttpHelper.performRequest(Teacher_UpdateProfile.getProfileUrl, hashMap);
            try {
                JSONObject jsonObject = new JSONObject(this.response);
                this.success = jsonObject.getString("success");
                // teacherAccountInformation is read as a string and parsed again as a JSON array;
                // TeacherSubject inside each entry is handled the same way.
                this.accountInfo = jsonObject.getString("teacherAccountInformation");
                JSONArray jsonArray = new JSONArray(this.accountInfo);
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject accountObject = jsonArray.getJSONObject(i);
                        // Entries with one key or fewer are skipped. When several qualify, subject
                        // ids accumulate across all of them, while dob, username, profileImage and
                        // teacher keep the values of the last one.
                        if (accountObject.length() > 1) {
                            this.teacherSubjectJson = accountObject.getString("TeacherSubject");
                            JSONArray subjectArray = new JSONArray(this.teacherSubjectJson);
                            for (int j = 0; j < subjectArray.length(); j++) {
                                JSONObject subjectObject = subjectArray.getJSONObject(j);
                                if (accountObject.length() > 1) {
                                    Teacher_UpdateProfile.this.subjectIdList.add(subjectObject.getString("teachersubject"));
                                }
                            }
                            Teacher_UpdateProfile.this.dob = accountObject.getString("Dob");
                            Teacher_UpdateProfile.this.username = accountObject.getString("UserName");
                            Teacher_UpdateProfile.profileImage = accountObject.getString("ImageUrl");
                            // A missing key throws out of the loop to the catch below. teacher
                            // then keeps whatever an earlier entry set, or stays null.
                            Teacher_UpdateProfile.teacher = new Teacher(accountObject.getString("Teacheraccountid"), accountObject.getString("FullNAme"), accountObject.getString("Activite"), accountObject.getString("Gender"), accountObject.getString("Telephone"), accountObject.getString("Language"), accountObject.getString("teacherNotes"), accountObject.getString("TeacherMajorNames"), accountObject.getString("teacherGrade"), accountObject.getString("Teacherdays"), accountObject.getString("Visible"), accountObject.getString("ImageUrl"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // onPostExecute does not use this return value; it reads the shared fields instead.
            return this.response;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            Teacher_UpdateProfile profile = Teacher_UpdateProfile.this;
            // teacher is null when the request or parsing failed or no entry produced a profile;
            // the form is then left unfilled.
            if (Teacher_UpdateProfile.teacher == null) {
                Teacher_UpdateProfile.showSnackbar(profile.getString(com.barakat1.android.teachme.R.string.noconnectionalert));
                Teacher_UpdateProfile.progressBar.setVisibility(View.GONE);
                return;
            }
            // Marks each local subject whose id is in subjectIdList; ids with no local match are
            // ignored.
            for (int i = 0; i < profile.subjectIdList.size(); i++) {
                String subjectId = profile.subjectIdList.get(i);
                for (int j = 0; j < Teacher_UpdateProfile.subjects.size(); j++) {
                    if (Teacher_UpdateProfile.subjects.get(j).id.equals(subjectId)) {
                        Teacher_UpdateProfile.subjects.get(j).selected = true;
                    }
                }
            }
            // Majors, days and grades arrive as comma-separated ids. For example, majorNames 3,7
            // yields 3 and 7 and selects the items with those ids. An empty string yields one
            // empty id, which only an item with an empty id would match.
            profile.majorIds = Teacher_UpdateProfile.teacher.majorNames.split("\\,");
            for (int i = 0; i < profile.majorIds.length; i++) {
                for (int j = 0; j < Teacher_UpdateProfile.majors.size(); j++) {
                    if (Teacher_UpdateProfile.majors.get(j).id.equals(profile.majorIds[i])) {
                        Teacher_UpdateProfile.majors.get(j).selected = true;
                    }
                }
            }
            profile.dayIds = Teacher_UpdateProfile.teacher.days.split("\\,");
            for (int i = 0; i < profile.dayIds.length; i++) {
                for (int j = 0; j < Teacher_UpdateProfile.days.size(); j++) {
                    if (Teacher_UpdateProfile.days.get(j).id.equals(profile.dayIds[i])) {
                        Teacher_UpdateProfile.days.get(j).selected = true;
                    }
                }
            }
            profile.gradeIds = Teacher_UpdateProfile.teacher.grade.split("\\,");
            for (int i = 0; i < profile.gradeIds.length; i++) {
                for (int j = 0; j < Teacher_UpdateProfile.grades.size(); j++) {
                    if (Teacher_UpdateProfile.grades.get(j).id.equals(profile.gradeIds[i])) {
                        Teacher_UpdateProfile.grades.get(j).selected = true;
                    }
                }
            }
            // Language ids are kept for the checkbox loop at the end.
            profile.languageIds = Teacher_UpdateProfile.teacher.language.split("\\,");
            Teacher_UpdateProfile.fullNameField.setText(Teacher_UpdateProfile.teacher.fullName);
            Teacher_UpdateProfile.mobileField.setText(Teacher_UpdateProfile.teacher.phone);
            // Only Female changes the radios. Checking the female button also fires the group
            // listener, which sets gender to Female; any other value leaves the layout's default
            // check and gender as Male.
            if (Teacher_UpdateProfile.teacher.gender.equals("Female")) {
                profile.femaleRadio.setChecked(true);
                profile.maleRadio.setChecked(false);
            }
            Teacher_UpdateProfile.experiencesField.setText(Teacher_UpdateProfile.teacher.notes);
            // Static refresh calls on four of the selection fragments, made after every selected
            // flag above has been set.
            SubjectSelectFragment.updateSelectedSubjects();
            GradeSelectionFragment.updateSelectedText();
            DaySelectFragment.updateSelectedDays();
            MultiSelectionFragment.updateSelectedText();
            // That exact value shows the no-image placeholder; any other value is loaded from the
            // server's TeacherImage folder.
            if (Teacher_UpdateProfile.teacher.imageUrl.equals("Null010101.jpg")) {
                profile.userImage.setImageResource(com.barakat1.android.teachme.R.drawable.user_no_image);
            } else {
                // NO_CACHE skips Picasso's memory cache on lookup and NO_STORE keeps the result
                // out of it. Each load therefore fetches the current server image instead of one
                // held in memory.
                Picasso.with(Teacher_UpdateProfile.context).load("http://server.example/teacherfinder/public/TeacherImage/" + Teacher_UpdateProfile.teacher.imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(profile.userImage, new Callback() {
                    @Override
                    public final void onSuccess() {
                    }

                    @Override
                    public final void onError() {
                        // On a failed download, the placeholder replaces whatever was shown.
                        Log.wtf("img", "error");
                        Teacher_UpdateProfile.this.userImage.setImageResource(com.barakat1.android.teachme.R.drawable.user_no_image);
                    }
                });
            }
            // Id 1 checks English and id 2 checks French, matching the codes the update click
            // builds. Other ids are ignored, and boxes are only checked here, never unchecked.
            for (String languageId : profile.languageIds) {
                if (languageId.equals("1")) {
                    profile.englishCheck.setChecked(true);
                } else if (languageId.equals("2")) {
                    profile.frenchCheck.setChecked(true);
                }
            }
            // Hidden once the form is filled, though the Picasso image download may still be in
            // progress.
            Teacher_UpdateProfile.progressBar.setVisibility(View.GONE);
        }
    }

}
