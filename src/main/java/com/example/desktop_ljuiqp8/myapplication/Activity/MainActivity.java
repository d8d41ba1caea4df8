/*
 * Restores the saved UI language and registration flag from the "mypref" preferences into the
 * static fields and applies that language as the app locale. For a registered teacher it also
 * loads the account id and payment date from the first OwnPost row of the TeacherFinder database.
 * It then starts BasicActivity and finishes itself, so the launcher does not stay on the back
 * stack.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;

import java.util.Locale;

/**
 * Launcher: restores the saved language and account state into the app-wide fields below, then
 * opens BasicActivity.
 */
public class MainActivity extends Activity {
    // current UI language: "En", "Fr" or "Ar"
    public static String language = "En";
    // "true" once a teacher has logged in or registered
    public static String isRegistered = "false";
    public static String verified = "";
    /**
     * These stay "" unless a registered teacher has a row in OwnPost.
     */
    public static String paymentDate = "";
    public static String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        // On first launch the defaults apply: English, and not registered.
        language = preferences.getString("lang", "En");
        isRegistered = preferences.getString("Register", "false");
        // The locale is set before BasicActivity is started, so the next screen is created after
        // the change.
        LocaleUtils.setAppLocale(new Locale(language));

        if (isRegistered.equals("true")) {
            SQLiteDatabase database = openOrCreateDatabase("TeacherFinder", MODE_PRIVATE, null);
            // Creating the table first keeps the query from failing on a database that has never
            // stored an account.
            database.execSQL("CREATE TABLE IF NOT EXISTS OwnPost (Teacheraccountid VARCHAR , DateActived VARCHAR  );");
            Cursor cursor = database.rawQuery("select * from OwnPost", null);
            // Only the first row is read. With no row, userId and paymentDate keep their earlier
            // values.
            if (cursor.moveToFirst()) {
                userId = cursor.getString(0);
                paymentDate = cursor.getString(1);
            }
            cursor.close();
        }

        startActivity(new Intent(this, BasicActivity.class));
        finish();
    }
}
