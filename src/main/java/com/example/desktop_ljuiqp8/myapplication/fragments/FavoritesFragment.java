/*
 * Shows the user's favorite teachers from a local SQLite table and then refreshes each one from a
 * web service. onCreateView opens the database, creates Favteacher0 if it is absent, sets up the
 * RecyclerView and calls loadFavorites. loadFavorites reads every row into favorites and
 * favoriteIds, binds an adapter and schedules refreshFavorites two seconds later. refreshFavorites
 * copies the shown list, clears favorites and starts one TeacherFetchTask per id. Each task
 * rewrites that teacher's row and list entry, or puts the shown entry back through keepShown on
 * failure. All of this state sits in static fields shared by the fragment and the tasks.
 */
package com.example.desktop_ljuiqp8.myapplication.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Find_Resutl;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop.myapplication.adapters.FavoriteTeacherAdapter;
import com.example.desktop_ljuiqp8.myapplication.models.Teacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavoritesFragment extends Fragment {
    public static FavoriteTeacherAdapter adapter;
    public static SQLiteDatabase database;
    /**
     * Holds the list given to the adapter. loadFavorites refills it from the table, and the fetch
     * tasks rebuild it during a refresh.
     */
    public static List<Teacher> favorites = new ArrayList();
    /**
     * Holds column 0 of each row, in row order. refreshFavorites iterates over it to start one
     * request per id.
     */
    public static ArrayList<String> favoriteIds = new ArrayList();
    // the favorites as shown before a refresh
    public static List<Teacher> shownFavorites = new ArrayList();
    // number of refresh requests started
    public static int expectedCount;
    // number of refresh requests finished
    public static int completedCount;
    /**
     * The endpoint is posted with a single teacherId parameter by each TeacherFetchTask.
     */
    public static String teacherUrl = "http://server.example/teacherfinder/webservice/getTeacherAccountByid";
    public static RecyclerView recyclerView;

    /**
     * Reads all rows of Favteacher0 and passes columns 0 to 14 to the Teacher constructor in table
     * order. The two lists are cleared first so that repeated calls do not duplicate entries.
     */
    public static void loadFavorites() {
        FavoritesFragment.favorites.clear();
        FavoritesFragment.favoriteIds.clear();
        Cursor cursor = database.rawQuery("select * from Favteacher0", null);
        // When the table has no rows, no adapter is set here, but the delayed refresh below is
        // still scheduled.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                FavoritesFragment.favorites.add(new Teacher(cursor.getString(0).toString(), cursor.getString(1).toString(), cursor.getString(2).toString(), cursor.getString(3).toString(), cursor.getString(4).toString(), cursor.getString(5).toString(), cursor.getString(6).toString(), cursor.getString(7).toString(), cursor.getString(8).toString(), cursor.getString(9).toString()
                        , cursor.getString(10).toString(), cursor.getString(11).toString(), cursor.getString(12).toString(), cursor.getString(13).toString(), cursor.getString(14).toString()));
                FavoritesFragment.favoriteIds.add(cursor.getString(0).toString());
            }
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new FavoriteTeacherAdapter(FavoritesFragment.favorites, com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity.activity, BasicActivity.context, "fav");
            recyclerView.setAdapter(adapter);
        }
        cursor.close();
        // refresh the cached favorites from the server shortly after showing them
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                FavoritesFragment.refreshFavorites();
            }
        }, 2000);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_favoirites__botttom_bar__fragmment, viewGroup, false);
        // MODE_PRIVATE keeps the database file private to this app.
        database = this.getActivity().openOrCreateDatabase("TeacherFinder", Context.MODE_PRIVATE, null);
        // The column order here fixes the indexes 0 to 14 read in loadFavorites and the order of
        // the 15 placeholders in the insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS Favteacher0 (Teacheraccountid VARCHAR , FullNAme VARCHAR , Dob VARCHAR , DateActivite VARCHAR , Gender VARCHAR , Telephone VARCHAR , Language VARCHAR " +
                " , teacherNotes VARCHAR" +
                " , TeacherMajorNames  VARCHAR , teacherGrade VARCHAR , Teacherdays VARCHAR , Visble VARCHAR,  SubjectId VARCHAR,  LoctionName VARCHAR, ImageUrl VARCHAR);");
        recyclerView = (RecyclerView) view.findViewById(R.id.Rv);
        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 1));
        // Counters and lists are static and outlive a view, so they are reset before the new view
        // is filled.
        completedCount = 0;
        expectedCount = 0;
        favorites.clear();
        favoriteIds.clear();
        loadFavorites();
        return view;
    }

    /**
     * expectedCount equals the number of shown favorites, and one task starts per id. For example,
     * with three favorites three tasks start, and the adapter is updated when the third one
     * finishes.
     */
    public static void refreshFavorites() {
        expectedCount = favorites.size();
        // The copy is taken before favorites is cleared, so keepShown can still find the old
        // entries.
        shownFavorites = new ArrayList(favorites);
        favorites.clear();
        for (String teacherId : favoriteIds) {
            new TeacherFetchTask().execute(new String[]{teacherId});
        }
    }

    // puts a teacher whose refresh failed back in the list as it was shown
    static void keepShown(String teacherId) {
        // Matches on accountId. If several shown entries share the id, each of them is added back.
        for (Teacher teacher : shownFavorites) {
            if (teacher.accountId.equals(teacherId)) {
                favorites.add(teacher);
            }
        }
    }

    /**
     * doInBackground runs fetchTeacher off the main thread, and onPostExecute counts completions
     * on the main thread.
     */
    public static final class TeacherFetchTask extends AsyncTask {
        String response = "";
        String message = "";
        private String success = "";
        String teacherInfo = "";
        String subjects;
        String subjects_json = "";

        /**
         * Posts the id, parses the reply's teacherAccountInformation string as a JSON array, and
         * rebuilds the Teacher and its row for each entry with more than one key. The raw response
         * is returned whether or not parsing succeeded.
         */
        private String fetchTeacher(String... ids) {
            HashMap hashMap = new HashMap();
            hashMap.put("teacherId", ids[0] + "");
            this.response = HttpHelper.performRequest(FavoritesFragment.teacherUrl, hashMap);
            try {
                JSONObject responseJson = new JSONObject(this.response);
                this.success = responseJson.getString("success");
                this.teacherInfo = responseJson.getString("teacherAccountInformation");
                JSONArray teachersArray = new JSONArray(this.teacherInfo);
                // one transaction, so a reply that fails half way leaves the stored favorite as it was
                SQLiteDatabase db = FavoritesFragment.database;
                db.beginTransaction();
                try {
                    // The old row is deleted before the insert. If the array holds no entry with
                    // more than one key, the transaction still commits, so the row stays deleted
                    // and the teacher is not added back to the list.
                    FavoritesFragment.database.execSQL("delete  from Favteacher0 where  Teacheraccountid = ?", new Object[]{ids[0]});
                    for (int i = 0; i < teachersArray.length(); i++) {
                        JSONObject teacherJson = teachersArray.getJSONObject(i);
                        // Entries with one key or none are skipped.
                        if (teacherJson.length() > 1) {
                            this.subjects = "";
                            this.subjects_json = teacherJson.getString("TeacherSubject");
                            JSONArray subjectsArray = new JSONArray(this.subjects_json);
                            for (int j = 0; j < subjectsArray.length(); j++) {
                                JSONObject subjectJson = subjectsArray.getJSONObject(j);
                                if (teacherJson.length() > 1) {
                                    // Each subject name gets a trailing comma, so subjects a and b
                                    // give "a,b,".
                                    this.subjects += subjectJson.getString("teachersubject") + ",";
                                }
                            }
                            // The value from calculateAge fills the Dob slot, and "1" fills the
                            // DateActivite slot.
                            String age = Teacher_Find_Resutl.calculateAge(teacherJson.getString("Dob"));
                            FavoritesFragment.favorites.add(new Teacher(ids[0], teacherJson.getString("FullNAme"), age, "1", teacherJson.getString("Gender"),
                                    teacherJson.getString("Telephone"), teacherJson.getString("Language"), teacherJson.getString("teacherNotes"), teacherJson.getString("TeacherMajorNames")
                                    , teacherJson.getString("teacherGrade"), teacherJson.getString("Teacherdays"), teacherJson.getString("Visible"), this.subjects, teacherJson.getString("LocationName"), teacherJson.getString("ImageUrl")));
                            // Arguments bind to the placeholders in the same order as the Teacher
                            // constructor arguments above.
                            FavoritesFragment.database.execSQL("INSERT INTO Favteacher0 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{ids[0], teacherJson.getString("FullNAme"), age, "1", teacherJson.getString("Gender"), teacherJson.getString("Telephone"), teacherJson.getString("Language"), teacherJson.getString("teacherNotes"), teacherJson.getString("TeacherMajorNames"), teacherJson.getString("teacherGrade"), teacherJson.getString("Teacherdays"), teacherJson.getString("Visible"), this.subjects, teacherJson.getString("LocationName"), teacherJson.getString("ImageUrl")});
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // setTransactionSuccessful is skipped on this path, so the delete and the
                    // inserts roll back, and the entry as shown is put back.
                    FavoritesFragment.keepShown(ids[0]);
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached;
                    // otherwise it rolls back.
                    db.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Reached when the reply is not valid JSON or lacks the expected keys, before any
                // transaction has begun.
                FavoritesFragment.keepShown(ids[0]);
            }
            return this.response;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return fetchTeacher((String[]) objArr);
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // Every task ends here, whether its fetch failed or not, so each one counts toward
            // expectedCount.
            FavoritesFragment.completedCount++;
            // update the list once every requested teacher has been fetched
            if (FavoritesFragment.completedCount == FavoritesFragment.expectedCount) {
                FavoritesFragment.adapter.updateTeachers(FavoritesFragment.favorites);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

    }
}
