/*
 * Opens the report screen and each dialog on its own, clicks their views and checks the intents
 * they start, the values stored in AppConfig and the activity result. Tests that read the fetched
 * config call splashToMain first. Where a store or web link is tested, a second pass turns on
 * checkActivities, so an intent that no activity resolves fails to start, and the screen must then
 * stay open. Timed screens are stepped with run just before and just after their delay, which
 * shows that the action happens at that point and not earlier.
 */
package com.dramenix.org;

import android.app.Activity;
import android.content.Intent;

import com.dramenix.org.acts.ReportActivity;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.dlg.AdsDialog;
import com.dramenix.org.dlg.ConnectDialog;
import com.dramenix.org.dlg.DisconnectDialog;
import com.dramenix.org.dlg.IpDialog;
import com.dramenix.org.dlg.LanguageDialog;
import com.dramenix.org.dlg.RateDialog;
import com.dramenix.org.dlg.RootDialog;
import com.dramenix.org.dlg.TermsDialog;
import com.dramenix.org.dlg.UpdateDialog;
import com.dorralor.NGConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

import sokhvpntim.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report screen and each dialog's actions. */
public class ScreensTest extends AppRun {

    /**
     * setup() takes the activity through create, start and resume, so the click listeners set in
     * onCreate are live when the test clicks.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void reportShowsLocationTimerAndHighStarsRateThenOpenTheStore() {
        AppConfig.putString(AppKeys.prefsConnectedCountryName, "Germany");
        // The connect time is 65,000 ms ago, which is 65 s or 1 min 5 s, so after the 1.1 s tick
        // the timer shows 00:01:05.
        AppConfig.putString(AppKeys.timeStamp, String.valueOf(System.currentTimeMillis() - 65_000));
        ReportActivity report = open(ReportActivity.class);
        assertEquals("Germany", text(report, R.id.lblLocation));
        run(1100);
        assertEquals("00:01:05", text(report, R.id.lblTime));
        // no store on this device: the review request fails and the launch marks the user as rated
        report.findViewById(R.id.animLike5).performClick();
        assertTrue(AppConfig.getBoolean(AppKeys.isGoogleRated, false));
        // With isGoogleRated now true, a high-star tap opens the store page for the app's package,
        // aimed at the Play Store app, instead of the review flow.
        report.findViewById(R.id.animLike4).performClick();
        Intent store = shadowOf(report).getNextStartedActivity();
        assertEquals("market://details?id=sokhvpntim.com", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // a device with no store app nor any other market handler: nothing opens
        shadowOf(app()).checkActivities(true);
        report.findViewById(R.id.animLike4).performClick();
        // The failed start must neither crash nor close the screen.
        assertFalse(report.isFinishing());
    }

    @Test
    public void houseAdOpensTheStoreTheWebsiteOrJustCloses() {
        AppRun.splashToMain();
        // The house ad's action and target come from the fetched config, so changing them before
        // each open switches what the click does.
        AppConfig.getData().getAds().setAction("open_market");
        AppConfig.getData().getAds().setTarget("org.example.app");
        AdsDialog ads = open(AdsDialog.class);
        assertEquals("Local offer", text(ads, R.id.lblTitle));
        ads.findViewById(R.id.btnSubmit).performClick();
        assertEquals("market://details?id=org.example.app", shadowOf(ads).getNextStartedActivity().getDataString());
        AppConfig.getData().getAds().setAction("open_website");
        AppConfig.getData().getAds().setTarget("https://example.org/");
        ads = open(AdsDialog.class);
        // For open_website the description is also clickable, and the dialog finishes after
        // opening the page.
        ads.findViewById(R.id.lblDesc).performClick();
        assertEquals("https://example.org/", shadowOf(ads).getNextStartedActivity().getDataString());
        assertTrue(ads.isFinishing());
        AppConfig.getData().getAds().setAction("open_app");
        ads = open(AdsDialog.class);
        // For open_app no intent is checked; the dialog simply finishes with result code 0, which
        // is RESULT_CANCELED.
        ads.findViewById(R.id.imgAds).performClick();
        assertTrue(ads.isFinishing());
        assertEquals(0, shadowOf(ads).getResultCode());
        AppConfig.getData().getAds().setAction("open_market");
        ads = open(AdsDialog.class);
        // With checkActivities on, the market intent cannot resolve, and the dialog must stay
        // open.
        shadowOf(app()).checkActivities(true);
        ads.findViewById(R.id.btnSubmit).performClick();
        assertFalse(ads.isFinishing());
    }

    @Test
    public void connectDialogOpensTheReportAfterFiveSeconds() {
        ConnectDialog dialog = open(ConnectDialog.class);
        // Waiting 4.9 s and then 0.2 s more brackets the 5 s delay before the report opens.
        run(4900);
        assertFalse(dialog.isFinishing());
        run(200);
        assertTrue(dialog.isFinishing());
        assertEquals(ReportActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disconnectConfirmStopsTheVpnAfterNineSeconds() {
        AppRun.splashToMain();
        // A vpnStatus of "1" is the connected state that MainTest sees after a connect.
        AppConfig.putString(AppKeys.vpnStatus, "1");
        DisconnectDialog dialog = open(DisconnectDialog.class);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Waiting 8.9 s and then 0.2 s more brackets the 9 s wait before the stop is sent.
        run(8900);
        assertFalse(dialog.isFinishing());
        run(200);
        ShadowActivity shadow = shadowOf(dialog);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // 200 is the result extra that MainTest hands to MainActivity as a confirmed disconnect.
        assertEquals(200, shadow.getResultIntent().getIntExtra("result", 0));
        assertEquals("0", AppConfig.getString(AppKeys.vpnStatus, "1"));
        // The most recent broadcast must carry MSG_STATE_STOP under BC_ACTION.
        Intent stop = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(NGConst.MSG_STATE_STOP, stop.getIntExtra(NGConst.BC_ACTION, 0));
        dialog = open(DisconnectDialog.class);
        // Cancel returns result 0 at once and does not touch the VPN.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(0, shadowOf(dialog).getResultCode());
        // back during the wait: the VPN stays on, as the cancel result says
        AppConfig.putString(AppKeys.vpnStatus, "1");
        dialog = open(DisconnectDialog.class);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // A back press after confirming must drop the pending stop: even past 9 s the result stays
        // 0 and vpnStatus stays "1".
        dialog.onBackPressed();
        run(9100);
        assertEquals(0, shadowOf(dialog).getResultCode());
        assertEquals("1", AppConfig.getString(AppKeys.vpnStatus, "0"));
    }

    @Test
    public void ipDialogShowsTheStoredAddress() {
        AppRun.splashToMain();
        IpDialog dialog = open(IpDialog.class);
        // The title shows the privateIp stored by the splash fetch, which StartTest checks is
        // 127.0.0.1.
        assertEquals("127.0.0.1", text(dialog, R.id.lblTitle));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(AppConfig.isFromIP);
    }

    @Test
    public void languageSwitchesToPersianAndBack() {
        AppRun.splashToMain();
        LanguageDialog dialog = open(LanguageDialog.class);
        // Choosing Persian stores lang, turns on right-to-left layout and changes the default
        // locale, so the application's strings switch at once.
        dialog.findViewById(R.id.relFarsi).performClick();
        assertEquals("fa", AppConfig.getString(AppKeys.lang, ""));
        assertTrue(AppConfig.isRtl());
        assertEquals("fa", Locale.getDefault().getLanguage());
        assertEquals("قطع", app().getString(R.string.vpn_disconnect));
        dialog = open(LanguageDialog.class);
        // Switching back must restore left-to-right layout and the English text.
        dialog.findViewById(R.id.relEnglish).performClick();
        assertFalse(AppConfig.isRtl());
        assertEquals("Disconnected", app().getString(R.string.vpn_disconnect));
    }

    @Test
    public void rateDialogLowStarsCloseHighStarsReview() {
        RateDialog dialog = open(RateDialog.class);
        // Opening the dialog resets rateCount to 0.
        assertEquals(0, AppConfig.getInt(AppKeys.rateCount, 1));
        // After a low rating, rateStatus reads true; a five-star rating below sets it to false and
        // marks isGoogleRated.
        dialog.findViewById(R.id.animLike2).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(AppConfig.getBoolean(AppKeys.rateStatus, true));
        dialog = open(RateDialog.class);
        run(100);
        dialog.findViewById(R.id.animLike5).performClick();
        assertFalse(AppConfig.getBoolean(AppKeys.rateStatus, true));
        assertTrue(AppConfig.getBoolean(AppKeys.isGoogleRated, false));
        // rated before, on a device with no market handler: the store page cannot open
        dialog = open(RateDialog.class);
        shadowOf(app()).checkActivities(true);
        dialog.findViewById(R.id.animLike5).performClick();
        // Even when the store cannot open, the dialog finishes.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void rootDialogClosesTheTask() {
        RootDialog dialog = open(RootDialog.class);
        dialog.findViewById(R.id.relGotIT).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void updateDialogOpensTheStoreAndClosesOnReturn() {
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();
        // The button opens the store page for the app's own package.
        dialog.findViewById(R.id.btnGooglePlay_1).performClick();
        assertEquals("market://details?id=sokhvpntim.com", shadowOf(dialog).getNextStartedActivity().getDataString());
        // A manual onResume stands in for coming back from the store, which finishes the dialog
        // with RESULT_CANCELED; as MainTest shows, that result still lets the main screen go on to
        // the house ad.
        dialog.onResume();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();
        shadowOf(app()).checkActivities(true);
        dialog.findViewById(R.id.btnGooglePlay_1).performClick();
        // With no handler for the market link, the dialog must stay open.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void termsAcceptStoresAndReturnsOkPrivacyOpensThePage() {
        TermsDialog dialog = open(TermsDialog.class);
        dialog.findViewById(R.id.lblPrivacy).performClick();
        assertTrue(shadowOf(dialog).getNextStartedActivity().getDataString().endsWith("/privacy/"));
        // Accepting clears isFirst and returns RESULT_OK, the result MainActivity waits for before
        // it opens its next dialog.
        dialog.findViewById(R.id.btnAccept).performClick();
        assertFalse(AppConfig.getBoolean(AppKeys.isFirst, true));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
