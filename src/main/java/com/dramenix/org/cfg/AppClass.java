/*
 * Application subclass that sets up process-wide state at startup. attachBaseContext installs
 * MultiDex and switches to a Persian locale when the device locale string contains "fa". onCreate
 * builds one Retrofit ApiService and publishes it through AppConfig.apiInterface and Holder.value.
 * It then stores the application context in the static context field and names the preference file
 * in AppKeys.masterKey, before initializing NGConst, the font override, Firebase with five topic
 * subscriptions, and Mobile Ads. AppConfig's preference helpers read context and masterKey, so
 * they only work after onCreate has set both.
 */
package com.dramenix.org.cfg;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.dramenix.org.retf.ApiConfig;
import com.dramenix.org.retf.Holder;
import com.dramenix.org.retf.QuestionInterceptor;
import com.dramenix.org.utl.TypefaceUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dorralor.NGConst;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import androidx.multidex.MultiDex;

import o2.LocaleDelegate;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import p2.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import sokhvpntim.com.R;

public class AppClass extends BaseApplication {

    private LocaleDelegate localizationDelegate = new LocaleDelegate();
    /**
     * Static application context, set in onCreate and null until then; AppConfig uses it for
     * preferences, resources and flag lookup.
     */
    public static Context context;
    /**
     * Asset path shared by the SERIF override in onCreate and by AppConfig.getFontRegular.
     */
    public static final String font_path = "fonts/font.ttf";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex installation: nothing is patched when the VM already loads multiple dex files
        // or the context has no ApplicationInfo; any other install failure aborts startup.
        MultiDex.install(this);

        // Substring match on the locale string: "fa_IR" and "fa" both match, "en_US" does not.
        if (Locale.getDefault().toString().contains("fa")) {
            localizationDelegate.applyLocale(base, new Locale("fa"));
        }
    }

    @Override
    public Locale getDefaultLanguage(Context context) {
        // Returns plain Locale("fa") even when the default is "fa_IR", so the region is dropped.
        if (Locale.getDefault().toString().contains("fa")) {
            localizationDelegate.applyLocale(context, new Locale("fa"));
            return new Locale("fa");
        } else {
            return Locale.getDefault();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The WebView is created and destroyed at once; no reference to it is kept.
        WebView webView = new WebView(this);
        webView.destroy();

        Retrofit retrofit;
        // Below API 22 the client gets three timeouts and extra builder flags. Newer versions get
        // two timeouts. Both send the question/answer header.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiConfig.get(ApiConfig.Setting.base));
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new Gson());
            builder.addConverterFactory(gsonConverterFactory);
            RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();

            builder.addCallAdapterFactory(callAdapterFactory);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.followRedirects(true);
            clientBuilder.followSslRedirects(true);
            clientBuilder.retryOnConnectionFailure(true);
            // Up to 10 idle connections, each kept alive for 30 seconds.
            ConnectionPool pool = new ConnectionPool(10, 30L, TimeUnit.SECONDS);
            clientBuilder.connectionPool(pool);
            // In this branch connect, write and read each get two minutes.
            clientBuilder.connectTimeout(2L, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(2L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(2L, TimeUnit.MINUTES);
            QuestionInterceptor interceptor = new QuestionInterceptor();
            clientBuilder.addInterceptor(interceptor);
            builder.client(clientBuilder.build());

            retrofit = builder.build();
        } else {
            // This branch leaves the write timeout and the redirect and retry flags at OkHttp's
            // defaults.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            ConnectionPool pool = new ConnectionPool(10, 30L, TimeUnit.SECONDS);
            clientBuilder.connectionPool(pool);
            clientBuilder.readTimeout(2L, TimeUnit.MINUTES);
            clientBuilder.connectTimeout(2L, TimeUnit.MINUTES);


            QuestionInterceptor interceptor = new QuestionInterceptor();
            clientBuilder.addInterceptor(interceptor);

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiConfig.get(ApiConfig.Setting.base));
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new Gson());
            builder.addConverterFactory(gsonConverterFactory);
            RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();

            builder.addCallAdapterFactory(callAdapterFactory);
            builder.client(clientBuilder.build());

            retrofit = builder.build();
        }

        // Both fields receive the same ApiService instance.
        AppConfig.apiInterface = Holder.value = retrofit.create(q2.ApiService.class);

        // AppConfig's preference, resource and flag helpers dereference this field, so it must be
        // set before any of them runs.
        context = getApplicationContext();

        // Package "a.b.c" gives the file name "a_b_c", replacing the default "MyAppPrefs"; a
        // preference call made before this line would use the old name.
        AppKeys.masterKey = getPackageName().replace(".", "_");


        NGConst.initV2Lib(getString(R.string.app_name), getPackageName(), R.mipmap.ic_launcher, R.drawable.ic_transparent);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", font_path);


        // Firebase is initialized here, before FirebaseMessaging.getInstance is called below.
        FirebaseApp.initializeApp(this);

        // With the default base these are the topics "sokh1" through "sokh5".
        FirebaseMessaging.getInstance().subscribeToTopic(AppConfig.firebaseTopicBase + "1");
        FirebaseMessaging.getInstance().subscribeToTopic(AppConfig.firebaseTopicBase + "2");
        FirebaseMessaging.getInstance().subscribeToTopic(AppConfig.firebaseTopicBase + "3");
        FirebaseMessaging.getInstance().subscribeToTopic(AppConfig.firebaseTopicBase + "4");
        FirebaseMessaging.getInstance().subscribeToTopic(AppConfig.firebaseTopicBase + "5");

        // The completion callback ignores the initialization status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

    }
}
