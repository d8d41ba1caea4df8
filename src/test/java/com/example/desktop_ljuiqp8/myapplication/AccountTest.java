/*
 * Drives a teacher's login, account tab, logout and profile screens under Robolectric. AppRun
 * starts each activity from the intent the previous one recorded, and waits for the main looper
 * and background tasks. The helpers chain together: loginScreen reaches the login form from the
 * launcher, login fills it and returns BasicActivity on the account tab, and profile opens the
 * update screen from there. Results are read from the "mypref" preferences, the OwnPost row count
 * via StartTest.rows, static fields of app classes and snackbar texts. Tests that swap a static
 * URL restore it in finally.
 */
package com.example.desktop_ljuiqp8.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop.myapplication.adapters.MultiSelectAdapter;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Login_Activty;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_UpdateProfile;
import com.example.desktop_ljuiqp8.myapplication.fragments.ApplyFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments.TeacherPostedFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.DaySelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.LocationSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A teacher's login, account tab (renew, logout) and profile update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The Apply tab is tapped first so its Login button exists. AppRun.next then builds the
     * activity that click requested.
     */
    static Login_Activty loginScreen() {
        BasicActivity main = AppRun.start();
        main.findViewById(R.id.Apply).performClick();
        main.findViewById(R.id.Login).performClick();
        return AppRun.next(main);
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Logs in and returns the main screen showing the account tab. */
    static BasicActivity login(String user, String password) {
        Login_Activty login = loginScreen();
        type(login, R.id.EUsername, user);
        type(login, R.id.EPassword, password);
        login.findViewById(R.id.Login).performClick();
        // The login request runs as a background task, so settle waits for its reply before the
        // finishing check.
        AppRun.settle();
        // A successful login finishes the login screen. The activity it started is the main screen
        // returned below.
        assertTrue(login.isFinishing());
        BasicActivity main = AppRun.next(login);
        // Tapping Apply again shows the account tab for the now-registered teacher.
        main.findViewById(R.id.Apply).performClick();
        return main;
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The name is the preferences file MainActivity reads at launch.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
    }

    @Test
    public void goodLoginOpensTheAccountTab() {
        assertTrue(Login_Activty.loginUrl.startsWith("https://"));
        BasicActivity main = login("rami", "rami123");
        // Login stores "true" under "Register", the key MainActivity reads to decide whether to
        // load OwnPost.
        assertEquals("true", prefs().getString("Register", null));
        // The account id and its activation date are written to OwnPost as exactly one row.
        assertEquals(1, StartTest.rows("OwnPost where Teacheraccountid = '1' and DateActived = '2026-10-01'"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_teacher_posted") instanceof TeacherPostedFragment);
        assertTrue(((TextView) main.findViewById(R.id.TDate)).getText().toString().endsWith("2026-10-01"));
        // This account keeps Renew hidden, unlike the account in renewKeyIsRefused.
        assertEquals(View.GONE, main.findViewById(R.id.Renew).getVisibility());
    }

    @Test
    public void wrongOrMissingLoginIsRefused() {
        Login_Activty login = loginScreen();
        // With empty fields, the form is refused before any request: the FillAll snackbar shows
        // and the progress bar stays hidden.
        login.findViewById(R.id.Login).performClick();
        assertEquals(login.getString(R.string.FillAll), AppRun.snackbar(Login_Activty.coordinatorLayout));
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());

        type(login, R.id.EUsername, "rami");
        type(login, R.id.EPassword, "wrong");
        login.findViewById(R.id.Login).performClick();
        AppRun.settle();
        // A rejected password leaves the teacher unregistered and the login screen open.
        assertEquals(login.getString(R.string.checkemailorpass), AppRun.snackbar(Login_Activty.coordinatorLayout));
        assertEquals("false", MainActivity.isRegistered);
        assertFalse(login.isFinishing());

        String url = Login_Activty.loginUrl;
        // The login address is pointed where nothing answers, so the failed request must show the
        // no-connection snackbar.
        Login_Activty.loginUrl = "http://127.0.0.1:9/webservice/login";
        try {
            login.findViewById(R.id.Login).performClick();
            AppRun.settle();
            assertEquals(login.getString(R.string.noconnectionalert), AppRun.snackbar(Login_Activty.coordinatorLayout));
            assertEquals("false", MainActivity.isRegistered);
            assertFalse(login.isFinishing());
        } finally {
            // loginUrl is static and shared with later tests, so it is restored even when an
            // assertion fails.
            Login_Activty.loginUrl = url;
        }

        login.findViewById(R.id.link_signup).performClick();
        assertEquals(RegisterAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Back closes the login screen itself.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void renewKeyIsRefused() {
        BasicActivity main = login("lina", "lina123");
        assertTrue(main.findViewById(R.id.Renew).isShown());
        main.findViewById(R.id.Renew).performClick();
        AppRun.settle();
        // With the key field empty, tapping Renew shows no snackbar.
        assertNull(AppRun.snackbar(TeacherPostedFragment.snackbarParent));

        type(main, R.id.EVerfierNumber, "1234-5678");
        main.findViewById(R.id.Renew).performClick();
        AppRun.settle();
        // A rejected key shows invailedKey, and Renew stays on screen for another try.
        assertEquals(main.getString(R.string.invailedKey), AppRun.snackbar(TeacherPostedFragment.snackbarParent));
        assertTrue(main.findViewById(R.id.Renew).isShown());

        // the screen is gone before the reply comes
        main.findViewById(R.id.Renew).performClick();
        // The activity is destroyed while the renew request is pending. settle must then deliver
        // the reply without throwing.
        new Instrumentation().callActivityOnDestroy(main);
        AppRun.settle();
    }

    @Test
    public void logoutAsksThenLogsOut() {
        BasicActivity main = login("rami", "rami123");
        main.findViewById(R.id.Logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and keeps the teacher logged in.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.settle();
        assertFalse(confirm.isShowing());
        assertEquals("true", prefs().getString("Register", null));

        main.findViewById(R.id.Logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("false", prefs().getString("Register", null));
        assertEquals(0, StartTest.rows("OwnPost"));
        BasicActivity again = AppRun.next(main);
        again.findViewById(R.id.Apply).performClick();
        // Once logged out, the Apply tab shows ApplyFragment instead of the account tab.
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("fragment_apply__bottom_bar__fragmment") instanceof ApplyFragment);
    }

    static Teacher_UpdateProfile profile(BasicActivity main) {
        // AppRun.next builds the screen and settles, so the profile request has answered before
        // the fields are read.
        main.findViewById(R.id.Update).performClick();
        return AppRun.next(main);
    }

    @Test
    public void profileLoadsAndUpdates() {
        BasicActivity main = login("karim", "karim123");
        Teacher_UpdateProfile profile = profile(main);
        // Values with several entries are shown with their names joined by "-".
        assertEquals("Karim Aoun", SearchTest.text(profile, R.id.EFullName));
        assertEquals("81112233", SearchTest.text(profile, R.id.EMobile));
        assertEquals("Biology-Chemistry", SearchTest.text(profile, R.id.ESubject));
        assertEquals("Secondary-University", SearchTest.text(profile, R.id.EGrade));
        assertEquals("Tuesday-Thursday-Saturday", SearchTest.text(profile, R.id.Eday));
        assertEquals("Physics", SearchTest.text(profile, R.id.EMaojr));
        assertFalse(((CheckBox) profile.findViewById(R.id.checkEn)).isChecked());
        assertTrue(((CheckBox) profile.findViewById(R.id.checkFr)).isChecked());
        // Exactly three days are ticked in the static day list, matching the three shown in Eday.
        int selected = 0;
        for (ListItem day : Teacher_UpdateProfile.days) {
            selected += day.selected ? 1 : 0;
        }
        assertEquals(3, selected);

        // a place is needed before an update is sent
        type(profile, R.id.EMobile, "81119999");
        // No place has been picked yet, so the update is refused with FillAll.
        profile.findViewById(R.id.TUPdate).performClick();
        assertEquals(profile.getString(R.string.FillAll), AppRun.snackbar(Teacher_UpdateProfile.rootLayout));

        // This static field is cleared so the location picker starts with no names carried over
        // from earlier use.
        LocationSelectFragment.updateLocationNames = "";
        profile.findViewById(R.id.Elocation).performClick();
        // addPlace passes through the Places autocomplete screen and returns its result to the
        // profile.
        AppRun.addPlace(profile, "Tripoli");
        AppRun.dialog(profile, "fragment_select__location").getDialog().findViewById(R.id.button).performClick();
        assertEquals("Tripoli", SearchTest.text(profile, R.id.Elocation));
        profile.findViewById(R.id.Elocation).performClick();
        // Reopening the dialog shows the place already chosen, so the choice survives between
        // openings.
        assertEquals("Tripoli", ((TextView) AppRun.dialog(profile, "fragment_select__location").getDialog().findViewById(R.id.EText)).getText().toString());
        profile.findViewById(R.id.TUPdate).performClick();
        AppRun.settle();
        assertEquals(profile.getString(R.string.updateSuccessfully), AppRun.snackbar(Teacher_UpdateProfile.rootLayout));

        // A newly built profile screen loads the changed number, so the update reached the
        // webservice.
        assertEquals("81119999", SearchTest.text(profile(main), R.id.EMobile));

        String url = Teacher_UpdateProfile.getProfileUrl;
        // With the profile address unreachable, the screen shows the no-connection snackbar,
        // leaves the fields empty and hides the progress bar.
        Teacher_UpdateProfile.getProfileUrl = "http://127.0.0.1:9/webservice/getTeacherAccountByid";
        try {
            Teacher_UpdateProfile unloaded = profile(main);
            assertEquals(unloaded.getString(R.string.noconnectionalert), AppRun.snackbar(Teacher_UpdateProfile.rootLayout));
            assertEquals("", SearchTest.text(unloaded, R.id.EFullName));
            assertEquals(View.GONE, unloaded.findViewById(R.id.progressBar).getVisibility());
        } finally {
            Teacher_UpdateProfile.getProfileUrl = url;
        }
    }

    @Test
    public void profilePickersWriteEveryChoice() {
        Teacher_UpdateProfile profile = profile(login("karim", "karim123"));
        profile.findViewById(R.id.Eday).performClick();
        // The field lists days in list order, not tap order, so Monday comes first.
        AppRun.pick(profile, "fragment__select_day", "Monday");
        assertEquals("Monday-Tuesday-Thursday-Saturday", SearchTest.text(profile, R.id.Eday));

        // a row view bound again for an unticked day hides the tick
        MultiSelectAdapter.MultiSelectViewHolder row = DaySelectFragment.dayAdapter.onCreateViewHolder(new FrameLayout(profile), 0);
        // Both binds reuse one holder, so any tick left by the first bind must be cleared by the
        // second.
        DaySelectFragment.dayAdapter.onBindViewHolder(row, 0);
        DaySelectFragment.dayAdapter.onBindViewHolder(row, 2);
        assertEquals(View.GONE, row.doneIcon.getVisibility());

        // a ticked major hidden by the search still counts
        profile.findViewById(R.id.EMaojr).performClick();
        ((TextView) AppRun.dialog(profile, "fragment_multi__selection").getDialog().findViewById(R.id.txt_search)).setText("Lit");
        // The search filters the rows down to Literature. Physics, already ticked, stays in the
        // result even though its row is filtered out.
        AppRun.pick(profile, "fragment_multi__selection", "Literature");
        assertEquals("Physics-Literature", SearchTest.text(profile, R.id.EMaojr));
    }
}
