/*
 * Drives the main screen under Robolectric through its language buttons and checks what a switch
 * changes: the saved preference, the default locale, the buttons' alpha, the search tab's title
 * and the subject picker's names. After a language button is clicked, the tests query the screen
 * that switchTo returns, while title and pickedSubject read text from whichever screen they are
 * given. The second test shows that a fresh start takes its language from the saved preference
 * rather than from the static MainActivity.language.
 */
package com.example.desktop_ljuiqp8.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.BasicActivity;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The En/Fr/Ar buttons of the search tab. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Clicks a language button and settles pending work, then returns the activity from
     * AppRun.next; the tests query that activity for the switched screen.
     */
    static BasicActivity switchTo(BasicActivity main, int button) {
        main.findViewById(button).performClick();
        AppRun.settle();
        return AppRun.next(main);
    }

    static String pickedSubject(BasicActivity main, String name) {
        main.findViewById(R.id.ESubject).performClick();
        // The picker is answered through the dialog found under its fragment tag, and the returned
        // value is what the field then shows.
        AppRun.pick(main, "fragment__selec_t_subject", name);
        return SearchTest.text(main, R.id.ESubject);
    }

    /** The search tab's title, its first text after the En, Fr and Ar buttons. */
    static String title(BasicActivity main) {
        // Index 3 needs at least four lines of text, so fewer texts in the tab would throw
        // ArrayIndexOutOfBoundsException.
        return AppRun.texts(main.findViewById(R.id.content2)).split("\n")[3];
    }

    @Test
    public void frenchButtonSwitchesTheScreenAndPickers() {
        BasicActivity french = switchTo(AppRun.start(), R.id.BtnFr);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
        // The choice is stored under key lang in the mypref preferences in the button's form, Fr,
        // while the locale holds the lower-case code fr.
        assertEquals("Fr", prefs.getString("lang", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals(0.5f, french.findViewById(R.id.BtnEn).getAlpha(), 0);
        assertEquals(0.5f, french.findViewById(R.id.BtnAr).getAlpha(), 0);
        assertEquals(1f, french.findViewById(R.id.BtnFr).getAlpha(), 0);
        assertEquals("Trouver un enseignant", title(french));
        // the picker's search box filters on the French names
        french.findViewById(R.id.ESubject).performClick();
        TextView search = AppRun.dialog(french, "fragment__selec_t_subject").getDialog().findViewById(R.id.txt_search);
        // Upper-case MATH still leaves one row, so the search box matches the French name whatever
        // the letter case.
        search.setText("MATH");
        assertEquals(1, ((ViewGroup) AppRun.dialog(french, "fragment__selec_t_subject").getDialog().findViewById(R.id.rv)).getChildCount());
        AppRun.pick(french, "fragment__selec_t_subject", "Mathématiques");
        assertEquals("Mathématiques", SearchTest.text(french, R.id.ESubject));

        // the current language's button does nothing
        french.findViewById(R.id.BtnFr).performClick();
        AppRun.settle();
        assertNull(shadowOf(french).getNextStartedActivity());
    }

    @Test
    public void savedLanguageHoldsAfterRestart() {
        switchTo(AppRun.start(), R.id.BtnAr);
        // Overwrites the in-memory language with another value, so the Ar seen after the restart
        // can only come from the stored preference.
        MainActivity.language = "En";
        BasicActivity restarted = AppRun.start();
        assertEquals("Ar", MainActivity.language);
        assertEquals(0.5f, restarted.findViewById(R.id.BtnEn).getAlpha(), 0);
        assertEquals("ابحث عن معلم", title(restarted));
        assertEquals("الرياضيات", pickedSubject(restarted, "الرياضيات"));
    }
}
