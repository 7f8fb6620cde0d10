/*
 * Stand-in for the localization library's activity (the library is not served): an AppCompat
 * activity that shows itself in the chosen language and switches it with setLanguage.
 */
package p2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import o2.LocaleDelegate;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Locale stored = LocaleDelegate.stored(base);
        if (stored != null) {
            new LocaleDelegate().applyLocale(base, stored);
        }
        super.attachBaseContext(base);
    }

    /** Stores and applies the language, then recreates the screen in it. */
    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        if (locale.equals(LocaleDelegate.stored(this))) {
            return;
        }
        onBeforeLocaleChanged();
        LocaleDelegate.store(this, locale);
        new LocaleDelegate().applyLocale(getApplicationContext(), locale);
        new LocaleDelegate().applyLocale(this, locale);
        recreate();
        onAfterLocaleChanged();
    }

    public void onBeforeLocaleChanged() {
    }

    public void onAfterLocaleChanged() {
    }
}
