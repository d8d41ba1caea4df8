/*
 * Shows a teacher search form: grade, subject and location come from picker dialogs, and gender
 * and language come from radio groups, all kept in static fields. Each time the view is created it
 * opens a local SQLite cache of four lookup tables. It fills the shared static lists from that
 * cache only when every table has rows, and then always starts DataLoader to fetch fresh lookup
 * data from the web service. DataLoader parses the JSON reply on the main thread, replaces the
 * cached rows and refills the lists. The search button starts the result activity with the chosen
 * filters. Three language buttons store a new UI language and restart BasicActivity.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Find_Resutl;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;
import com.example.desktop_ljuiqp8.myapplication.fragments2.LocationSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.OneGradeSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.SubjectSelectFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchFragment extends Fragment {
    /**
     * DataLoader requests this endpoint with an empty parameter map. The reply must be a JSON
     * object whose MajorInfo, SubjectInfo, Days and Grade entries each hold a JSON array string.
     */
    public static String registerInfoUrl = "http://webhost.example/teacherfinder/webservice/get_all_RegisterInfo";


    /**
     * Set to the hosting activity in onCreateView and used to launch the result screen. Because it
     * is static, it refers to whichever instance last built its view.
     */
    public static Activity activity;
    public static EditText subjectInput;
    public static EditText gradeInput;
    public static EditText locationInput;



    // 1 when the lists were already filled from the local database
    public  static   int hasData = 0;
    /**
     * Passed unchanged as the LIMIT extra of every search.
     */
    public static int limit=40;
    public static String grade;
    public static String subject;
    /**
     * These defaults are reset in onCreateView and are otherwise changed only by the radio
     * listeners below.
     */
    public static String gender="Male";
    public static String language="1";
    public static String location;


    RadioGroup genderGroup;
    RadioGroup languageGroup;

    TextView frButton;
    TextView arButton;
    TextView enButton;

    TextView subjectLabel;
    TextView gradeLabel;
    TextView locationLabel;


    /**
     * Shared lookup lists, each entry holding an id plus English, French and Arabic names. They
     * are cleared and refilled from the cache in onCreateView and again from the network in
     * DataLoader.
     */
    public   static ArrayList<ListItem> subjectList = new ArrayList<ListItem>();
    public   static ArrayList<ListItem> majorList = new ArrayList<ListItem>();
    public   static ArrayList<ListItem> dayList = new ArrayList<ListItem>();


    public static List<ListItem> gradeList = new ArrayList<ListItem>();
    public TextView searchButton;
    public static ProgressBar progressBar;

    /**
     * Opened in every onCreateView. DataLoader closes it after a first load (hasData 0) but leaves
     * it open when the cache was already filled.
     */
    public static SQLiteDatabase database;
    SharedPreferences preferences;
    Animation fadeInAnimation   ;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup    container, Bundle savedInstanceState) {




        View view = inflater.inflate(R.layout.fragment_home__bottom_bar__fragmment, container, false);
        activity=(Activity)view.getContext();

        // The filters are reset each time the view is built, so a recreated view starts from Male,
        // language "1" and empty selections whatever the previous search used.
        gender = "Male";
        language = "1";
        grade="";
        subject="";
        location="";
        // This private preferences file holds the chosen UI language under the key lang, written
        // by the three switch tasks.
        preferences =getActivity().getSharedPreferences("mypref",Context.MODE_PRIVATE);

        progressBar = view.findViewById(R.id.progressBar);
        // The tables are created when absent, so the select queries below find them even on first
        // run. Every column is text and no key is declared, so only the deletes in DataLoader stop
        // rows from repeating across loads.
        database     = getActivity().openOrCreateDatabase("TeacherFinder", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS Major1(Id VARCHAR,MajorNameEn VARCHAR ,MajorNameFr  VARCHAR,MajorNameAr VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Subject1 (Id VARCHAR,SubjectNameEn VARCHAR ,SubjectNameFr  VARCHAR,SubjectNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Grade1 (Id VARCHAR,GradeNameEn VARCHAR ,GradeNameFr  VARCHAR,GradeNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Day1 (Id VARCHAR,DayNameEn VARCHAR ,DayNameFr  VARCHAR,DayNameAr  VARCHAR)");



        searchButton    = ( TextView) view.findViewById(R.id.search);
        locationInput   = ( EditText)   view.findViewById(R.id.Elocation);
        gradeInput      = ( EditText)   view.findViewById(R.id.EGrade);
        subjectInput    = ( EditText)   view.findViewById(R.id.ESubject);

        subjectLabel   = ( TextView)   view.findViewById(R.id.T1);
        gradeLabel      = ( TextView)   view.findViewById(R.id.T2);
        locationLabel    = ( TextView)   view.findViewById(R.id.T3);




        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                grade="";
                subject="";
                try {
                    // The selections come from static fields on the picker fragments rather than
                    // from the EditTexts.
                    grade  =OneGradeSelectionFragment.selectedIds;
                    subject=SubjectSelectFragment.selectedIds;
                    location=LocationSelectFragment.teachingLocationIds;

                    // All three picks are required. For example, a chosen grade and subject with
                    // no location shows the FillAll message and starts nothing.
                    if(grade.equals("")||subject.equals("")||location.equals("")){

                        BasicActivity.showSnackbar(getContext().getString(R.string.FillAll));
                    }else {
                        // The filters travel as extras: gender is Male, Female or both, and Lang
                        // is "1" or "2", as set by the radio listeners.
                        Intent intent = new Intent(BasicActivity.context, Teacher_Find_Resutl.class);
                        intent.putExtra("LIMIT", limit);
                        intent.putExtra("Grade", grade);
                        intent.putExtra("Subject", subject);
                        intent.putExtra("Gender", gender);
                        intent.putExtra("Lang", language);
                        intent.putExtra("Loction",location);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                        // Hides the progress bar, which DataLoader shows during a first load.
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }


        });


        subjectInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each picker opens as a dialog whose arguments carry From set to 1. The tag names
                // the dialog in the activity's support fragment manager.
                DialogFragment fragment    = new SubjectSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("From", 1);
                fragment.setArguments(bundle);
                fragment.show(getActivity().getSupportFragmentManager(), "fragment__selec_t_subject");

            }
        });

        gradeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogFragment fragment    = new OneGradeSelectionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("From", 1);
                fragment.setArguments(bundle);
                fragment.show(getActivity().getSupportFragmentManager(), "fragment_fragment_select_grade");

            }
        });


        locationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogFragment fragment    = new LocationSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("From", 1);
                fragment.setArguments(bundle);
                fragment.show(getActivity().getSupportFragmentManager(), "fragment_select__location");

            }
        });



        genderGroup=view.findViewById(R.id.radio_Gender);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id not listed here leaves gender as it was.
                switch (checkedId){
                    case R.id.radioBoth:
                    {
                        gender="both";
                        break;
                    }
                    case R.id.radioMale:
                    {
                        gender="Male";
                        break;
                    }
                    case R.id.radioFemale:
                    {
                        gender="Female";
                        break;
                    }
                }


            }
        });

        languageGroup=view.findViewById(R.id.radio_Lang);
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the English and French buttons are handled here; any other checked id keeps
                // the previous value.
                switch (checkedId){
                    case R.id.radioEn:
                    {
                        language="1";
                        break;
                    }
                    case R.id.RadioFr:
                    {
                        language="2";
                        break;
                    }

                }
            }
        });


        frButton=( TextView) view.findViewById(R.id.BtnFr);
        enButton=( TextView) view.findViewById(R.id.BtnEn);
        arButton=( TextView) view.findViewById(R.id.BtnAr);



        // Each language button runs its own task, which does nothing when that language is already
        // active.
        frButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                new FrenchSwitchTask().execute();


            }
        });


        enButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                new EnglishSwitchTask().execute();


            }
        }); arButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new ArabicSwitchTask().execute();


            }
        });


        // dim the buttons of the languages that are not active
        if(MainActivity.language.equals("En")){
            // MainActivity.language holds the current UI language code ("En", "Fr" or "Ar"). If it holds
            // any other value, no button is dimmed.
            frButton.setAlpha(0.5F);
            arButton.setAlpha(0.5F);
        }else if(MainActivity.language.equals("Fr")){
            arButton.setAlpha(0.5F);
            enButton.setAlpha(0.5F);
        }else if(MainActivity.language.equals("Ar")){
            frButton.setAlpha(0.5F);
            enButton.setAlpha(0.5F);
        }


        fadeInAnimation = AnimationUtils.loadAnimation(BasicActivity.context, R.anim.fade_in);


        // The lists are cleared first so that a recreated view does not append a second copy of
        // the cached rows to the static lists.
        majorList.clear();
        gradeList.clear();
        subjectList.clear();
        dayList.clear();

        // All four queries run before the check, so every cursor can be closed at the end
        // whichever branch is taken.
        Cursor MajorCursor    = database.rawQuery("select *  from   Major1  ",null);
        Cursor SubjectCursor  = database.rawQuery("select *  from   Subject1  ",null);
        Cursor GradeCursor    = database.rawQuery("select *  from   Grade1   ",null);
        Cursor DaysCursor     = database.rawQuery("select *  from Day1  ",null);


        // The cache is used only when all four tables have rows. A single empty table, for example
        // no Day1 rows, sends control to the network-only branch, and the lists stay empty until
        // DataLoader finishes.
        if(GradeCursor.getCount()!=0 && MajorCursor.getCount()!=0&&SubjectCursor.getCount()!=0&&DaysCursor.getCount()!=0){
            // Marks the cache as filled, which stops DataLoader from showing the progress bar or
            // closing the database.
            hasData=1;
            while (MajorCursor.moveToNext()){

                // Columns are read by position in CREATE TABLE order: Id, then the English, French
                // and Arabic names.
                String id   =MajorCursor.getString(0).toString() ;
                String en   =MajorCursor.getString(1).toString() ;
                String fr   =MajorCursor.getString(2).toString() ;
                String ar   =MajorCursor.getString(3).toString() ;


                majorList.add(new ListItem(id,en,fr,ar));

            }

            while (SubjectCursor.moveToNext()){

                String id   =SubjectCursor.getString(0).toString() ;
                String en   =SubjectCursor.getString(1).toString() ;
                String fr   =SubjectCursor.getString(2).toString() ;
                String ar   =SubjectCursor.getString(3).toString() ;

                subjectList.add(new ListItem(id,en,fr,ar));

            }



            while (GradeCursor.moveToNext()){

                String id   =GradeCursor.getString(0).toString() ;
                String en   =GradeCursor.getString(1).toString() ;
                String fr   =GradeCursor.getString(2).toString() ;
                String ar   =GradeCursor.getString(3).toString() ;
                gradeList.add(new ListItem(id,en,fr,ar));

            }

            while (DaysCursor.moveToNext()){
                String id           =DaysCursor.getString(0).toString() ;
                String englishDay   =DaysCursor.getString(1).toString() ;
                String frenchDay    =DaysCursor.getString(2).toString() ;
                String arabicDay    =DaysCursor.getString(3).toString() ;
                dayList.add(new ListItem(id,englishDay,frenchDay,arabicDay));
            }

            // Only subjects are sorted, by ListItem's own ordering. DataLoader sorts them again
            // after a refresh, so both sources give the same order.
            Collections.sort(subjectList);


            // The cached lists are available at once while DataLoader refreshes them from the
            // network in the background.
            DataLoader dataLoaderTask = new DataLoader();
            dataLoaderTask.execute();


        }else {

            hasData=0;
            DataLoader dataLoaderTask = new DataLoader();
            dataLoaderTask.execute();

        }
        // The cursors can be closed right after starting DataLoader. Its onPostExecute runs later
        // on the main thread, after onCreateView has returned, and it issues its own statements
        // rather than reading these cursors.
        MajorCursor.close();
        SubjectCursor.close();
        GradeCursor.close();
        DaysCursor.close();



        return view;
    }



    /**
     * Fetches the lookup data off the main thread, then in onPostExecute rewrites the four cache
     * tables and the static lists from the reply. It extends the raw AsyncTask type, so the result
     * travels as Object and is cast back to String.
     */
    private final class DataLoader extends AsyncTask {

        private DataLoader() {
        }


        /**
         * Returns the reply body, or null when the request throws. A null then makes parsing fail
         * in onPostExecute, and the existing cache is kept.
         */
        private String networkCallExcution() {
            HashMap params = new HashMap();
            String networkResult =null;
            try {
                networkResult   = HttpHelper.performRequest(registerInfoUrl, params);



            } catch (final Exception e) {
                return networkResult;
            }
            return networkResult;
        }


        protected Object doInBackground(Object[] objArr) {

            return networkCallExcution();
        }

        /**
         * The progress bar appears only when there was no cache to show.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if(hasData==0)
                progressBar.setVisibility(View.VISIBLE);
        }


        public void onPostExecute(Object obj) {
            String responseResult = (String) obj;
            super.onPostExecute(responseResult);


            try {
                // All four arrays are parsed before anything is deleted. A null, malformed or
                // incomplete reply therefore throws into the outer catch and leaves the cached
                // rows and lists as they were.
                JSONObject resposeJSONObject          = new JSONObject(responseResult);


                String     majorStringObject          = resposeJSONObject.getString("MajorInfo");
                String     subjectInfoStringObject    = resposeJSONObject.getString("SubjectInfo");
                String     daysStringObject           = resposeJSONObject.getString("Days");
                String     gradeStringObject          = resposeJSONObject.getString("Grade");

                JSONArray majorJsonArray        = new JSONArray(majorStringObject);
                JSONArray subjectJsonArray      = new JSONArray(subjectInfoStringObject);
                JSONArray daysJsonArray         = new JSONArray(daysStringObject);
                JSONArray gradeJsonArray        = new JSONArray(gradeStringObject);

                // From here the old rows are replaced wholesale, and the lists are cleared at the
                // same point so they mirror the tables.
                database.execSQL("delete  from Major1 ");
                database.execSQL("delete  from Subject1 ");
                database.execSQL("delete  from Grade1 ");
                database.execSQL("delete  from Day1 ");

                majorList.clear();
                gradeList.clear();
                subjectList.clear();
                dayList.clear();


                // Each element is handled on its own. An element with one key or fewer is skipped
                // outright, one with a missing key is dropped by the inner catch, and the rest
                // still load.
                for (int i=0;i<majorJsonArray.length();i++){
                    try {
                        JSONObject jsonObject = majorJsonArray.getJSONObject(i);
                        if(jsonObject.length()>1) {
                            String id = jsonObject.getString("Majorid");
                            String en = jsonObject.getString("MajorNameEn");
                            String fr = jsonObject.getString("MajorNameFr");
                            String ar = jsonObject.getString("MajorNameAr");
                            // Bound arguments keep quotes and other characters in names from
                            // breaking the statement.
                            database.execSQL("INSERT INTO Major1(Id,MajorNameEn,MajorNameFr,MajorNameAr )  VALUES(?,?,?,?);", new Object[]{id, en, fr, ar});
                            // The list item holds the same names as the table row, so freshly
                            // loaded majors match majors read from the cache.
                            majorList.add(new ListItem(id,en,fr,ar));
                        }
                    }catch (final Exception e){

                    }

                }



                for (int j = 0;j<subjectJsonArray.length();j++){

                    try {
                        JSONObject jsonObject2= subjectJsonArray.getJSONObject(j);
                        if(jsonObject2.length()>1) {
                            // The JSON keys differ per array, such as SubjectId, Dayid and
                            // Gradeid, and must match the reply exactly, since a missing key drops
                            // that element.
                            String Id           =jsonObject2.getString("SubjectId");
                            String SubjectNameEn=jsonObject2.getString("SubjectNameEn");
                            String SubjectNameFr=jsonObject2.getString("SubjectNameFr");
                            String SubjectNameAr =jsonObject2.getString("SubjectNameAr");

                            database.execSQL("INSERT INTO Subject1(Id,SubjectNameEn,SubjectNameFr,SubjectNameAr)  VALUES(?,?,?,?);", new Object[]{Id, SubjectNameEn, SubjectNameFr, SubjectNameAr});
                            subjectList.add(new ListItem(Id,SubjectNameEn,SubjectNameFr,SubjectNameAr));
                        }
                    }catch (final  Exception e){

                    }

                }
                // Sorted after the loop, matching the cache path in onCreateView.
                Collections.sort(subjectList);


                for (int j = 0;j<daysJsonArray.length();j++){

                    try {
                        JSONObject jsonObject2= daysJsonArray.getJSONObject(j);
                        if(jsonObject2.length()>1) {
                            String id   =jsonObject2.getString("Dayid");
                            String en   =jsonObject2.getString("DayEn");
                            String fr   =jsonObject2.getString("DayFr");
                            // The Arabic day name is read from the key DaysAr, unlike the DayEn
                            // and DayFr keys beside it.
                            String ar    =jsonObject2.getString("DaysAr");

                            database.execSQL("INSERT INTO Day1(Id,DayNameEn,DayNameFr,DayNameAr)  VALUES(?,?,?,?);", new Object[]{id, en, fr, ar});
                            dayList.add(new ListItem(id,en,fr,ar));
                        }
                    }catch (final  Exception e){

                    }

                }


                for (int j = 0;j<gradeJsonArray.length();j++){

                    try {
                        JSONObject jsonObject2= gradeJsonArray.getJSONObject(j);
                        if(jsonObject2.length()>1) {




                            // This inner catch silently drops a grade with a missing key. The
                            // outer catch fires only when the element itself is not a JSON object,
                            // and then shows the no-connection message once for each such element.
                            try {
                                String Id          =jsonObject2.getString("Gradeid");
                                String GradeNameEn =jsonObject2.getString("GradeEn");
                                String GradeNameFr =jsonObject2.getString("GradeFr");
                                String GradeNameAr =jsonObject2.getString("GradeAr");


                                database.execSQL("INSERT INTO Grade1(Id,GradeNameEn,GradeNameFr,GradeNameAr)  VALUES(?,?,?,?);", new Object[]{Id, GradeNameEn, GradeNameFr, GradeNameAr});
                                gradeList.add(new ListItem(Id,GradeNameEn,GradeNameFr,GradeNameAr));


                            } catch (Exception e) {




                            }

                        }
                    }
                    catch (final  Exception e){

                        BasicActivity.showSnackbar(getContext().getString(R.string.noconnectionalert));

                    }

                }


                // With hasData 0, the progress bar shown in onPreExecute is hidden and the
                // database is closed; onCreateView reopens it the next time the view is created.
                if(hasData==0) {
                    progressBar.setVisibility(View.GONE);
                    database.close();
                }



            } catch (final Exception e) {

                // The same cleanup runs when parsing fails, so the progress bar does not stay
                // visible after a bad reply.
                if(hasData==0) {
                    progressBar.setVisibility(View.GONE);
                    database.close();
                }

                e.printStackTrace();

            }



        }


    }









    /**
     * Switches the UI to English. When the current language is French or Arabic, it stores En
     * under lang, applies the locale and restarts BasicActivity; when the language is already
     * English it does nothing.
     */
    public final class EnglishSwitchTask extends AsyncTask {


        @Override
        protected void onPreExecute()
        {
            if(MainActivity.language.equals("Fr")){

            }
            else if(MainActivity.language.equals("Ar")){

            }

        }


        @Override
        protected Object doInBackground(Object... strings) {
            if(MainActivity.language.equals("Fr")||MainActivity.language.equals("Ar")){
                MainActivity.language="En";
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("lang", MainActivity.language);
                // commit writes synchronously, so the stored lang is in place before BasicActivity
                // is started.
                editor.commit();
                // The locale is applied before the restart, so BasicActivity is created after the
                // change.
                LocaleUtils.setAppLocale(new Locale(MainActivity.language));
                LocaleUtils.updateLegacyLocale((Application) getActivity().getApplicationContext(), BasicActivity.context.getResources().getConfiguration());
                Intent intent = new Intent(getContext(), BasicActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }


            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            progressBar.setVisibility(View.GONE);
        }


        @Override
        protected void onPostExecute(Object o) {



        }
    }



    /**
     * Follows the same steps as EnglishSwitchTask for Arabic, acting only when the current
     * language is English or French.
     */
    public final class ArabicSwitchTask extends AsyncTask {


        @Override
        protected void onPreExecute()
        {
            if(MainActivity.language.equals("En")){

            }
            else if(MainActivity.language.equals("Fr")){

            }

        }


        @Override
        protected Object doInBackground(Object... strings) {
            if(MainActivity.language.equals("En")||MainActivity.language.equals("Fr")){
                MainActivity.language="Ar";

                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("lang", MainActivity.language);
                editor.commit();
                LocaleUtils.setAppLocale(new Locale(MainActivity.language));
                LocaleUtils.updateLegacyLocale((Application) getActivity().getApplicationContext(), BasicActivity.context.getResources().getConfiguration());
                Intent intent = new Intent(getContext(), BasicActivity.class);
                startActivity(intent);
                // The transition uses the opposite slide direction to the other two tasks.
                getActivity().overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);

            }

            return "";
        }

        @Override
        protected void onPostExecute(Object o) {



        }
    }










    /**
     * Follows the same steps for French, acting only when the current language is English or
     * Arabic. It uses the same right-to-left slide as the English task.
     */
    public final class FrenchSwitchTask extends AsyncTask {


        @Override
        protected void onPreExecute()
        {
            if(MainActivity.language.equals("En")){

            }
            else if(MainActivity.language.equals("Ar")){

            }

        }


        @Override
        protected Object doInBackground(Object... strings) {
            if(MainActivity.language.equals("En")||MainActivity.language.equals("Ar")){
                MainActivity.language="Fr";

                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("lang", MainActivity.language);
                editor.commit();
                LocaleUtils.setAppLocale(new Locale(MainActivity.language));
                LocaleUtils.updateLegacyLocale((Application) getActivity().getApplicationContext(), BasicActivity.context.getResources().getConfiguration());
                Intent intent = new Intent(getContext(), BasicActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

            }

            return "";
        }

        @Override
        protected void onPostExecute(Object o) {



        }
    }



}
