/*
 * Exercises the teacher registration form under Robolectric: opening it from the Apply tab,
 * filling every picker and field, submitting, and picking or deleting a profile picture. openForm
 * and filledForm build the form state that submit and the tests then act on, and submit reads the
 * resulting message from the snackbar under the static RegisterAct.snackbarContainer. The pickers
 * keep their choices in static fields of the selection fragments, so freshForm empties them before
 * each test. The validation test breaks one field at a time and restores it before breaking the
 * next, which shows the order of the checks.
 */
package com.example.desktop_ljuiqp8.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.RegisterAct;
import com.example.desktop_ljuiqp8.myapplication.fragments2.DaySelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.GradeSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.LocationSelectFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.MultiSelectionFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.SubjectSelectFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The teacher's registration form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void freshForm() {
        // Static selections would otherwise carry picks from one test into the next, and the
        // joined texts that filledForm asserts would then come out longer; passwordMismatch goes
        // back to zero for the same reason.
        GradeSelectionFragment.selectedIds = "";
        DaySelectFragment.selectedDays = "";
        MultiSelectionFragment.selectedIds = "";
        SubjectSelectFragment.selectedIds = "";
        LocationSelectFragment.registerLocationIds = "";
        LocationSelectFragment.registerLocationNames = "";
        RegisterAct.passwordMismatch = 0;
    }

    /** Opens the form from the Apply tab. */
    static RegisterAct openForm() {
        BasicActivity main = AppRun.start();
        main.findViewById(R.id.Apply).performClick();
        main.findViewById(R.id.Register).performClick();
        return AppRun.next(main);
    }

    @Test
    public void lookupListsLoadWhenNothingIsCached() {
        BasicActivity main = AppRun.start();
        // Emptying the Major1 table of the TeacherFinder database leaves no cached majors, so
        // opening the form has to load the list itself; the asserts after AppRun.release expect
        // four majors and a hidden progress bar.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("TeacherFinder", 0, null).execSQL("delete from Major1");
        AppRun.hold();
        main.findViewById(R.id.Apply).performClick();
        main.findViewById(R.id.Register).performClick();
        RegisterAct form = AppRun.next(main);
        AppRun.release();
        assertEquals(4, RegisterAct.majorList.size());
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
    }

    /** Opens the form and fills every field as a user does. */
    static RegisterAct filledForm(String user) {
        RegisterAct form = openForm();
        // Checks the contact line on the freshly opened form, before anything is typed.
        assertEquals("Contact us: support@school.example, +961 1 000 000", SearchTest.text(form, R.id.contactUs));

        AccountTest.type(form, R.id.EFullName, "Nour Hamdan");
        AccountTest.type(form, R.id.EUsername, user);
        AccountTest.type(form, R.id.EPassword, "secret77");
        AccountTest.type(form, R.id.EPassword2, "secret77");
        AccountTest.type(form, R.id.EMobile, "70111222");
        AccountTest.type(form, R.id.EExperciences, "Ten years of teaching");
        AccountTest.type(form, R.id.EVerfierNumber, "KEY-0001");
        form.findViewById(R.id.radioFemale).performClick();
        form.findViewById(R.id.checkFr).performClick();
        // Each picker opens when its field is clicked and is answered through the dialog found
        // under its tag; multi-choice pickers take several names in one call.
        form.findViewById(R.id.EMaojr).performClick();
        AppRun.pick(form, "fragment_multi__selection", "Physics");
        form.findViewById(R.id.ESubject).performClick();
        AppRun.pick(form, "fragment__selec_t_subject", "Chemistry", "Physics");
        form.findViewById(R.id.EGrade).performClick();
        AppRun.pick(form, "fragment_fragment_select_grade", "Secondary");
        form.findViewById(R.id.Eday).performClick();
        AppRun.pick(form, "fragment__select_day", "Monday", "Friday");
        form.findViewById(R.id.Elocation).performClick();
        // The location dialog needs a place added and its confirm button pressed before the field
        // shows the name.
        AppRun.addPlace(form, "Sidon");
        AppRun.dialog(form, "fragment_select__location").getDialog().findViewById(R.id.button).performClick();

        form.findViewById(R.id.EDOb).performClick();
        AppRun.settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, and the field shows 15/5/1990 with day
        // and month unpadded.
        date.updateDate(1990, 4, 15);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        assertEquals("Physics", SearchTest.text(form, R.id.EMaojr));
        // Several picks are joined with a hyphen, in the order they were given.
        assertEquals("Chemistry-Physics", SearchTest.text(form, R.id.ESubject));
        assertEquals("Monday-Friday", SearchTest.text(form, R.id.Eday));
        assertEquals("Sidon", SearchTest.text(form, R.id.Elocation));
        assertEquals("15/5/1990", SearchTest.text(form, R.id.EDOb));
        return form;
    }

    static String submit(RegisterAct form) {
        form.findViewById(R.id.Apply).performClick();
        AppRun.settle();
        // Returns the snackbar text found under the static RegisterAct.snackbarContainer after
        // Apply is pressed and pending work has settled.
        return AppRun.snackbar(RegisterAct.snackbarContainer);
    }

    @Test
    public void checksComeInTheFormsOrder() {
        RegisterAct form = filledForm("nour");
        // An empty experience field alone, with passwords and mobile still valid, yields FillAll,
        // so the all-filled check comes first.
        AccountTest.type(form, R.id.EExperciences, "");
        assertEquals(form.getString(R.string.FillAll), submit(form));
        AccountTest.type(form, R.id.EExperciences, "Ten years of teaching");

        AccountTest.type(form, R.id.EPassword2, "secret78");
        // The mismatch warning appears while typing, before any submit.
        assertTrue(form.findViewById(R.id.TIncomptiblePass).isShown());
        assertEquals(form.getString(R.string.CheckPaswordConfirm), submit(form));

        // Five characters, the same in both fields, fail only the six-character minimum.
        AccountTest.type(form, R.id.EPassword, "secre");
        AccountTest.type(form, R.id.EPassword2, "secre");
        assertEquals(form.getString(R.string.passwrod6atleast), submit(form));

        AccountTest.type(form, R.id.EPassword, "secret77");
        AccountTest.type(form, R.id.EPassword2, "secret77");
        // Seven digits are refused, where the eight-digit number passed.
        AccountTest.type(form, R.id.EMobile, "7011122");
        assertEquals(form.getString(R.string.invalidmobilenumber), submit(form));
    }

    @Test
    public void completeFormMeetsTakenNameThenRefusedKey() {
        assertTrue(RegisterAct.insertPostUrl.startsWith("https://"));
        RegisterAct form = filledForm("Rami");
        // The first submit is refused because the username exists; after renaming, the verifier
        // key is refused next, so the name check runs before the key check.
        assertEquals(form.getString(R.string.UserNameExist), submit(form));
        AccountTest.type(form, R.id.EUsername, "nour");
        assertEquals(form.getString(R.string.invailedKey), submit(form));
        // Neither refusal marks the device as registered, so the Register preference keeps its
        // false default.
        assertEquals("false", AccountTest.prefs().getString("Register", "false"));
    }

    @Test
    public void pickedPictureIsScaledAndDeleteRestoresThePlaceholder() {
        RegisterAct form = openForm();

        // A 100 by 50 PNG is registered with the shadow content resolver under a media URI, so the
        // form can read it back when that URI is returned as the pick.
        Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        form.findViewById(R.id.UserImage).performClick();
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the URI as an OK result to the pending ACTION_PICK request, which sends the
        // form into its scaling path.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.UserImage)).getDrawable()).getBitmap();
        // The displayed bitmap is 256 wide and 512 high, sizes that differ from the 100 by 50
        // source, and imageBase64 no longer equals the no-picture marker.
        assertEquals(256, shown.getWidth());
        assertEquals(512, shown.getHeight());
        assertNotEquals("Null010101", RegisterAct.imageBase64);

        form.findViewById(R.id.DeleteImage).performClick();
        // Deleting puts back the take_pic_user drawable and sets imageBase64 to the marker string
        // again.
        assertEquals(R.drawable.take_pic_user, shadowOf(((ImageView) form.findViewById(R.id.UserImage)).getDrawable()).getCreatedFromResId());
        assertEquals("Null010101", RegisterAct.imageBase64);
    }
}
