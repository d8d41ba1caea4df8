/*
 * Runs the search tab end to end under Robolectric: filling the filters, sending the query,
 * listing the results, opening a teacher's details, placing a call, and showing and gesturing on
 * the full-size picture. search drives the pickers and returns the results screen, and row and
 * text read the views that the assertions compare. Filter choices live in static fields of the
 * selection fragments, which clearFilters empties before each test. Tests that redirect the static
 * Teacher_Find_Resutl.teacherUrl restore it in a finally block, so later tests reach the usual
 * service again. touch and matrixValue build raw multi-finger events and read back the image
 * matrix for the zoom and drag test.
 */
package com.example.desktop_ljuiqp8.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.Act_FullImage;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Find_Resutl;
import com.example.desktop_ljuiqp8.myapplication.Activity.Teacher_Informtion;
import com.example.desktop_ljuiqp8.myapplication.Others.HttpHelper;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.LocationSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.OneGradeSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.SubjectSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.models.Teacher;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search tab, its result list, a teacher's details and the full-size picture. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void freshFilters() {
        clearFilters();
    }

    static void clearFilters() {
        // These statics outlive a single test, so without clearing them a test would start with an
        // earlier test's subjects, grade or places already chosen.
        OneGradeSelectionFragment.selectedIds = "";
        SubjectSelectFragment.selectedIds = "";
        LocationSelectFragment.teachingLocationIds = "";
        LocationSelectFragment.teachingLocationNames = "";
    }

    /** Fills the search form as a user does and presses Search. */
    static Teacher_Find_Resutl search(BasicActivity main, String grade, String place, int genderId, String... subjects) {
        main.findViewById(R.id.ESubject).performClick();
        // The subjects are picked in the order given, which fixes both the hyphen-joined field
        // text and the comma-joined ids sent to the results.
        AppRun.pick(main, "fragment__selec_t_subject", subjects);
        main.findViewById(R.id.EGrade).performClick();
        AppRun.pick(main, "fragment_fragment_select_grade", grade);
        main.findViewById(R.id.Elocation).performClick();
        AppRun.addPlace(main, place);
        AppRun.dialog(main, "fragment_select__location").getDialog().findViewById(R.id.button).performClick();
        main.findViewById(genderId).performClick();
        main.findViewById(R.id.search).performClick();
        return AppRun.next(main);
    }

    static TextView row(Teacher_Find_Resutl results, int index, int id) {
        // Only child views the list has created can be read, and index counts those children.
        return ((ViewGroup) results.findViewById(R.id.Rv)).getChildAt(index).findViewById(id);
    }

    @Test
    public void searchListsTheMatchingVisibleTeachers() {
        BasicActivity main = AppRun.start();
        Teacher_Find_Resutl results = search(main, "Secondary", "Beirut", R.id.radioMale, "Mathematics", "Physics");

        assertEquals("Mathematics-Physics", ((TextView) main.findViewById(R.id.ESubject)).getText().toString());
        assertEquals("Beirut", ((TextView) main.findViewById(R.id.Elocation)).getText().toString());
        Intent sent = results.getIntent();
        // The screen shows names but passes ids: the two subjects go as 1,2, the grade as 4, and
        // the place lower-cased under the extra key Loction.
        assertEquals("1,2", sent.getStringExtra("Subject"));
        assertEquals("4", sent.getStringExtra("Grade"));
        assertEquals("beirut", sent.getStringExtra("Loction"));
        assertEquals(2, ((ViewGroup) results.findViewById(R.id.Rv)).getChildCount());
        assertEquals("Rami Haddad", row(results, 0, R.id.tFullName).getText().toString());
        assertEquals("Omar Saleh", row(results, 1, R.id.tFullName).getText().toString());
        // The expected age comes from calculateAge on the same birth date, so the check does not
        // depend on today's date.
        assertEquals(Teacher_Find_Resutl.calculateAge("12/03/1985"), row(results, 0, R.id.Tage2).getText().toString());
        assertEquals("70123456", row(results, 0, R.id.Ttelphone2).getText().toString());
    }

    @Test
    public void ageCountsTheYearFromTheBirthdayItself() {
        // 30 years and 10 days back means this year's birthday has passed, giving 30; 30 years
        // back but 10 days ahead means it has not, giving 29.
        assertEquals("30", Teacher_Find_Resutl.calculateAge(dateBeforeToday(30, 10)));
        assertEquals("29", Teacher_Find_Resutl.calculateAge(dateBeforeToday(30, -10)));
    }

    /**
     * Negative days move the date forward, and the result uses the dd/MM/yyyy form that
     * calculateAge reads.
     */
    static String dateBeforeToday(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd/MM/yyyy").format(date.getTime());
    }

    @Test
    public void bothGendersAndResetOfPlaces() {
        BasicActivity main = AppRun.start();
        Teacher_Find_Resutl results = search(main, "Elementary", "Jounieh", R.id.radioBoth, "Biology");
        assertEquals("Maya Nassar", row(results, 0, R.id.tFullName).getText().toString());
        assertEquals("Female", row(results, 0, R.id.TGender2).getText().toString());

        main.findViewById(R.id.Elocation).performClick();
        // Reset asks for confirmation in an AlertDialog, and only its positive button clears the
        // field and the static ids.
        AppRun.dialog(main, "fragment_select__location").getDialog().findViewById(R.id.Reset).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("", ((TextView) main.findViewById(R.id.Elocation)).getText().toString());
        assertEquals("", LocationSelectFragment.teachingLocationIds);
    }

    @Test
    public void noMatchSaysSo() {
        Teacher_Find_Resutl results = search(AppRun.start(), "Kindergarten", "Beirut", R.id.radioMale, "Mathematics");
        assertEquals(0, ((ViewGroup) results.findViewById(R.id.Rv)).getChildCount());
        // With no rows, the empty-result text shows and the connection panel stays gone, which
        // tells the empty state apart from a failed request.
        assertTrue(results.findViewById(R.id.TextPresnt).isShown());
        assertEquals(View.GONE, results.findViewById(R.id.LinearCnx).getVisibility());
    }

    @Test
    public void noAnswerShowsRetryWhichSearchesAgain() {
        String url = Teacher_Find_Resutl.teacherUrl;
        // The request to this local address fails, so the results screen shows its no-connection
        // panel instead of rows.
        Teacher_Find_Resutl.teacherUrl = "http://127.0.0.1:9/webservice/get_all_teacher";
        try {
            Teacher_Find_Resutl results = search(AppRun.start(), "Secondary", "Beirut", R.id.radioMale, "Physics");
            assertTrue(results.findViewById(R.id.LinearCnx).isShown());
            // The real URL is put back before retry, so the second attempt reaches the service and
            // fills two rows; the finally block restores it again if an assert fails first.
            Teacher_Find_Resutl.teacherUrl = url;
            results.findViewById(R.id.NoCnxClick).performClick();
            AppRun.settle();
            assertEquals(View.GONE, results.findViewById(R.id.LinearCnx).getVisibility());
            assertEquals(2, ((ViewGroup) results.findViewById(R.id.Rv)).getChildCount());
        } finally {
            Teacher_Find_Resutl.teacherUrl = url;
        }
    }

    @Test
    public void teacherWithNoSubjectsKeepsTheOthersListed() throws Exception {
        String url = Teacher_Find_Resutl.teacherUrl;
        // Starts from a real reply for these filters, so the edited field is the only difference
        // from what the service sends.
        JSONObject reply = new JSONObject(HttpHelper.performRequest(url,
                Map.of("gradeid", "4", "subjectid", "2", "Teacherlocaation", "beirut", "Gender", "Male", "Lang", "1")));
        // The Teacher value is itself a JSON array encoded as a string, so it is parsed, edited
        // and written back as a string.
        JSONArray found = new JSONArray(reply.getString("Teacher"));
        found.getJSONObject(0).put("TeacherSubject", "[]");
        // AppRun.serve answers with the edited reply, and teacherUrl is pointed at the port the
        // server bound.
        HttpServer server = AppRun.serve(reply.put("Teacher", found.toString()).toString());
        Teacher_Find_Resutl.teacherUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            Teacher_Find_Resutl results = search(AppRun.start(), "Secondary", "Beirut", R.id.radioMale, "Physics");
            // Both rows still appear, and the row after the teacher with an empty subject list
            // keeps its name.
            assertEquals(2, ((ViewGroup) results.findViewById(R.id.Rv)).getChildCount());
            assertEquals("Omar Saleh", row(results, 1, R.id.tFullName).getText().toString());
        } finally {
            Teacher_Find_Resutl.teacherUrl = url;
            server.stop(0);
        }
    }

    @Test
    public void missingFilterAsksToFillAll() {
        BasicActivity main = AppRun.start();
        main.findViewById(R.id.ESubject).performClick();
        AppRun.pick(main, "fragment__selec_t_subject", "Physics");
        main.findViewById(R.id.search).performClick();
        // With only a subject chosen, search is refused with FillAll in the snackbar on
        // contentLayout, and no results screen starts.
        assertEquals(main.getString(R.string.FillAll), AppRun.snackbar(BasicActivity.contentLayout));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gradePickedLowInALongListStillLetsAShorterOneBePicked() {
        BasicActivity main = AppRun.start();
        main.findViewById(R.id.EGrade).performClick();
        // University sits low in the grade list, so its position lies beyond the one-item list
        // made next.
        AppRun.pick(main, "fragment_fragment_select_grade", "University");
        // a shorter grade list, as the webservice may send later
        SearchFragment.gradeList.subList(1, SearchFragment.gradeList.size()).clear();
        main.findViewById(R.id.EGrade).performClick();
        AppRun.pick(main, "fragment_fragment_select_grade", "Kindergarten");
        // The field then shows the new pick, not the earlier one.
        assertEquals("Kindergarten", text(main, R.id.EGrade));
    }

    @Test
    public void detailsShowNamesAndCallTheTeacher() {
        Teacher_Find_Resutl results = search(AppRun.start(), "Secondary", "Beirut", R.id.radioMale, "Mathematics");
        ((ViewGroup) results.findViewById(R.id.Rv)).getChildAt(0).findViewById(R.id.linear).performClick();
        Teacher_Informtion details = AppRun.next(results);

        assertEquals("Rami Haddad", text(details, R.id.TFullName2));
        // Subjects, grades and days are listed one per line with a trailing newline, majors and
        // languages are comma-joined, and each place gets a leading hyphen.
        assertEquals("Mathematics\nPhysics\n", text(details, R.id.Tsubject));
        assertEquals("Mathematics,Physics", text(details, R.id.Tmajor2));
        assertEquals("Intermediate\nSecondary\n", text(details, R.id.TGrade));
        assertEquals("Monday\nWednesday\nFriday\n", text(details, R.id.TDay));
        assertEquals("English,French", text(details, R.id.TLang2));
        assertEquals("-Beirut\n-Jounieh\n", text(details, R.id.Tlocation));
        assertEquals("Male", text(details, R.id.TGender2));

        details.findViewById(R.id.callTeacher).performClick();
        // asked for the permission first, no call yet
        assertEquals(PackageManager.PERMISSION_DENIED, details.checkSelfPermission(Manifest.permission.CALL_PHONE));
        // The first click only requests CALL_PHONE, seen as the permission-request activity,
        // because the permission is still denied.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(details).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted on the application first, so the call made when request code
        // 101 reports success runs with the permission held.
        details.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the teacher's mobile as a tel: URI.
        assertEquals("tel:70123456", call.getDataString());
    }

    @Test
    public void detailsOpenWhileTheListsAreNotStored() {
        // Built directly and opened with From set to fav, so the details screen runs without the
        // search having loaded any lists; the major field then stays empty.
        Teacher rami = new Teacher("1", "Rami Haddad", "40", "1", "Male", "70123456", "1", "", "1,2", "4", "1", "true", "1", "Beirut", "Null010101.jpg");
        Teacher_Informtion details = Robolectric.buildActivity(Teacher_Informtion.class,
                new Intent().putExtra("TList", rami).putExtra("From", "fav")).setup().get();
        assertEquals("Rami Haddad", text(details, R.id.TFullName2));
        assertEquals("", text(details, R.id.Tmajor2));
    }

    static String text(android.app.Activity activity, int id) {
        // Casts to TextView, so id must name a TextView or one of its subclasses.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fullImageLoadsThePictureOrShowsThePlaceholder() {
        Act_FullImage full = Robolectric.buildActivity(Act_FullImage.class,
                new Intent().putExtra("image", "t1.png")).setup().get();
        ImageView image = full.findViewById(R.id.image);
        // waitFor polls the condition, since the picture is in place only some time after setup;
        // it ends once the view holds a bitmap 48 pixels wide.
        AppRun.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48);

        // Both the marker name and an unknown file name end on the user_no_image drawable.
        for (String name : new String[]{"Null010101.jpg", "missing.jpg"}) {
            Act_FullImage none = Robolectric.buildActivity(Act_FullImage.class,
                    new Intent().putExtra("image", name)).setup().get();
            ImageView placeholder = none.findViewById(R.id.image);
            AppRun.waitFor(() -> placeholder.getDrawable() != null
                    && shadowOf(placeholder.getDrawable()).getCreatedFromResId() == R.drawable.user_no_image);
        }
    }

    /** Sends one touch event with a finger at each x, y pair. */
    static void touch(View view, int action, float... xy) {
        // Integer division pairs the values, so an odd trailing value is dropped; pointer ids run
        // from 0 in argument order.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // All pointers share one down and event time, with x and y precision 1 and a touchscreen
        // source.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    static float matrixValue(ImageView image, int index) {
        float[] values = new float[9];
        // getValues fills the nine entries row by row, so index takes Matrix constants such as
        // MSCALE_X or MTRANS_X.
        image.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void fullImagePinchZoomsAndOneFingerDrags() {
        Act_FullImage full = Robolectric.buildActivity(Act_FullImage.class,
                new Intent().putExtra("image", "Null010101.jpg")).setup().get();
        ImageView image = full.findViewById(R.id.image);
        // The scale right after setup, with the image fitted to the view, is the baseline the zoom
        // must exceed.
        float fitted = matrixValue(image, Matrix.MSCALE_X);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        touch(image, MotionEvent.ACTION_DOWN, x - 40, y);
        // The pointer-index bits say that the second finger, index 1, goes down, 80 pixels from
        // the first.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y);
        // Five moves spread the fingers evenly from 120 to 280 pixels apart, growing the distance
        // the zoom reads.
        for (int spread = 60; spread <= 140; spread += 20) {
            touch(image, MotionEvent.ACTION_MOVE, x - spread, y, x + spread, y);
        }
        // Lifting index 1 leaves the first finger, now at x - 140, as the only one down.
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 140, y, x + 140, y);
        assertTrue(matrixValue(image, Matrix.MSCALE_X) > fitted);

        float left = matrixValue(image, Matrix.MTRANS_X);
        touch(image, MotionEvent.ACTION_MOVE, x - 110, y);
        touch(image, MotionEvent.ACTION_UP, x - 110, y);
        // The remaining finger moves from x - 140 to x - 110, so the translation grows by exactly
        // 30.
        assertEquals(left + 30, matrixValue(image, Matrix.MTRANS_X), 0.01);
    }
}
