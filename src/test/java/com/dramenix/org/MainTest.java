/*
 * Drives MainActivity under Robolectric through connect, failover to the next server, cancel,
 * disconnect, the first-run dialog chain, the toolbar buttons, the rating prompt and the
 * back-press exit. Each test builds the screen with AppRun helpers and, where a connection must
 * succeed, opens listening sockets with servers() and closes them in finally. Time is moved
 * forward with run(ms) so that the screen's timers fire. The screen a click starts is read back
 * with started, which pops the next started intent. Ads are placed in AppConfig's static fields
 * before the launch or timer that shows them.
 */
package com.dramenix.org;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramenix.org.acts.MainActivity;
import com.dramenix.org.acts.ReportActivity;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.dlg.AdsDialog;
import com.dramenix.org.dlg.DisconnectDialog;
import com.dramenix.org.dlg.IpDialog;
import com.dramenix.org.dlg.LanguageDialog;
import com.dramenix.org.dlg.RateDialog;
import com.dramenix.org.dlg.TermsDialog;
import com.dramenix.org.dlg.UpdateDialog;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import sokhvpntim.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: connect, failover, cancel, disconnect and the dialogs it opens. */
public class MainTest extends AppRun {

    /**
     * Pops the next started intent and gives its target class name, its action for an implicit
     * intent such as the share chooser, or null when none is queued. Each call consumes one
     * intent, so a null right after a match shows that only one screen was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** An ad that the test's own call hands over as loaded: it keeps where it is shown and its callback. */
    private static class Ad extends InterstitialAd {
        Activity shownOn;
        FullScreenContentCallback callback;

        /**
         * Nothing is drawn; the recorded activity lets assertSame check that the app shows the ad
         * on the live screen.
         */
        @Override
        public void show(Activity activity) {
            shownOn = activity;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    @Test
    public void connectShowsConnectedWithTimerThenTheReport() throws Exception {
        MainActivity main = main();
        // The sockets are closed in finally, so a failing assertion does not leave ports bound for
        // later tests.
        ServerSocket[] servers = servers();
        try {
            connect(main);
            assertEquals(main.getString(R.string.vpn_connected), text(main, R.id.lblStatus));
            assertEquals("1", AppConfig.getString(AppKeys.vpnStatus, "0"));
            // Backdates the connect time by 3,725,000 ms, which is 3,725 s or 1 h 2 min 5 s, so
            // the tick after run(1100) must show 01:02:05.
            AppConfig.putString(AppKeys.timeStamp, String.valueOf(System.currentTimeMillis() - 3_725_000));
            run(1100);
            assertEquals("01:02:05", text(main, R.id.lblTime));
            assertEquals(View.VISIBLE, main.findViewById(R.id.layout).getVisibility());
            // About 18 s after connecting in all, with no after-connect ad loaded, the report
            // screen is expected to open.
            run(17000);
            assertEquals(ReportActivity.class.getName(), started(main));
        } finally {
            close(servers);
        }
    }

    @Test
    public void afterConnectAdShowsOnTheScreenRecreatedInANewLanguageAndOpensOneReport() throws Exception {
        // Setting isLangChangedNow and then recreating gives a new instance, and assertSame below
        // checks that the ad is shown on that instance, not on the destroyed one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, splashToMain()).setup();
        AppConfig.putString(AppKeys.isLangChangedNow, "1");
        MainActivity main = controller.recreate().get();
        ServerSocket[] servers = servers();
        try {
            connect(main);
            Ad ad = new Ad();
            // The ad is handed over as already loaded, so run(18000) reaches it without any SDK
            // load.
            AppConfig.afterConnectAd = ad;
            AppConfig.isAfterConnectLoaded = true;
            run(18000);
            assertSame(main, ad.shownOn);
            // A click followed by a dismissal must still start ReportActivity only once; the
            // second started call returning null proves there is no duplicate.
            ad.callback.onAdClicked();
            ad.callback.onAdDismissedFullScreenContent();
            assertEquals(ReportActivity.class.getName(), started(main));
            assertNull(started(main));
        } finally {
            close(servers);
        }
    }

    @Test
    public void deadServerFailsOverToTheNextAfterTenSeconds() throws Exception {
        MainActivity main = main();
        // Here server 0 is meant to be unreachable, so the attempt must move on to index 1.
        ServerSocket[] servers = servers(0);
        try {
            connect(main);
            assertEquals(main.getString(R.string.vpn_connecting), text(main, R.id.lblStatus));
            // Nine seconds and then two more cross the 10 s check; runServices after each step
            // runs the queued service work, so the failover is complete when the asserts run.
            run(9000);
            runServices();
            run(2000);
            runServices();
            assertEquals(1, main.serverIndex);
            assertEquals(main.getString(R.string.vpn_connected), text(main, R.id.lblStatus));
            // The saved country must be that of list entry 1, the server that actually connected,
            // not the first one tried.
            assertEquals(AppConfig.getData().getConfigsApp().get(1).getCountryName(), AppConfig.getString(AppKeys.prefsConnectedCountryName, ""));
        } finally {
            close(servers);
        }
    }

    @Test
    public void everyServerDownThenTapAgainRefetchesTheListAndConnects() throws Exception {
        MainActivity main = main();
        connect(main);
        // Each server: the 10 s check, then 1.5 s before the next startVPN and 1.5 s before its start.
        for (int i = 0; i < AppConfig.getData().getConfigsApp().size(); i++) {
            // No sockets are opened in this test, so every server fails; 13 s per server covers
            // the three waits listed above.
            run(13000);
            runServices();
        }
        assertEquals(main.getString(R.string.try_again), text(main, R.id.lblStatus));
        // With firstFails set, the refetching tap must leave the status at try_again and clear
        // isConnecting; the flag is reset in finally so later tests get a working endpoint.
        SERVER.firstFails = true;
        try {
            connect(main);
        } finally {
            SERVER.firstFails = false;
        }
        assertEquals(main.getString(R.string.try_again), text(main, R.id.lblStatus));
        assertFalse(main.isConnecting);
        // A further tap connects only once sockets are open, and it starts again from server 0.
        ServerSocket[] servers = servers();
        try {
            connect(main);
            assertEquals(0, main.serverIndex);
            assertEquals(main.getString(R.string.vpn_connected), text(main, R.id.lblStatus));
        } finally {
            close(servers);
        }
    }

    @Test
    public void tapWhileConnectingCancels() {
        MainActivity main = main();
        // The second tap lands while the first attempt is still running, so it must cancel that
        // attempt instead of opening the disconnect dialog.
        main.findViewById(R.id.relAction).performClick();
        main.findViewById(R.id.relAction).performClick();
        assertTrue(main.isCanceled);
        assertFalse(main.isConnecting);
        assertEquals(main.getString(R.string.vpn_disconnect), text(main, R.id.lblStatus));
    }

    @Test
    public void confirmedDisconnectShowsDisconnected() throws Exception {
        MainActivity main = main();
        ServerSocket[] servers = servers();
        try {
            connect(main);
            // When connected, a tap does not disconnect at once but starts DisconnectDialog;
            // handing back the result extra 200 is what switches the screen and vpnStatus to
            // disconnected.
            main.findViewById(R.id.relAction).performClick();
            Intent dialog = shadowOf(main).getNextStartedActivity();
            assertEquals(DisconnectDialog.class.getName(), dialog.getComponent().getClassName());
            shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("result", 200));
            assertEquals(main.getString(R.string.vpn_disconnect), text(main, R.id.lblStatus));
            assertEquals("0", AppConfig.getString(AppKeys.vpnStatus, "1"));
        } finally {
            close(servers);
        }
    }

    @Test
    public void firstRunShowsTermsThenTheUpdateAndHouseAdDialogs() {
        Intent toMain = splashToMain();
        AppConfig.putBoolean(AppKeys.isFirst, true);
        // An update one above versionCode, house ads turned on and admob set make the launch open
        // the whole chain: terms, then update, then AdsDialog.
        AppConfig.getData().setUpdate(AppConfig.versionCode + 1);
        AppConfig.getData().getAds().setStatus(true);
        AppConfig.getData().setAdmob(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(TermsDialog.class.getName(), terms.getComponent().getClassName());
        // Each dialog opens only after the previous one returns; cancelling the update still leads
        // on to the house ad.
        shadowOf(main).receiveResult(terms, Activity.RESULT_OK, new Intent());
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), update.getComponent().getClassName());
        shadowOf(main).receiveResult(update, Activity.RESULT_CANCELED, new Intent());
        assertEquals(AdsDialog.class.getName(), started(main));
        // the native ad's retry 3 s later opens none of them again
        run(3500);
        assertNull(started(main));
    }

    @Test
    public void splashAdClickThenDismissOpensTheTermsOnce() {
        Intent toMain = splashToMain();
        AppConfig.putBoolean(AppKeys.isFirst, true);
        Ad ad = new Ad();
        AppConfig.interstitialAd = ad;
        // A splash ad that is loaded but not yet shown makes the launch show the injected ad;
        // terms are expected once it is clicked and dismissed, and only once.
        AppConfig.isSplashLoaded = true;
        AppConfig.isSplashShown = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertSame(main, ad.shownOn);
        ad.callback.onAdClicked();
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(TermsDialog.class.getName(), started(main));
        assertNull(started(main));
    }

    @Test
    public void toolbarOpensIpLanguageAndShare() {
        MainActivity main = main();
        // Each started call pops the intent from the click just made, so the three checks cannot
        // see each other's screens.
        main.findViewById(R.id.relIp).performClick();
        assertEquals(IpDialog.class.getName(), started(main));
        main.findViewById(R.id.relLang).performClick();
        assertEquals(LanguageDialog.class.getName(), started(main));
        main.findViewById(R.id.relShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(main));
    }

    @Test
    public void thirdLaunchTapAsksForARatingInsteadOfConnecting() {
        MainActivity main = main();
        // With isFirstOpen false and rateCount at 3, a tap opens RateDialog and leaves
        // isConnecting false, so no connection starts.
        AppConfig.putBoolean(AppKeys.isFirstOpen, false);
        AppConfig.putInt(AppKeys.rateCount, 3);
        main.findViewById(R.id.relAction).performClick();
        assertEquals(RateDialog.class.getName(), started(main));
        assertFalse(main.isConnecting);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = main();
        // The first back press only arms the exit; a second press within two seconds finishes the
        // activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
