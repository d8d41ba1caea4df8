/*
 * Keeps one app-wide locale and pushes it into resources. setAppLocale stores it and makes it the
 * default Locale, updateLegacyLocale rewrites the application's resource configuration below API
 * 17, and applyLocaleOverride overrides a context's configuration on API 17 and up. Both update
 * methods do nothing until setAppLocale has stored a non-null locale.
 */
package com.example.desktop_ljuiqp8.myapplication.Others;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * Null until setAppLocale runs.
     */
    private static Locale currentLocale;

    public static void setAppLocale(Locale locale) {
        currentLocale = locale;
        Locale.setDefault(locale);
    }

    public static void updateLegacyLocale(Application application, Configuration newConfig) {
        if (currentLocale != null) {
            // Both methods split at API 17, so on any device only one of them changes anything.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Copying newConfig keeps the other settings from the incoming configuration and
                // changes only the locale.
                Configuration configuration = new Configuration(newConfig);
                configuration.locale = currentLocale;

                Resources resources = application.getBaseContext().getResources();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }

    public static void applyLocaleOverride(ContextThemeWrapper context) {
        if (currentLocale != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // An otherwise empty configuration, so the override changes only the locale.
                Configuration configuration = new Configuration();
                configuration.setLocale(currentLocale);
                context.applyOverrideConfiguration(configuration);
            }
        }
    }

}
