/*
 * Robolectric tests that start the app and inspect it from outside: the fragment registered under
 * a tag, which views are shown, the row counts of lookup tables in the app's TeacherFinder
 * database, and SearchFragment's static lists. Preferences written before a start, and the
 * database filled during it, are read back through the same application context the app uses.
 */
package com.example.desktop_ljuiqp8.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.fragments.ApplyFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments.TeacherPostedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the main screen; its tabs show the screen the account state calls for. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Opens the database under the app's name, creating it if absent, and counts every row of one
     * table; the name is concatenated into the SQL, so only a plain table name fits.
     */
    static int rows(String table) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("TeacherFinder", Context.MODE_PRIVATE, null);
        try (Cursor cursor = db.rawQuery("select * from " + table, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void firstStartShowsSearchThenApplyTab() {
        BasicActivity main = AppRun.start();
        View search = main.findViewById(R.id.search);
        // The home fragment is looked up by the exact tag string it was added under, so renaming
        // that tag in the app breaks this check.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_home__bottom_bar__fragmment") instanceof SearchFragment);
        assertTrue(search.isShown());

        // With no Register preference stored, the Apply tab leads to ApplyFragment rather than to
        // the account screen of the next test.
        main.findViewById(R.id.Apply).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_apply__bottom_bar__fragmment") instanceof ApplyFragment);
        assertTrue(main.findViewById(R.id.Register).isShown());
        assertTrue(!search.isShown());
    }

    @Test
    public void registeredTeacherGetsAccountTab() {
        // commit() writes synchronously, so the flag is in place before the activity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).edit()
                .putString("Register", "true").commit();
        BasicActivity main = AppRun.start();
        main.findViewById(R.id.Apply).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_teacher_posted") instanceof TeacherPostedFragment);
    }

    @Test
    public void lookupListsComeFromServerThenFromCache() {
        AppRun.start();
        assertEquals(6, rows("Subject1"));
        assertEquals(5, rows("Grade1"));
        assertEquals(7, rows("Day1"));
        assertEquals(4, rows("Major1"));
        assertEquals(6, SearchFragment.subjectList.size());
        assertEquals("Physique", SearchFragment.majorList.get(1).nameFr);
        assertEquals("الفيزياء", SearchFragment.majorList.get(1).nameAr);

        // Clearing the static list first lets the check below prove that the second start refilled
        // it.
        SearchFragment.subjectList.clear();
        Robolectric.buildActivity(BasicActivity.class).setup();
        // filled from the cache before the server's answer is read
        assertEquals(6, SearchFragment.subjectList.size());
        assertEquals(5, SearchFragment.gradeList.size());
    }

    @Test
    public void firstLoadStillFillsListsWhenTheWorkerStartsAfterLayout() {
        // the loader's worker runs only once the screen has been laid out
        AppRun.countTasks();
        AppRun.hold();
        // setup() creates, starts and resumes the activity, so the worker is released only after
        // the screen is laid out.
        AppRun.next(Robolectric.buildActivity(MainActivity.class).setup().get());
        AppRun.release();
        assertEquals(6, SearchFragment.subjectList.size());
    }
}
