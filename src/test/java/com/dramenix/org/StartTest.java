/*
 * Checks what the app sets up at process start and how SplashActivity decides where to go next.
 * The cases are the config fetch from a first endpoint with fallback to a second, the retry panel
 * when both fail, the root check, and the direct jump for a user who left recently. The fetch
 * endpoints come from the keys.first and keys.second system properties; one test points them at an
 * unreachable port and then restores them.
 */
package com.dramenix.org;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.dramenix.org.acts.MainActivity;
import com.dramenix.org.acts.SplashActivity;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.dlg.RootDialog;
import com.dramenix.org.retf.Holder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import sokhvpntim.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The process start and the splash screen. */
public class StartTest extends AppRun {

    @Test
    public void processStartSetsUpClientPrefsAndFont() {
        // apiInterface must be the very instance held in Holder.value, not a second client.
        assertSame(AppConfig.apiInterface, Holder.value);
        assertNotNull(AppConfig.apiInterface);
        AppConfig.putString(AppKeys.lang, "fa");
        // Preferences go to the file named sokhvpntim_com, opened with mode 0, which is
        // MODE_PRIVATE.
        assertTrue(AppRun.app().getSharedPreferences("sokhvpntim_com", 0).contains(AppKeys.lang));
        // The app's asset font replaces the serif typeface, and the shadow reports it by its asset
        // path.
        assertEquals("fonts/font.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
    }

    @Test
    public void splashFetchesDecryptsCachesAndOpensMainWithTheFirstCountry() {
        Intent next = AppRun.splashToMain();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no failures, the first endpoint is the one that is used.
        assertTrue(AppConfig.currentApi.endsWith("config/first"));
        assertTrue(AppConfig.getString(AppKeys.appCache, "").contains("\"data\""));
        assertEquals("127.0.0.1", AppConfig.getString(AppKeys.privateIp, ""));
        assertEquals("DE", AppConfig.getString(AppKeys.privateFlag, ""));
        // The first country in the fetched list becomes the stored default and is the one shown on
        // the main screen.
        String first = AppConfig.getData().getConfigsApp().get(0).getCountryName();
        assertEquals(first, AppConfig.getString(AppKeys.country, ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(first, AppRun.text(main, R.id.lblLocation));
    }

    @Test
    public void splashFallsBackToTheSecondEndpoint() {
        // firstFails is reset in finally so that later tests get a working first endpoint.
        AppRun.SERVER.firstFails = true;
        try {
            AppRun.splashToMain();
            assertTrue(AppConfig.currentApi.endsWith("config/second"));
        } finally {
            AppRun.SERVER.firstFails = false;
        }
    }

    @Test
    public void splashShowsRetryWhenNothingIsFetchedAndGoesOnAfterRetry() {
        String first = System.getProperty("keys.first");
        String second = System.getProperty("keys.second");
        // Nothing is expected to listen on loopback port 1, so both fetches fail.
        System.setProperty("keys.first", "http://127.0.0.1:1/none");
        System.setProperty("keys.second", "http://127.0.0.1:1/none");
        SplashActivity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // 19 s allows both attempts to fail; then the retry panel must be visible and no
            // screen may have started.
            AppRun.run(19000);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.relTry).getVisibility());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // The endpoints are restored before the retry tap, so the second attempt succeeds and
            // opens MainActivity.
            System.setProperty("keys.first", first);
            System.setProperty("keys.second", second);
        }
        splash.findViewById(R.id.relTry).performClick();
        AppRun.run(19000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rootedDeviceGetsRootDialogAndTheTaskCloses() {
        // A TAGS value containing test-keys is the sign of a rooted build that the splash checks.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys test-keys");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent root = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootDialog.class.getName(), root.getComponent().getClassName());
        // Coming back from RootDialog, here with result 0, must finish the splash.
        shadowOf(splash).receiveResult(root, 0, new Intent());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leftUnderAMinuteAgoGoesStraightToMain() {
        // Left 10 s ago, which is within a minute, so create() alone already starts the next
        // screen with isFastBack true and finishes the splash.
        AppConfig.putString(AppKeys.leftTimestamp, String.valueOf(System.currentTimeMillis() - 10_000));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isFastBack", false));
        assertTrue(splash.isFinishing());
    }
}
