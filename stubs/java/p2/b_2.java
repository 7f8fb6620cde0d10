/*
 * Stand-in for the localization library's Application: applies the chosen language, or the
 * default one, when the process starts.
 */
package p2;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

import o2.c_2;

public abstract class b_2 extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Locale stored = c_2.stored(base);
        new c_2().a(base, stored != null ? stored : getDefaultLanguage(base));
    }

    public Locale getDefaultLanguage(Context context) {
        return Locale.getDefault();
    }
}
