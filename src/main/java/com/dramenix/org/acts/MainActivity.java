/*
 * Runs the VPN app's main screen: a power button starts, cancels or ends a V2Ray connection, and
 * the screen shows the connected state with a running timer. The connect path is action, then
 * initVpn, checkNotificationPermission and checkVpnProfile, then startVPN, initServer and
 * startV2ray. startChecking moves to the next server when a connection is slow, and getConfigs
 * reloads the server list once the list runs out. A broadcast receiver registered in onResume
 * feeds service events into connected and disconnected, which repaint the UI from fields shared by
 * all these steps. Startup dialogs and interstitial, native and after-connect ads are chained
 * through activity results and ad callbacks.
 */
package com.dramenix.org.acts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.Fade;
import androidx.transition.Transition;

import com.airbnb.lottie.LottieAnimationView;
import com.dramenix.org.cfg.AppClass;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.dlg.AdsDialog;
import com.dramenix.org.dlg.DisconnectDialog;
import com.dramenix.org.dlg.IpDialog;
import com.dramenix.org.dlg.LanguageDialog;
import com.dramenix.org.dlg.RateDialog;
import com.dramenix.org.dlg.TermsDialog;
import com.dramenix.org.dlg.UpdateDialog;
import com.dramenix.org.mdl.AppModel;
import com.dramenix.org.retf.ApiConfig;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorralor.NGConst;
import com.dorralor.NGManager;
import com.dorralor.NGParser;

import java.util.Objects;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import sokhvpntim.com.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Connection state lives in plain fields that many delayed handlers and callbacks read and write
 * on the main thread. The order in which they run decides what the screen shows.
 */
public class MainActivity extends p2.BaseActivity {

    public NotificationManager mNotificationManager;
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Set true only by a start or running event from the service, and cleared by stop events,
     * cancel, stopVPN and the disconnect dialog.
     */
    public boolean isConnected = false;
    public boolean isWaiting = false;
    /**
     * Set after a round of servers fails, so the next tap's checkVpnProfile moves past the server
     * that was tried last, and disconnected shows the try-again label.
     */
    public boolean isTry = false;
    /**
     * Request code for the notification permission. It is replaced by a random value from 0 to 299
     * on each request and checked again in both result callbacks.
     */
    public int notifReq = 171;
    /**
     * One-based count of servers tried in the current round. startChecking gives up once it passes
     * 2, so one round tries at most three servers.
     */
    public int tryCount = 1;
    /**
     * Index into the server list returned by AppConfig.getData().getConfigsApp(). It is reset to 0
     * by cancel and by a fresh list from getConfigs.
     */
    public int serverIndex = 0;
    public boolean isConnecting = false;
    public boolean isShowConnected = false;
    public boolean isDurationStarted = false;
    public boolean isClicked = false;
    /**
     * Set by the close button and by cancel. While it is true, the receiver ignores every service
     * event, and connected does not show the connected state.
     */
    public boolean isCanceled = false;
    public boolean isRateShown = false;
    /**
     * Keeps register and unregister paired, so the receiver is registered once and
     * unregisterReceiver is called only for a registered one.
     */
    public boolean isRegistered = false;
    /**
     * Read from the launch intent. showLayout clears it.
     */
    public boolean isFastBack = false;
    public boolean isAdsShown = false;
    public boolean isUpdateShown = false;
    public boolean isAppConnected = false;
    /**
     * Keeps showLayout from opening the waiting overlay twice for one connection. connecting and
     * initServer clear it.
     */
    public boolean isShowLayout = false;
    public TextView lblStatus, lblTime, lblMessage, lblLocation, lblPower;
    public ImageView imgPower, imgClose, imgFlag;
    public BroadcastReceiver bc;
    public LottieAnimationView animationView, animLayout;
    public Runnable runnable;
    public ViewGroup parentRoot;
    public ProgressBar progressBar;
    public RelativeLayout relCircle, relAction, relAdmob;
    public View layout;
    /**
     * Runs the once-a-second duration ticker held in runnable. removeCallbacks on this handler
     * stops the ticker.
     */
    public Handler handler = new Handler();
    /**
     * Number of one-second ticks counted by startWaiting. initServer resets it to 0 for each
     * server.
     */
    public int cycleCount = 0;
    /**
     * True while a connection started by the splash screen is still up. startVPN stops that
     * connection and clears this flag, so the later stop in dcSplash does nothing.
     */
    public boolean isSplashConnected = false;
    /**
     * Guards checkAdmob so the startup dialog and ad chain runs once per instance of this screen.
     */
    private boolean isAdmobChecked = false;

    @SuppressLint({"InlinedApi", "DefaultLocale"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RTL and LTR layouts must share view ids, because initView looks up the same ids in
        // either one.
        if (AppConfig.isRtl()) {
            setContentView(R.layout.activity_main_rtl);
        } else {
            setContentView(R.layout.activity_main);
        }
        initView();

        // After a language change the screen is rebuilt. This skips the launch extras and the
        // startup ad, terms, update and ads chain, so none of them repeats.
        if (!AppConfig.isLangChanged()) {
            isFastBack = getIntent().getBooleanExtra("isFastBack", false);
            isAppConnected = getIntent().getBooleanExtra("is_connected", false);
            isSplashConnected = getIntent().getBooleanExtra("is_splash_connected", false);
            // When the splash screen left a connection running, a 30-second timer is started that
            // stops it unless a new connection takes over first.
            if (isSplashConnected) {
                dcSplash();
            }
            AppConfig.activity = MainActivity.this;
            // Startup checks also require that the app was not reopened through the fast-back path
            // kept by AppConfig.
            if (!AppConfig.isFastBack() && !AppConfig.isLangChanged()) {
                checkAdmob();
            }
        }
    }

    // Stops the connection started from the splash screen after 30 seconds if it is still in use
    private void dcSplash(){
        new Handler().postDelayed(() -> {
            if (isSplashConnected) {
                AppConfig.stopV2Cycle(getApplicationContext());
            }
        }, 30000);
    }
    private void checkAdmob() {
        // The startup checks run once per screen, however often the native ad retry calls this.
        if (AppConfig.isLangChanged() || isAdmobChecked) {
            return;
        }
        isAdmobChecked = true;
        // A splash interstitial that is loaded but not yet shown is shown first. Its dismiss or
        // click then continues to the terms dialog or the update check.
        if (AppConfig.isSplashLoaded && !AppConfig.isSplashShown) {
            showSplashAd();
        } else {
            // The first launch opens the terms dialog with request code 50, and its result leads
            // to checkUpdate. Later launches go to checkUpdate directly.
            if (AppConfig.getBoolean(AppKeys.isFirst, true)) {
                startActivityForResult(new Intent(MainActivity.this, TermsDialog.class), 50);
            } else {
                checkUpdate();
            }
        }
        // When the splash ad is still loading, one more check after 1.5 seconds shows it if it has
        // finished by then. The dialog chain has already started without it.
        if (!AppConfig.isSplashLoaded) {
            new Handler(getMainLooper()).postDelayed(() -> {
                if (AppConfig.isSplashLoaded && !AppConfig.isSplashShown) {
                    showSplashAd();
                }
            }, 1500);
        }
    }

    private void showSplashAd() {
        // The loaded flag is cleared before showing, so neither the retry in checkAdmob nor a
        // later check can show the same ad a second time.
        AppConfig.isSplashLoaded = false;
        AppConfig.interstitialAd.show(MainActivity.this);
        // The callback is attached to the shared AppConfig.interstitialAd, so the startup flow
        // continues from whichever of click or dismiss arrives.
        AppConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                callNext();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                callNext();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                AppConfig.isSplashShown = true;
            }

            // Belongs to this callback object only. A click followed by a dismiss therefore runs
            // callNext once.
            private boolean isNextCalled;

            // A click or a dismiss, whichever comes first, continues the startup flow.
            private void callNext() {
                if (isNextCalled) {
                    return;
                }
                isNextCalled = true;
                if (AppConfig.getBoolean(AppKeys.isFirst, true)) {
                    startActivityForResult(new Intent(MainActivity.this, TermsDialog.class), 50);
                } else {
                    checkUpdate();
                }
                // When a connection is already up as the ad closes, the waiting overlay and the
                // after-connect flow start from here.
                if (isConnected) {
                    showLayout(R.string.please_wait);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void checkNotificationPermission() {
        // The runtime POST_NOTIFICATIONS permission exists only from API 33. On older versions,
        // and when it is already granted, the flow goes straight to the VPN consent step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // A new random code from 0 to 299 is used for each request, and
                // onRequestPermissionsResult matches the result against it.
                Random r = new Random();
                notifReq = r.nextInt(300);
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notifReq);
            } else {
                checkVpnProfile();
            }
        } else {
            checkVpnProfile();
        }
    }

    /**
     * Shows the preloaded native ad in the template view when ads are allowed, and hides the ad
     * area when they are not. Both onResume and onPause call this. Any exception also just hides
     * the ad area.
     */
    private void loadNative() {
        try {
            if (AppConfig.canShow()) {
                // Both the loaded flag and a non-null ad are required here. The delayed retry
                // below checks only the flag.
                if (AppConfig.isNativeLoaded && AppConfig.nativeAd != null) {
                    NativeTemplateStyle styles = new NativeTemplateStyle();
                    styles.background = null;
                    TemplateView template = findViewById(R.id.my_template);
                    template.setStyles(styles);
                    template.setNativeAd(AppConfig.nativeAd);
                    relAdmob.setVisibility(View.VISIBLE);
                } else {
                    // When the native ad is not ready, it is retried once after 3 seconds. That
                    // retry also calls checkAdmob, which does nothing once the checks have run.
                    relAdmob.setVisibility(View.INVISIBLE);
                    runOnUiThread(() -> new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AppConfig.isNativeLoaded) {
                                NativeTemplateStyle styles = new NativeTemplateStyle();
                                styles.background = null;
                                TemplateView template = findViewById(R.id.my_template);
                                template.setStyles(styles);
                                template.setNativeAd(AppConfig.nativeAd);
                                relAdmob.setVisibility(View.VISIBLE);
                            } else {
                                relAdmob.setVisibility(View.INVISIBLE);
                            }
                            checkAdmob();
                        }
                    }, 3000));
                }
            } else {
                relAdmob.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
            relAdmob.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted notification request continues to the VPN consent step. A denied one
        // leaves the screen as it is.
        if (requestCode == notifReq && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkVpnProfile();
        }
        // Code 131 is also used for the VPN consent activity in onActivityResult. Here, a grant
        // stores the vpnPermission flag and starts connecting, and a denial shows disconnected.
        if (requestCode == 131) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppConfig.putString(AppKeys.vpnPermission, "1");
                connecting();
                checkVpnProfile();
            } else {
                isConnected = false;
                disconnected();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 50 is the terms dialog from startup. Whatever its result, the update check follows.
        if (requestCode == 50) {
            checkUpdate();
        }
        // Code 100 is the update dialog, and the ads dialog check follows it.
        if (requestCode == 100) {
            checkAds();
        }
        // Result of the system VPN consent screen opened by checkVpnProfile. RESULT_OK reruns
        // checkVpnProfile, which now gets a null prepare intent and starts a server.
        if (requestCode == 131) {
            if (resultCode == Activity.RESULT_OK) {
                AppConfig.putString(AppKeys.vpnPermission, "1");
                connecting();
                checkVpnProfile();
            } else {
                isConnecting = false;
                isConnected = false;
                disconnected();
            }
        }
        // Code 141 is the disconnect dialog from action. Only RESULT_OK disconnects, and the
        // after-disconnect ad is shown when one is loaded.
        if (requestCode == 141) {
            if (resultCode == Activity.RESULT_OK) {
                isConnected = false;
                disconnected();
                if (AppConfig.isAfterDisconnectLoaded) {
                    AppConfig.afterDisconnect.show(this);
                }
            }
        }
        if (requestCode == notifReq) {
            if (resultCode == Activity.RESULT_OK) {
                checkVpnProfile();
            }
        }
    }

    @Override
    public void onAfterLocaleChanged() {
        super.onAfterLocaleChanged();
    }

    @Override
    public void onBeforeLocaleChanged() {
        super.onBeforeLocaleChanged();
        // Marks a language change in progress. AppConfig.isLangChanged presumably reads this flag,
        // and it makes onCreate, checkUpdate and checkAds skip their startup work. initServer and
        // the language button reset it to "0".
        AppConfig.putString(AppKeys.isLangChangedNow, "1");
        AppConfig.showLog("onBeforeLocaleChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen counts as leaving the app unless the flow is moving on to the
        // connected report or back to main.
        if (!(AppConfig.isNavigatedToConnected || AppConfig.isBackToMain)) {
            AppConfig.showLog("main onStop: isNavigatedToConnected false");
            AppConfig.leftApp();
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press within two seconds of the first finishes the screen and stops the
        // duration ticker.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            AppConfig.leftApp();
            if (isDurationStarted) {
                handler.removeCallbacks(runnable);
            }
            return;
        }
        AppConfig.hasAction = false;
        this.doubleBackToExitPressedOnce = true;
        AppConfig.showToast(getApplicationContext(), getString(R.string.back_exit));
        // After two seconds the flag is cleared, so a later single press only shows the toast
        // again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and the ticker stopped, so no broadcast or tick reaches the
        // views after this screen is destroyed.
        AppConfig.hasAction = false;
        unregister();
        stopDuration();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The native ad is refreshed even when pausing, and the receiver is dropped. onResume
        // registers it again, so events are handled only while this screen is in front.
        loadNative();
        unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered and the service is asked for the current state, which
        // updates the screen after a pause.
        register();
        // The screen shown now, also after a language change or the report screen.
        AppConfig.activity = MainActivity.this;
        // The wholeState preference is cleared to false each time this screen resumes.
        AppConfig.putBoolean(AppKeys.wholeState, false);
        loadNative();
        // The screen is repainted from the current fields until the service reports the real
        // state.
        checkState();
    }

    private void setFlag() {
        AppConfig.showLog("main setFlag: " + AppConfig.country + " " + AppConfig.code);
        lblLocation.setText(AppConfig.country);
        // Loads the flag for the current country code, and shows a default drawable when that load
        // fails.
        Glide.with(this).load(AppConfig.getFlagByCode(AppConfig.code))
                .error(R.drawable.ic_fast)
                .into(imgFlag);
    }

    private void initView() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        parentRoot = findViewById(R.id.parentRoot);
        animationView = findViewById(R.id.animationView);
        imgFlag = findViewById(R.id.imgFlag);
        relCircle = findViewById(R.id.relCircle);
        lblPower = findViewById(R.id.lblPower);
        imgPower = findViewById(R.id.imgPower);
        lblLocation = findViewById(R.id.lblLocation);
        lblStatus = findViewById(R.id.lblStatus);
        lblTime = findViewById(R.id.lblTime);
        relAdmob = findViewById(R.id.relAdmob);
        layout = findViewById(R.id.layout);
        // The waiting overlay starts hidden, and showLayout fades it in when a connection is
        // shown.
        layout.setVisibility(View.GONE);
        progressBar = layout.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        animLayout = layout.findViewById(R.id.animLayout);
        lblMessage = layout.findViewById(R.id.lblMessage);
        imgClose = layout.findViewById(R.id.imgClose);
        // Closing the overlay cancels the whole attempt, stopping the core and resetting the
        // server index to the first server.
        imgClose.setOnClickListener(v -> {
            isCanceled = true;
            cancel();
        });
        relAction = findViewById(R.id.relAction);
        relAction.setOnClickListener(v -> action());
        setFlag();
        // Opens the IP dialog and clears AppConfig.isFromIP so that dialog knows it was opened
        // from here.
        findViewById(R.id.relIp).setOnClickListener(v -> {
            AppConfig.isFromIP = false;
            Intent intent = new Intent(MainActivity.this, IpDialog.class);
            startActivity(intent);
        });
        findViewById(R.id.relShare).setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            startActivity(Intent.createChooser(sendIntent, "Share"));
        });
        // Before the language dialog opens, the changed-now flag is set to "0".
        // onBeforeLocaleChanged sets it to "1" only if the locale really changes.
        findViewById(R.id.relLang).setOnClickListener(v -> {
            AppConfig.putString(AppKeys.isLangChangedNow, "0");
            Intent intent = new Intent(MainActivity.this, LanguageDialog.class);
            startActivity(intent);
        });
    }

    private void action() {
        // A tap while connected asks for confirmation through the disconnect dialog, whose result
        // is handled under code 141.
        if (isConnected) {
            startActivityForResult(new Intent(MainActivity.this, DisconnectDialog.class), 141);
        } else {
            isClicked = true;
            // A tap during a connection attempt cancels it.
            if (isConnecting) {
                cancel();
            } else {
                // The before-connect ad is shown at most once, and on that tap initVpn is not
                // called from here.
                if (AppConfig.canShow() && AppConfig.isBeforeConnectLoaded && !AppConfig.isBeforeConnectShown) {
                    AppConfig.isBeforeConnectShown = true;
                    AppConfig.beforeConnect.show(this);
                } else {
                    initVpn();
                }
            }
        }
    }

    private void stopDuration() {
        try {
            // Clearing the flag first means onBackPressed does not try to remove a ticker that is
            // already stopped. Exceptions are swallowed.
            isDurationStarted = false;
            handler.removeCallbacks(runnable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Decides whether a connect tap opens the rate dialog instead of connecting. The first ever
     * call only records the first open and returns false. Later calls return true when rating is
     * enabled and the stored count is at least 3, and then reset the count to 0. For example, a
     * stored 3 gives true and 0 is saved, and a stored 2 gives false.
     */
    private boolean needShowRate() {
        if (AppConfig.getBoolean(AppKeys.isFirstOpen, true)) {
            AppConfig.putBoolean(AppKeys.isFirstOpen, false);
            return false;
        } else {
            if (AppConfig.getBoolean(AppKeys.rateStatus, true)) {
                int rateCount = AppConfig.getInt(AppKeys.rateCount, 1);
                // The count is read with a default of 1 and is not incremented here.
                if (rateCount >= 3) {
                    AppConfig.putInt(AppKeys.rateCount, 0);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    private void loadAfterConnect() {
        if (AppConfig.canShow()) {
            // The flags are cleared before loading, so startWaiting shows the after-connect ad
            // only if this new load succeeds.
            AppConfig.isAfterConnectLoaded = false;
            AppConfig.isAfterConnectShown = false;
            // The ad unit id comes from the stored preference first, falling back to the value
            // built into AppConfig.
            String id = AppConfig.getString(AppKeys.fullAfterConnect, AppConfig.fullAfterConnect);
            InterstitialAd.load(AppClass.context, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AppConfig.isAfterConnectLoaded = false;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    AppConfig.isAfterConnectLoaded = true;
                    AppConfig.afterConnectAd = ad;
                }
            });
        }
    }

    private void checkNotifyLocale(String country) {
        // Notification texts are only rewritten while disconnected, so the texts of a live
        // connection do not change under it. RTL locales get the localized resource strings and
        // fixed RTL texts. Other locales get the default resources and English texts.
        if (!isConnected) {
            if (AppConfig.isRtl()) {
                NGConst.APP_NAME = getString(R.string.app_name_fa);
                NGParser.setDisconnectedDesc(getApplicationContext(), getString(R.string.notification_dc_content_fa));
                NGParser.setConnectingDesc(getApplicationContext(), getString(R.string.notify_vpn_connecting_fa));
                NGParser.setConnectedDesc(getApplicationContext(), "وی پی ان متصل شد");
                NGParser.setConnectedToDesc(getApplicationContext(), "به کشور " + country + " متصل شد");
            } else {
                NGConst.APP_NAME = getString(R.string.app_name);
                NGParser.setDisconnectedDesc(getApplicationContext(), getString(R.string.notification_dc_content));
                NGParser.setConnectingDesc(getApplicationContext(), getString(R.string.notify_vpn_connecting));
                NGParser.setConnectedDesc(getApplicationContext(), "Vpn Connected");
                NGParser.setConnectedToDesc(getApplicationContext(), "Connected To " + country);
            }
        }
    }

    private void checkRate() {
        Intent intent = new Intent(MainActivity.this, RateDialog.class);
        startActivity(intent);
    }

    /**
     * Marks the UI as connecting, then asks the system for VPN consent. VpnService.prepare returns
     * an intent when the user must still approve, and that intent is opened under code 131. It
     * returns null when consent already exists, and then a server is started after one second.
     */
    private void checkVpnProfile() {
        connecting();
        Intent intent = VpnService.prepare(AppClass.context);
        if (intent != null) {
            startActivityForResult(intent, 131);
        } else {
            AppConfig.putString(AppKeys.vpnPermission, "1");
            connecting();
            new Handler().postDelayed(() -> {
                try {
                    // After a failed round, the next server after the last one tried is used and
                    // the try count starts at 1 again. For example, with 5 servers and a failure
                    // at index 2, index 3 is started. With 3 servers, index 3 is out of range and
                    // getConfigs fetches a new list.
                    if (isTry) {
                        isTry = false;
                        tryCount = 1;
                        serverIndex++;
                        AppConfig.showLog("main try : " + serverIndex);

                        // An index past the end of the list means every server has been tried, so
                        // the list is fetched again instead.
                        if (serverIndex < Objects.requireNonNull(AppConfig.getData()).getConfigsApp().size()) {
                            startVPN();
                        } else {
                            getConfigs();
                        }
                    } else {
                        if (serverIndex < Objects.requireNonNull(AppConfig.getData()).getConfigsApp().size()) {
                            startVPN();
                        } else {
                            getConfigs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }, 1000);
        }
    }

    // Reloads the server list and starts again from the first server
    private void getConfigs() {
        // Fetches the config for the current API endpoint. A parse or decode failure, or a network
        // failure, ends in the try-again disconnected state.
        AppConfig.apiInterface.getConfig(AppConfig.currentApi).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // The raw response is cached before parsing, so a response that later fails to
                    // decode is still stored.
                    String res = response.body().string();
                    AppConfig.putString(AppKeys.appCache, res);
                    JSONObject json = new JSONObject(res);
                    String data = json.getString("data");
                    // The data field is passed through ApiConfig.decrypt and wrapped in a status, data
                    // and message envelope before it is parsed into AppModel. The raw response is
                    // cached first.
                    String config = ApiConfig.decrypt(data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", 200);
                    JSONObject jsonData = new JSONObject(config);
                    jsonObject.put("data", jsonData);
                    jsonObject.put("message", "");
                    AppConfig.appModel = new com.google.gson.GsonBuilder().create().fromJson(jsonObject.toString(), AppModel.class);
                    // The new list is passed to AppConfig.makeRandom, and the flag is refreshed
                    // before the first server of the new list is started.
                    AppConfig.makeRandom();
                    setFlag();
                    serverIndex = 0;
                    tryCount = 1;
                    startVPN();
                } catch (Exception e) {
                    e.printStackTrace();
                    isTry = true;
                    isConnecting = false;
                    disconnected();
                }
            }

            // A failed reload shows the try-again state; the next tap fetches the list again.
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                isTry = true;
                isConnecting = false;
                disconnected();
            }
        });
    }

    /**
     * Shows the update dialog once per screen when the server reports an update code higher than
     * this app's versionCode, and never while connected. With no update, it moves on to checkAds.
     * A missing data model or any other exception ends the chain silently.
     */
    private void checkUpdate() {
        if (AppConfig.isLangChanged()) {
            return;
        }
        try {
            if (Objects.requireNonNull(AppConfig.getData()).getUpdate() > AppConfig.versionCode) {
                if (!isUpdateShown) {
                    // When connected, the update dialog is skipped, and checkAds is not reached
                    // from here either.
                    if (!isConnected && !isAppConnected) {
                        isUpdateShown = true;
                        startActivityForResult(new Intent(MainActivity.this, UpdateDialog.class), 100);
                    }
                }
            } else {
                checkAds();
            }
        } catch (Exception ignored) {
        }
    }

    private void checkAds() {
        if (AppConfig.isLangChanged()) {
            return;
        }
        // The ads dialog opens at most once per screen, only when the server marks ads as on and
        // no connection is up.
        if (Objects.requireNonNull(AppConfig.getData()).getAds().isStatus()) {
            if (!isConnected && !isAppConnected && !isAdsShown) {
                isAdsShown = true;
                Intent intent = new Intent(MainActivity.this, AdsDialog.class);
                startActivity(intent);
            }
        }
    }

    private void clearAllNotifications() {
        try {
            NGManager.INSTANCE.cancelNotification();
        } catch (Exception ignored) {
        }
    }

    /**
     * Repaints the screen from the flags, with connected taking priority over connecting.
     */
    private void checkState() {
        if (isConnected) {
            connected();
        } else if (isConnecting) {
            connecting();
        } else {
            disconnected();
        }
    }

    private void startV2ray() {
        isConnected = false;
        isConnecting = true;
        // Uses the config that initServer just stored, so initServer must run first, as startVPN
        // does.
        String data = AppConfig.getString(AppKeys.configV2, "");
        NGManager.INSTANCE.startV2Ray(AppClass.context, data);
        // Every start is followed by a 10-second check that may switch servers.
        startChecking();
    }

    private void initVpn() {
        AppConfig.isShowConnected = false;
        AppConfig.isNavigatedToConnected = false;
        // While the rate dialog is due, a tap opens it and no connection starts on that tap.
        if (needShowRate() || isRateShown) {
            checkRate();
        } else {
            AppConfig.isDisconnect = false;
            // isCanceled is cleared here so the receiver and connected react to events again after
            // an earlier cancel.
            isConnecting = true;
            isCanceled = false;
            checkNotificationPermission();
        }
    }

    /**
     * Copies the server at serverIndex into preferences and into the V2Ray core's config. An index
     * outside the list throws, and startVPN swallows that error.
     */
    private void initServer() {
        AppConfig.putString(AppKeys.isLangChangedNow, "0");
        isShowLayout = false;
        AppConfig.isDisconnect = false;
        AppConfig.isShowConnected = false;
        AppConfig.isAfterConnectShown = false;
        cycleCount = 0;
        String country_ip = Objects.requireNonNull(AppConfig.getData()).getConfigsApp().get(serverIndex).getCountryIp();
        String country_name = AppConfig.getData().getConfigsApp().get(serverIndex).getCountryName();
        // The country code is trimmed and lowercased before it is stored for the flag and city
        // keys.
        String country_code = AppConfig.getData().getConfigsApp().get(serverIndex).getCountryCode().trim().toLowerCase();
        AppConfig.putString(AppKeys.proto, "v2ray");
        String config = AppConfig.getData().getConfigsApp().get(serverIndex).getConfigContent();
        AppConfig.putString(AppKeys.configV2, config);
        // The server's IP is stored as both the connected and the private IP. syncIP replaces the
        // private IP after stopVPN.
        AppConfig.putString(AppKeys.connectedIp, country_ip);
        AppConfig.putString(AppKeys.privateIp, country_ip);

        AppConfig.putString(AppKeys.prefsConnectedConfig, config);
        AppConfig.putString(AppKeys.prefsConnectedCountryName, country_name);
        AppConfig.putString(AppKeys.prefsConnectedCountryCode, country_code);
        AppConfig.putString(AppKeys.prefsConnectedCountryIp, country_ip);
        AppConfig.putString(AppKeys.privateFlag, country_code);
        AppConfig.putString(AppKeys.prefsShowCity, country_code);

        // The notification texts are set before initConfig, using the new server's country name.
        checkNotifyLocale(country_name);
        NGParser.setSplashState(getApplicationContext(), "0");
        NGParser.initConfig(getApplicationContext(), config, "1");
        NGParser.setConfigCountry(getApplicationContext(), country_name);
    }

    private void startVPN() {
        isConnecting = true;
        AppConfig.isDisconnect = false;
        clearAllNotifications();
        // A running splash connection is stopped first. Clearing the flag keeps dcSplash's
        // 30-second timer from stopping the new connection.
        if (isSplashConnected) {
            isSplashConnected = false;
            AppConfig.stopV2(getApplicationContext());
        }
        // A 1.5-second delay lets the previous core stop before the next server's config is
        // loaded. An exception here leaves the connecting state in place.
        new Handler().postDelayed(() -> {
            try {
                initServer();
                startV2ray();
            } catch (Exception ignored) {
            }
        }, 1500);
    }

    /**
     * Called for start and running events and from checkState. Ping checks are started once, when
     * the stored interval state is "0". The connected look and the timer appear only when no
     * disconnect was requested and the attempt was not cancelled.
     */
    private void connected() {
        isConnecting = false;
        String intervalState = NGParser.getIntervalPingState(getApplicationContext());
        if (intervalState.equals("0")) {
            NGParser.setIntervalPingState(getApplicationContext(), "1");
            NGManager.INSTANCE.checkPingInterval();
        }
        // A pending disconnect request turns any late connected event into the disconnected look.
        if (!AppConfig.isDisconnect) {
            if (isConnected && !isCanceled) {
                AppConfig.showLog("main show state connected");
                AppConfig.isNavigatedToConnected = true;
                AppConfig.putString(AppKeys.vpnStatus, "1");
                if (!AppConfig.isLangChanged()) {
                    // The waiting overlay is skipped while a splash interstitial is still loaded,
                    // because that ad's callNext opens the overlay when it closes.
                    if (!AppConfig.isSplashLoaded) {
                        showLayout(R.string.please_wait);
                    }
                    // The start time is stored only for a connection started from this screen. A
                    // reconnect noticed on resume keeps the earlier stored time, so the timer
                    // continues from it.
                    if (isClicked) {
                        AppConfig.putString(AppKeys.timeStamp, String.valueOf(System.currentTimeMillis()));
                        isClicked = false;
                    }
                }
                lblTime.setTextColor(getResources().getColor(R.color.white));
                lblPower.setText(getString(R.string.power_end));
                lblTime.setTextColor(getResources().getColor(R.color.black));
                relCircle.setBackgroundResource(R.drawable.circle_cn);
                imgPower.setColorFilter(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.green), PorterDuff.Mode.SRC_IN);
                lblStatus.setTextColor(getResources().getColor(R.color.green));
                lblStatus.setText(getString(R.string.vpn_connected));
                startDuration();
            }
        } else {
            disconnected();
        }
    }

    // Updates the connection timer every second from the stored start time
    private void startDuration() {
        // Only a live connection that was not asked to disconnect gets a ticker. Otherwise the
        // ticker is removed and the label reads 00:00:00.
        try {
            if (isConnected && !AppConfig.isDisconnect) {
                lblTime.setTextColor(getResources().getColor(R.color.white));
                // A ticker from an earlier call is removed first, so tickers never stack.
                handler.removeCallbacks(runnable);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            isDurationStarted = true;
                            String timeStamp = AppConfig.getString(AppKeys.timeStamp, "0");
                            long time = Long.parseLong(timeStamp);
                            long duration = System.currentTimeMillis() - time;
                            // Elapsed milliseconds are split into hours modulo 24, minutes and
                            // seconds. For example, 3,725,000 ms gives 1 h, 2 min, 5 s, shown as
                            // 01:02:05. An elapsed time of 25 hours shows 01 as the hour.
                            int hours = (int) ((duration / (1000 * 60 * 60)) % 24);
                            int minutes = (int) ((duration / (1000 * 60)) % 60);
                            int seconds = (int) (duration / 1000) % 60;
                            // Single-digit values get a leading zero so each field is two
                            // characters wide.
                            String _hour = String.valueOf(hours).length() == 1 ? "0" + hours : String.valueOf(hours);
                            String _seconds = String.valueOf(seconds).length() == 1 ? "0" + seconds : String.valueOf(seconds);
                            String _minutes = String.valueOf(minutes).length() == 1 ? "0" + minutes : String.valueOf(minutes);
                            String durationText = _hour + ":" + _minutes + ":" + _seconds;
                            lblTime.setText(durationText);
                            // Each tick posts the next one, and removeCallbacks(runnable) ends
                            // this chain.
                            handler.postDelayed(runnable, 1000);
                            lblTime.setTextColor(getResources().getColor(R.color.white));
                        });
                    }
                };
                // The first tick runs one second after the start.
                handler.postDelayed(runnable, 1000);
            } else {
                handler.removeCallbacks(runnable);
                lblTime.setText("00:00:00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register() {
        // A second onResume without an onPause in between does not register a second receiver.
        if (!isRegistered) {
            isRegistered = true;
            AppConfig.showLog("main registered");
            xrayListener();
        }
    }

    private void unregister() {
        // Exceptions from unregisterReceiver, for example when no receiver was attached, are
        // swallowed. The ticker is still stopped when no exception occurs.
        if (isRegistered) {
            isRegistered = false;
            try {
                AppConfig.showLog("main Unregistered");
                MainActivity.this.unregisterReceiver(this.bc);
                stopDuration();
            } catch (Exception ignored) {
            }
        }
    }

    // Listens for state events from the V2Ray service and registers this client with it
    private void xrayListener() {
        bc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent i) {
                // After a cancel, all service events are ignored until initVpn clears the flag.
                if (isCanceled) {
                    return;
                }
                int eventCode = i.getIntExtra(NGConst.BC_ACTION, 0);

                AppConfig.showLog("main cnn onReceive: " + eventCode);

                switch (eventCode) {
                    case NGConst.MSG_STATE_STOP:
                    case NGConst.MSG_STATE_STOP_SUCCESS:
                    case NGConst.MSG_STATE_NOT_RUNNING:
                    case NGConst.MSG_STATE_STOP_CYCLE:
                    case NGConst.MSG_STATE_NO_DATA:
                        // While an attempt is running, stop events are ignored. This includes the
                        // stop sent by stopV2 during a server switch, so the screen keeps showing
                        // connecting.
                        if (!isConnecting) {
                            isConnected = false;
                            isShowConnected = false;
                            disconnected();
                        }
                        break;
                    // A start or running event ends the attempt and shows the connected state.
                    case NGConst.MSG_STATE_START_SUCCESS:
                    case NGConst.MSG_STATE_RUNNING:
                        isConnected = true;
                        isConnecting = false;
                        connected();
                        break;
                }
            }
        };
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // within the app reach it.
        IntentFilter filter = new IntentFilter(NGConst.BROADCAST_ACTION_ACTIVITY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bc, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bc, filter);
        }
        // The service is told a client is listening, and any state it sends back arrives in
        // onReceive above.
        Intent intent = new Intent(NGConst.BROADCAST_ACTION_SERVICE);
        intent.putExtra(NGConst.BC_ACTION, NGConst.MSG_REGISTER_CLIENT);
        MainActivity.this.sendBroadcast(intent);
    }

    private void disconnected() {
        // The ping interval state goes back to "0", so the next connected starts ping checks
        // again.
        NGParser.setIntervalPingState(getApplicationContext(), "0");
        AppConfig.putString(AppKeys.vpnStatus, "0");
        isDurationStarted = false;
        isShowConnected = false;
        isClicked = false;
        handler.removeCallbacks(runnable);
        lblTime.setText("00:00:00");
        lblStatus.setText(getString(R.string.vpn_disconnect));
        relCircle.setBackgroundResource(R.drawable.circle_dc);
        lblPower.setText(getString(R.string.power_start));
        lblTime.setTextColor(getResources().getColor(R.color.dc_color));
        lblStatus.setTextColor(getResources().getColor(R.color.orange_dark23));
        imgPower.setColorFilter(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.dc_color), PorterDuff.Mode.SRC_IN);
        // After a failed round, the status reads try again instead of disconnected.
        if (isTry) {
            lblStatus.setText(getString(R.string.try_again));
        }
    }

    private void connecting() {
        isClicked = true;
        isConnecting = true;
        // Clearing this flag lets showLayout open the overlay for this new attempt.
        isShowLayout = false;
        relCircle.setBackgroundResource(R.drawable.circle_dc);
        lblStatus.setTextColor(getResources().getColor(R.color.orange));
        lblStatus.setText(getString(R.string.vpn_connecting));
    }

    private void showLayout(int text) {
        if (isFastBack) {
            isFastBack = false;
        }
        // The overlay does not open when the connected screen was already shown, when a disconnect
        // was requested, or when it is already open.
        if (AppConfig.isShowConnected || AppConfig.isDisconnect || isShowLayout) {
            return;
        }
        isShowLayout = true;
        AppConfig.showLog("main show please wait dialog");
        Transition transition = new Fade();
        transition.setDuration(500L);
        transition.addTarget(layout);
        androidx.transition.TransitionManager.beginDelayedTransition(parentRoot, transition);
        progressBar.setProgress(0);
        lblMessage.setTextColor(getResources().getColor(R.color.orange));
        lblMessage.setText(getString(text));
        layout.setVisibility(View.VISIBLE);
        // The after-connect ad starts loading now, and startWaiting checks whether it has loaded
        // by the end of the wait.
        loadAfterConnect();
        startWaiting();
    }

    private void hideLayout() {
        layout.setVisibility(View.GONE);
    }

    // Advances the waiting progress each second, then shows the ad or opens the report screen
    private void startWaiting() {
        new Handler().postDelayed(() -> runOnUiThread(() -> {
            // Each tick adds 8 to the progress, which is animated only on API 24 and up. Each tick
            // runs one second after the previous one.
            int progress = progressBar.getProgress() + 8;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            }
            // cycleCount counts from 0 to 16, so the wait takes 17 ticks, about 17 seconds, before
            // the ad or the report screen.
            if (cycleCount < 16) {
                cycleCount++;
                startWaiting();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(100, true);
                }
                // If the after-connect ad loaded in time, it is shown and its callbacks open the
                // report screen. Otherwise the report screen opens directly.
                if (AppConfig.isAfterConnectLoaded) {
                    AppConfig.afterConnectAd.show(AppConfig.activity);
                    AppConfig.afterConnectAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        // A click and the dismiss after it open the report screen once.
                        private boolean isReportOpened;

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            if (isReportOpened) {
                                return;
                            }
                            isReportOpened = true;
                            hideLayout();
                            progressBar.setProgress(0);
                            Intent intent = new Intent(MainActivity.this, ReportActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (isReportOpened) {
                                return;
                            }
                            isReportOpened = true;
                            hideLayout();
                            progressBar.setProgress(0);
                            Intent intent = new Intent(MainActivity.this, ReportActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            progressBar.setProgress(0);
                        }
                    });
                } else {
                    hideLayout();
                    // The report screen is not opened a second time when the connected screen was
                    // already shown.
                    if (!AppConfig.isShowConnected) {
                        progressBar.setProgress(0);
                        Intent intent = new Intent(MainActivity.this, ReportActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                    }
                }
            }
        }), 1000);
    }

    // After 10 seconds without a connection, tries the next server or gives up
    private void startChecking() {
        // Runs 10 seconds after each start. A cancel is completed here. A connection still not up
        // moves to the next server or ends the round in the try-again state.
        new Handler().postDelayed(() -> runOnUiThread(() -> {
            try {
                if (isCanceled) {
                    cancel();
                } else {
                    if (isConnecting && !isConnected) {
                        // With tryCount starting at 1, the fourth check of one round finds 3 and
                        // gives up. Servers at indexes 0, 1 and 2 are tried first.
                        if (tryCount > 2) {
                            stopVPN();
                            isTry = true;
                            isConnecting = false;
                            disconnected();
                        } else {
                            // A next server exists only if serverIndex + 1 is inside the list.
                            // With 2 servers and index 1, the round ends here after two tries.
                            if ((serverIndex + 1) < Objects.requireNonNull(AppConfig.getData()).getConfigsApp().size()) {
                                tryCount++;
                                serverIndex++;
                                // The current core is stopped before the switch. Its stop event is
                                // ignored because isConnecting is still true.
                                AppConfig.stopV2(getApplicationContext());
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startVPN();
                                    }
                                }, 1500);
                            } else {
                                stopVPN();
                                isTry = true;
                                isConnecting = false;
                                disconnected();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // A missing data model or any other exception here also ends the round in the
                // try-again state.
                stopVPN();
                isTry = true;
                isConnecting = false;
                disconnected();
            }
        }), 10000);
    }

    private void cancel() {
        // The disconnect flag makes connected and showLayout refuse to show a connection that
        // arrives late.
        AppConfig.isDisconnect = true;
        isCanceled = true;
        isConnecting = false;
        isConnected = false;
        isShowConnected = false;
        // The try count and index are reset, so the next attempt starts from the first server with
        // no try-again pending.
        tryCount = 1;
        serverIndex = 0;
        isTry = false;
        try {
            AppConfig.stopV2(getApplicationContext());
        } catch (Exception ignored) {
        }
        stopDuration();
        clearAllNotifications();
        disconnected();
    }

    /**
     * Stops the core, clears the status preferences and the flags, then fetches the public IP. The
     * callers set isTry back to true after this call.
     */
    private void stopVPN() {
        isWaiting = false;
        isConnecting = false;
        isConnected = false;
        isTry = false;
        stopDuration();
        AppConfig.stopV2(getApplicationContext());
        clearAllNotifications();
        AppConfig.putString(AppKeys.vpnStatus, "0");
        AppConfig.putString(AppKeys.v2Status, "0");
        // The public IP is fetched again now that the tunnel is down.
        syncIP();
    }

    private void syncIP() {
        AppConfig.apiInterface.getIp(ApiConfig.get(ApiConfig.Setting.ip)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // The private IP and flag keys are taken from the response's query and
                    // countryCode fields. optString gives an empty string when a field is missing,
                    // and a failed request changes nothing.
                    String res = response.body().string();
                    JSONObject jsonObject = new JSONObject(res);
                    String ip = jsonObject.optString("query");
                    String code = jsonObject.optString("countryCode");
                    AppConfig.putString(AppKeys.privateIp, ip);
                    AppConfig.putString(AppKeys.privateFlag, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }
}
