/*
 * Searches for teachers and lists them. onCreate takes grade, subject, gender, language, location
 * and a limit from the intent and starts TeacherSearchTask. The task posts these filters to the
 * teacher web service and parses the JSON reply into Teacher objects in the shared static list.
 * Back on the main thread, it either binds the list to the RecyclerView or shows a no-result text
 * or a no-connection panel. searchStatus carries the outcome from the background step to
 * onPostExecute, a shimmer placeholder runs while the request is in flight, and the retry button
 * starts the same task again.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;
import com.example.desktop.myapplication.adapters.FavoriteTeacherAdapter;
import com.example.desktop_ljuiqp8.myapplication.models.Teacher;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Teacher_Find_Resutl extends AppCompatActivity {
    public String grade;

    public String subject;

    public String gender;

    public String language;

    public String location;
    /**
     * Maximum number of teachers requested; read from the intent's "LIMIT" extra, which
     * Bundle.getInt returns as 0 when absent.
     */
    int limit;

    public static String teacherUrl = "http://teacherfinder.example/~appuser/teacherfinder/webservice/get_all_teacher";
    /**
     * Static and shared by every task run: onPreExecute clears it, the background step fills it,
     * and the adapter is built over this same list.
     */
    public static ArrayList<Teacher> teachers = new ArrayList();
    public static RecyclerView resultList;
    public static CoordinatorLayout coordinatorLayout;

    public static RelativeLayout noConnectionLayout;

    public static int defaultLimit = 3;
    public static Button retryButton;
    public static TextView presentText;


    public static FavoriteTeacherAdapter adapter;

    /**
     * 2 while a search is running, 0 when the reply was readable (an empty result included), and 1
     * when it was not; loadTeachers sets it.
     */
    public static int searchStatus = 2;

    public static ProgressBar progressBar;

    private ShimmerFrameLayout shimmerView;
    public static LinearLayout backLayout;


    public Teacher_Find_Resutl() {

            LocaleUtils.applyLocaleOverride(this);

    }

    /**
     * Field values start fresh on each run, so teacherJson stays "" unless the "Teacher" key was
     * read in this run.
     */
    public final class TeacherSearchTask extends AsyncTask {


        String subjects;
        String response = "";
        String resultStatus = "";
        private String success = "";
        String teacherJson = "";
        String subjectJson = "";


        /**
         * Returns the raw reply; its real outputs are the entries added to teachers and the value
         * left in searchStatus.
         */
        private String loadTeachers() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Limit", "" + limit);
            params.put("gradeid", "" + grade);
            params.put("subjectid", "" + subject);
            params.put("Gender", "" + gender);
            params.put("Lang", "" + language);
            params.put("Teacherlocaation", "" + location);
            System.out.println(location);
            response = HttpHelper.performRequest(teacherUrl, params);

            JSONArray jsonTeacherArray;
            try {

                JSONObject jsonResult = new JSONObject(response);
                success = jsonResult.getString("success");
                teacherJson = jsonResult.getString("Teacher");
                jsonTeacherArray = new JSONArray(teacherJson);
                // Reached only when the reply, its success key and the Teacher array all parse.
                searchStatus=0;

            } catch (Exception e) {

                // Tells an empty result from a failed request. If the service sends "empty" as
                // Teacher, new JSONArray("empty") throws after teacherJson was set, so the status
                // is 0 and the screen says no teacher was found. If the reply is not JSON at all,
                // teacherJson is still "", the status is 1, and the no-connection panel appears.
                if(!teacherJson.equals("empty")){
                    searchStatus=1;
                }else{
                    searchStatus=0;
                }

                return response;
            }

            try {

                //------- get all teacher
                for (int i = 0; i < jsonTeacherArray.length(); i++) {
                    JSONObject jsonInnerObject = jsonTeacherArray.getJSONObject(i);
                    // Entries with at most one key are skipped.
                    if (jsonInnerObject.length() > 1) {


                        // Each subject name is appended with a trailing comma, giving a
                        // comma-separated list for this teacher.
                        subjects="";
                        subjectJson = jsonInnerObject.getString("TeacherSubject");
                        JSONArray jsonSubjectArray = new JSONArray(subjectJson);
                        for (int k = 0; k < jsonSubjectArray.length(); k++) {
                            JSONObject jsonInnerSubjectObject = jsonSubjectArray.getJSONObject(k);
                            if (jsonInnerObject.length() > 1) {
                                subjects = subjects + jsonInnerSubjectObject.getString("teachersubject") + ",";
                            }
                        }

                        // Only entries whose Visible value is exactly "true" are added.
                        if(jsonInnerObject.getString("Visible").equals("true")) {

                            // Drops the trailing comma, so "Math,Physics," becomes "Math,Physics";
                            // an empty string stays empty because Math.max keeps the end index at
                            // 0.
                            subjects = subjects.substring(0, Math.max(subjects.length() - 1, 0));
                                teachers.add(new Teacher( jsonInnerObject.getString("Teacheraccountid"),
                                        jsonInnerObject.getString("FullNAme"),
                                        calculateAge(jsonInnerObject.getString("Dob")),
                                        jsonInnerObject.getString("Activite"),
                                        jsonInnerObject.getString("Gender"),
                                        jsonInnerObject.getString("Telephone"),
                                        jsonInnerObject.getString("Language"),
                                        jsonInnerObject.getString("teacherNotes"),
                                        jsonInnerObject.getString("TeacherMajorNames"),
                                        jsonInnerObject.getString("teacherGrade"),
                                        jsonInnerObject.getString("Teacherdays"),
                                        jsonInnerObject.getString("Visible"),
                                        subjects,
                                        jsonInnerObject.getString("LocationName"),
                                        jsonInnerObject.getString("ImageUrl")));

                        }
                    }

                }

            } catch (Exception e) {
                // a malformed entry stops parsing; teachers read so far are kept
            }


            return response;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return loadTeachers();
        }

        @Override
        public final void onPostExecute(Object response) {

            super.onPostExecute(response);


            // Runs on the main thread after the background step has finished, so no other thread
            // is writing teachers here.
            if(teachers.size()==0){

                // Every path through loadTeachers that returns leaves 0 or 1, so an empty list
                // always shows one of the two messages.
                if(searchStatus==0) {
                    presentText.setText(getString(R.string.noteacherfind));
                    presentText.setVisibility(View.VISIBLE);


                }else if(searchStatus==1){

                    noConnectionLayout.setVisibility(View.VISIBLE);
                }


            }else {



                // After a successful load, the filter fields go back to the defaults from
                // onCreate, so a later run of the task sends those defaults rather than the intent
                // values.
                adapter = new FavoriteTeacherAdapter(teachers, Teacher_Find_Resutl.this,Teacher_Find_Resutl.this,"Res");
                resultList.setAdapter(adapter);
                gender = "Male";
                language = "1";
                grade = "";
                subject = "";
                location = "";

            }

            // The shimmer stops on every outcome, once the results or a message are in place.
            shimmerView.stopShimmerAnimation();
            shimmerView.setVisibility(View.GONE);


        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // Cleared on the main thread before the background step starts, so a retry does not
            // append to earlier results.
            teachers.clear();
            searchStatus=2;
            // Hides any message left from a previous run.
            noConnectionLayout.setVisibility(View.GONE);
            presentText.setVisibility(View.GONE);

            shimmerView.startShimmerAnimation();
            shimmerView.setVisibility(View.VISIBLE);

            System.out.println(location);

        }
    }

    /**
     * Parses dd/MM/yyyy and returns whole years as a string; a date that fails to parse gives "0".
     * It takes one year off when this year's birthday has not come yet. With birth month 8 and
     * current month 3, a year difference of 24 becomes 23; within the same month, a birth day of
     * 20 against today's 10 also takes one off.
     */
    public static String calculateAge(String birthDate) {

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = format.parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) return "0";
        Calendar calender = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calender.setTime(date);

        int age = now.get(Calendar.YEAR) - calender.get(Calendar.YEAR);

        // && binds tighter than ||, so the days are compared only when the months match.
        if (now.get(Calendar.MONTH) < calender.get(Calendar.MONTH) || now.get(Calendar.MONTH) == calender.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < calender.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return String.valueOf(age);
    }

    public final void closeScreen() {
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
        setContentView(R.layout.activity_teacher__find__resutl);


        presentText=(TextView)findViewById(R.id.TextPresnt);
        retryButton=(Button)findViewById(R.id.NoCnxClick);
        presentText.setVisibility(View.GONE);
        noConnectionLayout =(RelativeLayout)findViewById(R.id.LinearCnx);
        noConnectionLayout.setVisibility(View.GONE);



        //----------recive data
        Bundle data = getIntent().getExtras();

        // These defaults are overwritten by the extras just below. A missing extra leaves the
        // field null, which loadTeachers sends as the text "null".
        gender = "Male";
        language = "1";
        grade = "";
        subject = "";
        location = "";


        grade = data.getString("Grade");
        subject = data.getString("Subject");
        gender = data.getString("Gender");
        language = data.getString("Lang");
        location = data.getString("Loction");
        limit = data.getInt("LIMIT");


        //----------init gui
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.content2);

        resultList = (RecyclerView) findViewById(R.id.Rv);
        // A grid with one column lays the results out as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 1);
        resultList.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        int resId = R.anim.layout_animation_fall_down;
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, resId);
        resultList.setItemAnimator(new DefaultItemAnimator());



        resultList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        resultList.setNestedScrollingEnabled(false);
        resultList.setFocusable(false);
        resultList.setDrawingCacheEnabled(true);
        resultList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        shimmerView = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        backLayout=(LinearLayout)findViewById(R.id.back_Linear);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry builds a new task because an AsyncTask instance can run only once;
                // onPreExecute then clears the old state.
                new TeacherSearchTask().execute(new String[0]);


            }
        });
        // The first search starts as soon as the screen is built.
        new TeacherSearchTask().execute(new String[0]);


    }



}
