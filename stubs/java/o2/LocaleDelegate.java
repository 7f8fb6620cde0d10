/*
 * Stand-in for the localization library's locale delegate (the library is not served): applies a
 * locale to a context's resources and keeps the chosen language.
 */
package o2;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleDelegate {
    private static final String PREFS = "localization";

    /** Applies the locale to the context's resources and makes it the default. */
    public void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** The language chosen with setLanguage, or null before any choice. */
    public static Locale stored(Context context) {
        String language = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("language", null);
        return language == null ? null : new Locale(language);
    }

    public static void store(Context context, Locale locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("language", locale.getLanguage()).commit();
    }
}
