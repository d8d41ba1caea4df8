/*
 * Checks that starring a teacher inserts or deletes the matching Favteacher0 row, and that the
 * search results, details screen and Favorites tab show the same star state. Each test starts from
 * cleared search filters and reaches the results through SearchTest.search. Stars are read from
 * their drawable bitmaps and compared by identity with BasicActivity's shared icons. The Favorites
 * tab test also seeds the table directly and swaps the static teacherUrl. This checks that stored
 * favorites survive bad replies and are later refreshed from the webservice.
 */
package com.example.desktop_ljuiqp8.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Find_Resutl;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Informtion;
import com.example.desktop_ljuiqp8.myapplication.fragments.FavoritesFragment;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stars in the result list, on the details screen and in the Favorites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void freshFilters() {
        // The search filters are static, so clearing them keeps one test's choices out of the
        // next.
        SearchTest.clearFilters();
    }

    static ImageView star(ViewGroup list, int index) {
        return list.getChildAt(index).findViewById(R.id.ImgFav);
    }

    static String toast(android.support.v4.app.FragmentActivity activity) {
        // The favorite toast is a dialog fragment under this tag. Its TxtToast text reports the
        // change.
        return ((TextView) AppRun.dialog(activity, "fragment_after_and_befor_fav").getDialog().findViewById(R.id.TxtToast)).getText().toString();
    }

    @Test
    public void resultStarAddsAndRemoves() {
        Teacher_Find_Resutl results = SearchTest.search(AppRun.start(), "Secondary", "Beirut", R.id.radioMale, "Physics");
        ViewGroup list = results.findViewById(R.id.Rv);
        // Starring the second result adds exactly one row, for account 3.
        star(list, 1).performClick();
        assertEquals(1, StartTest.rows("Favteacher0 where Teacheraccountid = '3'"));
        // assertSame checks for the very same bitmap object, not merely an equal image.
        assertSame(BasicActivity.scaledFavoriteIcon, ((BitmapDrawable) star(list, 1).getDrawable()).getBitmap());
        assertEquals("Added to favorites", toast(results));
        // After just over a second, the toast dialog has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(AppRun.dialog(results, "fragment_after_and_befor_fav"));

        // A second tap on the same star deletes the row and restores the unfavorite icon.
        star(list, 1).performClick();
        assertEquals(0, StartTest.rows("Favteacher0"));
        assertSame(BasicActivity.scaledUnfavoriteIcon, ((BitmapDrawable) star(list, 1).getDrawable()).getBitmap());
        assertEquals("Removed from favorites", toast(results));
    }

    @Test
    public void detailsStarKeepsResultListInStep() {
        Teacher_Find_Resutl results = SearchTest.search(AppRun.start(), "Secondary", "Beirut", R.id.radioMale, "Physics");
        ViewGroup list = results.findViewById(R.id.Rv);
        // Opens the details screen for the first result, which is account 1.
        list.getChildAt(0).findViewById(R.id.linear).performClick();
        Teacher_Informtion details = AppRun.next(results);
        details.findViewById(R.id.ImgFav).performClick();
        assertEquals(1, StartTest.rows("Favteacher0 where Teacheraccountid = '1'"));
        assertEquals("Added to favorites", toast(details));
        // The star in the still-open result list changes too, without another search.
        assertSame(BasicActivity.scaledFavoriteIcon, ((BitmapDrawable) star(list, 0).getDrawable()).getBitmap());
    }

    /** Stores a favorite as it was saved earlier, before the webservice changed it. */
    static void storeOld(SQLiteDatabase db, String id) {
        // Fifteen values, in the column order that Teacher's fields follow. The "Old name" prefix
        // marks a row as the stored copy.
        db.execSQL("INSERT INTO Favteacher0 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{id, "Old name " + id,
                "40", "1", "Male", "0", "1", "", "1", "4", "1", "true", "1", "Beirut", "Null010101.jpg"});
    }

    @Test
    public void favoritesTabListsRefreshesAndRemoves() throws Exception {
        BasicActivity main = AppRun.start();
        main.findViewById(R.id.Favorites).performClick();
        // Advancing 2.1 seconds lets the tab's delayed work run before the tab is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.findViewById(R.id.home).performClick();
        // stored earlier, since changed on the webservice
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("TeacherFinder", Context.MODE_PRIVATE, null);
        for (String id : new String[]{"1", "4"}) {
            storeOld(db, id);
        }
        // a reply lacking the teacher's fields, then no answer at all: the stored favorites stay
        HttpServer server = AppRun.serve("{\"success\":\"1\",\"teacherAccountInformation\":[{\"FullNAme\":\"New\",\"Gender\":\"Male\"}]}");
        // Each pass points teacherUrl at one broken source: first the local server's reply lacking
        // most fields, then an address where nothing answers.
        String url = FavoritesFragment.teacherUrl;
        try {
            for (String broken : new String[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/", "http://127.0.0.1:9/"}) {
                FavoritesFragment.teacherUrl = broken;
                main.findViewById(R.id.Favorites).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
                AppRun.settle();
                // Neither failure deletes or duplicates a row, and both stored favorites are still
                // listed.
                assertEquals(2, StartTest.rows("Favteacher0"));
                assertEquals(2, FavoritesFragment.recyclerView.getChildCount());
                main.findViewById(R.id.home).performClick();
            }
        } finally {
            FavoritesFragment.teacherUrl = url;
            // The server is stopped in finally, even when an assertion fails.
            server.stop(0);
        }
        main.findViewById(R.id.Favorites).performClick();
        ViewGroup list = FavoritesFragment.recyclerView;
        assertEquals(2, list.getChildCount());
        // Before the refresh, the list shows the stored copy.
        assertEquals("Old name 1", ((TextView) list.getChildAt(0).findViewById(R.id.tFullName)).getText().toString());

        // fetched again from the webservice shortly after
        AppRun.waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tFullName)).getText().toString().equals("Rami Haddad"));
        // The second row is replaced by fetched data as well.
        assertEquals("Maya Nassar", ((TextView) list.getChildAt(1).findViewById(R.id.tFullName)).getText().toString());
        // The age text is the value calculateAge gives for the fetched date of birth.
        assertEquals(Teacher_Find_Resutl.calculateAge("12/03/1985"), ((TextView) list.getChildAt(0).findViewById(R.id.Tage2)).getText().toString());

        // The adapter gets a new list copied from favorites, so the unstar below works on a list
        // that is a different object.
        FavoritesFragment.adapter.updateTeachers(new ArrayList<>(FavoritesFragment.favorites));
        star(list, 0).performClick();
        // Unstarring in the tab removes both the row view and the table row.
        assertEquals(1, list.getChildCount());
        assertEquals("Maya Nassar", ((TextView) list.getChildAt(0).findViewById(R.id.tFullName)).getText().toString());
        assertEquals(1, StartTest.rows("Favteacher0"));

        // unstarred on the details screen, a favorite stays removed after the next refresh
        storeOld(db, "1");
        main.findViewById(R.id.home).performClick();
        main.findViewById(R.id.Favorites).performClick();
        FavoritesFragment.recyclerView.getChildAt(0).findViewById(R.id.linear).performClick();
        AppRun.<Teacher_Informtion>next(main).findViewById(R.id.ImgFav).performClick();
        // Time runs past the tab's delayed refresh and its request settles, and the unstarred
        // account must not be written back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppRun.settle();
        assertEquals(0, StartTest.rows("Favteacher0 where Teacheraccountid = '4'"));
    }
}
