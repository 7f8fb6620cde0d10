package com.dramenix.org.cfg;

import ac.h_2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.dramenix.org.retf.ApiConfig;
import com.dramenix.org.utl.TypefaceUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dorralor.NGConst;

import java.io.File;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lb.y_2;

import m6.e_2;

import o2.c_2;

import p2.b_2;

import sokhvpntim.com.R;

import y0.a_2;

import zb.a0_2;

/**
 * Application entry point. It wires up locale, networking, preferences, fonts, messaging and ads
 * once per process.
 */
public class AppClass extends b_2 {

    private c_2 localizationDelegate = new c_2();
    public static Context context;
    public static final String font_path = "fonts/font.ttf";

    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * load.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex installation
        Set<File> installedApks = a_2.a;
        Log.i("MultiDex", "Installing application");
        // When the VM already loads multiple dex files, no patching is done.
        if (a_2.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                // A null ApplicationInfo only skips patching. It does not abort startup.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                } else {
                    a_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                            "secondary-dexes", "", true);
                    Log.i("MultiDex", "install done");
                }
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any other install failure aborts startup, because later class loading would fail
                // anyway.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }

        // The check is a substring test, so any default locale containing "fa", such as "fa_IR",
        // switches the app to Persian.
        if (Locale.getDefault().toString().contains("fa")) {
            localizationDelegate.a(base, new Locale("fa"));
        }
    }

    /**
     * Applies Persian to the given context as a side effect, then reports it as the default.
     * Otherwise it returns the system default unchanged.
     */
    @Override
    public Locale getDefaultLanguage(Context context) {
        if (Locale.getDefault().toString().contains("fa")) {
            localizationDelegate.a(context, new Locale("fa"));
            return new Locale("fa");
        } else {
            return Locale.getDefault();
        }

    }

    /**
     * Order matters here. AppClass.context and AppKeys.masterKey must be set before any AppConfig
     * preference helper runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        WebView webView = new WebView(this);
        webView.destroy();

        getApplicationContext();
        a0_2 retrofit;
        // Below API 22 the client gets three timeouts and extra builder flags. Newer versions get
        // two timeouts and a different interceptor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(ApiConfig.b(ApiConfig.b_2.base));
            bc.a_2 gsonConverterFactory = new bc.a_2(new Gson());
            builder.d.add(gsonConverterFactory);
            h_2 callAdapterFactory = new h_2(null, false);

            builder.e.add(callAdapterFactory);

            y_2.a_2 clientBuilder = new y_2.a_2();
            clientBuilder.h = true;
            clientBuilder.i = true;
            clientBuilder.f = true;
            int timeoutCount = 81;
            // The first argument evaluates to 81 - 71 = 10, with a 30 second keep-alive.
            x7.c_2 pool = new x7.c_2(timeoutCount - 71, 30L, TimeUnit.SECONDS);
            clientBuilder.b = pool;
            // Each timeout is two minutes.
            clientBuilder.r = mb.c_2.b("timeout", 2L, TimeUnit.MINUTES);
            clientBuilder.t = mb.c_2.b("timeout", 2L, TimeUnit.MINUTES);
            clientBuilder.s = mb.c_2.b("timeout", 2L, TimeUnit.MINUTES);
            com.dramenix.org.retf.a_2 interceptor = new com.dramenix.org.retf.a_2();
            clientBuilder.c.add(interceptor);
            builder.b = new y_2(clientBuilder);

            retrofit = builder.b();
        } else {
            y_2.a_2 clientBuilder = new y_2.a_2();
            int timeoutCount = 81;
            // Same pool settings as the older branch: 10 and 30 seconds.
            x7.c_2 pool = new x7.c_2(timeoutCount - 71, 30L, TimeUnit.SECONDS);
            clientBuilder.b = pool;
            clientBuilder.s = mb.c_2.b("timeout", 2L, TimeUnit.MINUTES);
            clientBuilder.r = mb.c_2.b("timeout", 2L, TimeUnit.MINUTES);


            q2.b_2 interceptor = q2.b_2.a;
            clientBuilder.c.add(interceptor);

            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(ApiConfig.b(ApiConfig.b_2.base));
            bc.a_2 gsonConverterFactory = new bc.a_2(new Gson());
            builder.d.add(gsonConverterFactory);
            h_2 callAdapterFactory = new h_2(null, false);

            builder.e.add(callAdapterFactory);
            builder.b = new y_2(clientBuilder);

            retrofit = builder.b();
        }

        // Both static holders get the same service instance, so callers can use either one.
        AppConfig.apiInterface = com.dramenix.org.retf.b_2.a = retrofit.b(q2.a_2.class);

        // Every AppConfig preference helper reads this field. Before this line they would throw.
        context = getApplicationContext();

        // Preferences are stored under the package name with dots replaced by underscores, for
        // example "a.b.c" becomes "a_b_c".
        AppKeys.masterKey = getPackageName().replace(".", "_");


        NGConst.initV2Lib(getString(R.string.app_name), getPackageName(), R.mipmap.ic_launcher, R.drawable.ic_transparent);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", font_path);


        e_2.e(this);

        // Called once for each suffix 1 to 5, giving "sokh1" through "sokh5" with the current
        // base.
        FirebaseMessaging.c().i(AppConfig.firebaseTopicBase + "1");
        FirebaseMessaging.c().i(AppConfig.firebaseTopicBase + "2");
        FirebaseMessaging.c().i(AppConfig.firebaseTopicBase + "3");
        FirebaseMessaging.c().i(AppConfig.firebaseTopicBase + "4");
        FirebaseMessaging.c().i(AppConfig.firebaseTopicBase + "5");

        // The completion callback is empty, so startup never waits for ad initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

    }
}
