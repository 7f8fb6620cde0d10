/*
 * Stand-in for the localization library's Application: applies the chosen language, or the
 * default one, when the process starts.
 */
package p2;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

import o2.LocaleDelegate;

public abstract class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Locale stored = LocaleDelegate.stored(base);
        new LocaleDelegate().applyLocale(base, stored != null ? stored : getDefaultLanguage(base));
    }

    public Locale getDefaultLanguage(Context context) {
        return Locale.getDefault();
    }
}
