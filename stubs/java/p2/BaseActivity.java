/*
 * Stand-in for the localization library's activity (the library is not served): an AppCompat
 * activity that shows itself in the chosen language and switches it with setLanguage.
 */
package p2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import o2.c_2;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Locale stored = c_2.stored(base);
        if (stored != null) {
            new c_2().a(base, stored);
        }
        super.attachBaseContext(base);
    }

    /** Stores and applies the language, then recreates the screen in it. */
    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        if (locale.equals(c_2.stored(this))) {
            return;
        }
        onBeforeLocaleChanged();
        c_2.store(this, locale);
        new c_2().a(getApplicationContext(), locale);
        new c_2().a(this, locale);
        recreate();
        onAfterLocaleChanged();
    }

    public void onBeforeLocaleChanged() {
    }

    public void onAfterLocaleChanged() {
    }
}
