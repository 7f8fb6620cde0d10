/*
 * Runs the launch screen of a VPN client. It fetches the remote app configuration, may start a
 * v2ray tunnel on its own, preloads AdMob ads and then hands over to MainActivity. startSync
 * starts an IP lookup and syncFirst, which falls back to syncSecond; the first decrypted response
 * goes through fire into AppConfig.appModel and on to initApp and initServer. Alongside, a
 * one-second tick chain advances the progress bar, requests ads when splashCycle hits 12000 and
 * calls runApp once it reaches splashTime. A broadcast receiver, registered in onResume and
 * dropped in onPause, records tunnel state in isConnected and isSplashConnected, which decide
 * which ads load and what MainActivity is told.
 */
package com.dramenix.org.acts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.dramenix.org.cfg.AppClass;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.dlg.RootDialog;
import com.dramenix.org.mdl.AppModel;
import com.dramenix.org.retf.ApiConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorralor.NGConst;
import com.dorralor.NGManager;
import com.dorralor.NGParser;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sokhvpntim.com.R;

import retrofit2.Response;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends p2.BaseActivity {

    public ProgressBar progressBar;
    public RelativeLayout relTry;
    /**
     * Set once a configuration response is being applied. It makes fire ignore a later response
     * from the other endpoint, and runApp uses it to choose between opening MainActivity and
     * showing the retry view.
     */
    public boolean isFired = false;
    /**
     * True only when the receiver reports a tunnel started by the app rather than by this screen;
     * isSplashConnected marks the tunnel this screen started. Both are set only in xrayListener
     * and are passed to MainActivity as extras.
     */
    public boolean isConnected = false;
    public boolean isConnecting = false;
    /**
     * Set by loadAdmob, so the tick at splashCycle 12000 does not request ads again after
     * stopForCycle has already done so.
     */
    public boolean isAdmobRequested = false;
    public boolean isSplashConnected = false;
    /**
     * True while this screen owns a tunnel attempt: set in initApp just before initServer and
     * cleared in startApp. It decides whether pausing, screen-off, back press or a stop broadcast
     * also clears the notification or stops the tunnel.
     */
    public boolean connectFromSplash = false;
    /**
     * Set in onCreate when AppConfig.isFastBack() holds; the screen then skips its layout and sync
     * and goes straight to MainActivity.
     */
    public boolean isBackSoon = false;
    public boolean isRegistered = false;
    public boolean isExit = false;
    /**
     * While true, each tick does nothing and posts no next tick, so the chain ends; screenOn
     * clears it and restarts through startSync.
     */
    public boolean isScreenOff = false;
    public boolean isScreenRegistered = false;
    /**
     * Starts at 1 and drops to 0 two seconds after onCreate builds the layout.
     */
    public long isInApp = 1;
    public long cycleCount = 0;
    /**
     * Index into getConfigsSplash() read by initServer; with its initial value 0 the first entry
     * is used.
     */
    public int serverIndex = 0;
    /**
     * Wall-clock time of the last touch or key event, compared in onUserLeaveHint.
     */
    public long userInteractionTime = 0;
    /**
     * Holds the most recently posted tick. Each tick builds a new Runnable and stores it here, so
     * removeCallbacks on this field cancels whichever tick is pending.
     */
    public Runnable runAppRunnable;
    public PowerManager pm;
    public BroadcastReceiver bc;
    public LottieAnimationView animationView;

    @SuppressLint("NewApi")
    private void checkProgress() {
        // Each tick adds 6 while cycleCount is below 16: after 16 ticks the bar shows 96, and from
        // the seventeenth tick it is forced to 100.
        int pr = progressBar.getProgress() + 6;
        progressBar.setProgress(pr, true);
        if (cycleCount < 16) {
            cycleCount = cycleCount + 1;
        } else {
            progressBar.setProgress(100, true);
        }
    }

    private void detachSplash() {
        try {
            unregister();
            // Notifications are cleared only for a tunnel this screen started, and not on the
            // fast-back path.
            if (!isBackSoon && connectFromSplash){
                AppConfig.showLog("Clear Notifications");
                NGManager.INSTANCE.cancelNotification();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Applies the first configuration that arrives. rst is the wrapper JSON built by syncFirst or
     * syncSecond, and currApi records which endpoint supplied it. Exceptions, including those
     * thrown later in initApp and initServer, are only printed.
     */
    private void fire(String rst, String currApi) {
        try {
            if (!isFired) {
                AppConfig.showLog("isFired");
                // Set before parsing, so a response that fails to map still marks the screen as
                // fired and blocks the other endpoint's result.
                isFired = true;
                JSONObject jo = new JSONObject(rst);
                // The whole wrapper object, status and message included, is mapped by Gson onto
                // AppModel and stored globally.
                AppConfig.appModel = new com.google.gson.GsonBuilder().create().fromJson(jo.toString(), AppModel.class);
                AppConfig.currentApi = currApi;
                AppConfig.makeRandom();
                initApp();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a tunnel from the splash screen only when three things hold: vpnPermission is stored
     * as "1", the loaded config's isSplash() is true, and the receiver has not reported an
     * app-started tunnel. Otherwise it only logs, and the screen just waits for the tick chain.
     */
    private void initApp() {
        if (AppConfig.getString(AppKeys.vpnPermission, "0").equals("1")) {
            AppConfig.showLog("Splash Has Vpn Permission");
            if (AppConfig.getData().isSplash()) {
                AppConfig.showLog("Splash is splash On");
                if (!isConnected) {
                    connectFromSplash = true;
                    initServer();
                }
            } else {
                AppConfig.showLog("Splash is splash Off");
            }
        } else {
            AppConfig.showLog("Splash Has NOT Vpn Permission");
        }
    }

    /**
     * Takes the country and v2ray config text at serverIndex, persists them under splashProto and
     * configV2Splash, and hands them to NGParser marked as a splash connection before starting the
     * tunnel. A splash list shorter than serverIndex + 1 throws IndexOutOfBoundsException, which
     * fire catches.
     */
    private void initServer() {

        AppConfig.showLog("Splash connecting");
        int index = serverIndex;

        String country = AppConfig.getData().getConfigsSplash().get(index).getCountryName();

        AppConfig.putString(AppKeys.splashProto, "v2ray");
        String config = AppConfig.getData().getConfigsSplash().get(index).getConfigContent();
        AppConfig.putString(AppKeys.configV2Splash, config);

        NGParser.initConfig(getApplicationContext(), config, "1");
        NGParser.setSplashState(getApplicationContext(), "1");
        NGParser.setConfigCountry(getApplicationContext(), country);

        // VpnService.prepare returns null once the user has granted VPN consent; otherwise this
        // screen shows no consent dialog and the tunnel is not started.
        Intent intent = VpnService.prepare(AppClass.context);
        if (intent == null) {
            // The config is read back from storage; it is the same text written two steps above.
            NGManager.INSTANCE.startV2Ray(AppClass.context, AppConfig.getString(AppKeys.configV2Splash, ""));
        }
    }

    @SuppressLint("NewApi")
    private void initView() {

        // pm is needed by onPause and onResume to tell a screen-off from ordinary navigation.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        animationView = findViewById(R.id.animationView);
        animationView.setRenderMode(RenderMode.SOFTWARE);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        // In right-to-left layouts the bar is turned around so it fills from the right.
        if (AppConfig.isRtl()) {
            progressBar.setRotation(180);
        } else {
            progressBar.setRotation(0);
        }
        relTry = findViewById(R.id.relTry);
        relTry.setVisibility(View.GONE);
        // Retry restarts the whole sync from zero when the network is up; otherwise the retry view
        // stays and the animation stays hidden.
        relTry.setOnClickListener(v -> {
            relTry.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            cycleCount = 0;
            if (AppConfig.isNetworkAvailable(getApplicationContext())) {
                AppConfig.showLog("Splash startSync from onCreate");
                startSync();
            } else {
                relTry.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. Callers then build a
     * JSONObject from it, so an array passes here but throws there.
     */
    private boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The native ad and the splash interstitial are always requested when the config enables
     * AdMob. The before-connect interstitial is skipped only when the app's own tunnel is up and
     * this screen did not start one; with no tunnel, or with a splash-started one, all three load.
     */
    private void loadAdmob() {
        isAdmobRequested = true;
        if (AppConfig.getData().isAdmob()) {
            new Handler(getMainLooper()).post(this::loadNative);
            if (!isConnected) {
                new Handler(getMainLooper()).post(SplashActivity.this::loadFullAfterSplash);
                new Handler(getMainLooper()).post(SplashActivity.this::loadBeforeConnect);
            }  else {
                if (connectFromSplash) {
                    new Handler(getMainLooper()).post(SplashActivity.this::loadFullAfterSplash);
                    new Handler(getMainLooper()).post(SplashActivity.this::loadBeforeConnect);
                } else {
                    new Handler(getMainLooper()).post(SplashActivity.this::loadFullAfterSplash);
                }
            }
        }
    }

    /**
     * Preloads the interstitial kept in AppConfig.beforeConnect, only when AppConfig.canShow()
     * allows. The ad unit id comes from storage, with AppConfig.fullBeforeConnect as default.
     */
    private void loadBeforeConnect() {
        if (AppConfig.canShow()) {
            // Both flags are reset before the request, so an older stored ad is not reported as
            // fresh while the new load is pending.
            AppConfig.isBeforeConnectLoaded = false;
            AppConfig.isBeforeConnectShown = false;
            String idFull = AppConfig.getString(AppKeys.fullBeforeConnect, AppConfig.fullBeforeConnect);
            InterstitialAd.load(AppClass.context, idFull, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AppConfig.isBeforeConnectLoaded = false;
                    AppConfig.showLog("Splash loadBeforeConnect : failed");
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    AppConfig.isBeforeConnectLoaded = true;
                    AppConfig.beforeConnect = interstitialAd;
                    AppConfig.showLog("Splash loadBeforeConnect : loaded");
                }
            });
        }
    }

    /**
     * Preloads the interstitial kept in AppConfig.interstitialAd. isSplashShown is reset only on
     * success, so a failed load leaves the previous shown state untouched.
     */
    private void loadFullAfterSplash() {
        String idFull = AppConfig.getString(AppKeys.fullSplash, AppConfig.fullSplash);
        InterstitialAd.load(SplashActivity.this, idFull, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppConfig.showLog("Splash run: failed full" + loadAdError.getMessage());
                AppConfig.isSplashLoaded = false;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                AppConfig.showLog("Splash run: loaded full");
                AppConfig.isSplashLoaded = true;
                AppConfig.isSplashShown = false;
                AppConfig.interstitialAd = interstitialAd;
            }
        });
    }

    private void loadNative() {
        String id = AppConfig.getString(AppKeys.nativeId, AppConfig.nativeId);
        AdLoader adLoader = new AdLoader.Builder(this, id).forNativeAd(nativeAd -> {
            AppConfig.isNativeLoaded = true;
            // nativeState is persisted across launches, while isNativeLoaded and nativeAd live
            // only in memory; onCreate clears nativeAd before any load starts.
            AppConfig.putBoolean(AppKeys.nativeState, true);
            AppConfig.nativeAd = nativeAd;
            AppConfig.showLog("Splash native : loaded");
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AppConfig.putBoolean(AppKeys.nativeState, false);
                AppConfig.showLog("Splash native : failed : " + loadAdError.getMessage());
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Listens for tunnel state only when VPN consent is recorded. Called on every onResume and
     * undone in onPause through detachSplash, so each foreground period holds one receiver.
     */
    private void register() {
        if (AppConfig.getString(AppKeys.vpnPermission, "0").equals("1")) {
            AppConfig.showLog("Splash registered");
            xrayListener();
        }
    }

    /**
     * Opens MainActivity and closes the splash. With isBackSoon it always does so; otherwise it
     * needs an applied configuration, and if fire has not run the retry view is shown and the
     * screen stays.
     */
    private void runApp() {
        Intent intent;
        if (isBackSoon){
            isExit = true;
            AppConfig.isShowConnected= false;
            AppConfig.isDisconnect = false;
            // finish() runs before startActivity, so the splash leaves the back stack;
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and closes
            // anything above it.
            finish();
            intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // MainActivity learns whether a tunnel is up, whether the splash screen started it,
            // and whether the fast-back path was taken.
            intent.putExtra("is_connected", isConnected);
            intent.putExtra("is_splash_connected", isSplashConnected);
            if (!isBackSoon) {
                intent.putExtra("isFastBack", false);
            } else {
                intent.putExtra("isFastBack", true);
            }
        }else {
            if (!isFired) {
                relTry.setVisibility(View.VISIBLE);
                return;
            } else {
                isExit = true;
                AppConfig.isShowConnected= false;
                AppConfig.isDisconnect = false;
                finish();
                intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_connected", isConnected);
                intent.putExtra("is_splash_connected", isSplashConnected);
                if (!isBackSoon) {
                    intent.putExtra("isFastBack", false);
                } else {
                    intent.putExtra("isFastBack", true);
                }
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    /**
     * Called from onPause when the device is not interactive. It cancels the pending tick, and
     * stops the tunnel this screen started when the app has no tunnel of its own and the stored
     * vpnStatus is "0"; a missing status defaults to "1" and leaves the tunnel running.
     */
    private void screenOff() {
        AppConfig.showLog("screen Off");
        isScreenOff = true;
        runAppHandler.removeCallbacks(runAppRunnable);
        if (connectFromSplash) {
            if (!isConnected) {
                if (AppConfig.getString(AppKeys.vpnStatus, "1").equals("0")) {
                    stopForCycle();
                }
            }
        }
    }

    /**
     * Restarts sync, timer and progress from zero. isFired is not reset here, so a repeated
     * response is ignored by fire unless the first endpoint's call fails, whose handler clears
     * isFired.
     */
    private void screenOn() {
        isScreenOff = false;
        AppConfig.showLog("screen On ");
        AppConfig.showLog("Splash startSync from screenOn");
        startSync();
    }

    private void startApp() {
        if (AppConfig.isNetworkAvailable(getApplicationContext())) {
            // connectFromSplash is cleared so initApp decides afresh once the config arrives.
            connectFromSplash = false;
            AppConfig.showLog("Splash startSync from startApp");
            startSync();
        } else {
            relTry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so ticks run there and
     * runOnUiThread inside a tick runs its body at once.
     */
    public Handler runAppHandler = new Handler();
    public int splashCycle = 0;
    /**
     * With one tick per second starting at splashCycle 0, the check splashCycle >= 17000 first
     * passes on the eighteenth tick, about 18 seconds after startSync.
     */
    public int splashTime = 17000;

    // Ticks once per second until splashTime is reached, then opens the main screen.
    private void startRunAppHandler() {
        runAppRunnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until the app's own tunnel is confirmed, notifications are cleared on
                        // every tick.
                        if (!isConnected) {
                            NGManager.INSTANCE.cancelNotification();
                        }
                        if (!isScreenOff) {
                            AppConfig.showLog("runAppRunnable " + splashCycle);
                            // setProgress with animation needs API 24, hence the version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                checkProgress();
                            }

                            // Only the tick that sees exactly 12000 (the thirteenth) can request
                            // ads: at once when a tunnel is up, otherwise through stopForCycle,
                            // which stops the splash tunnel first; the step to 13000 keeps it from
                            // repeating.
                            if (splashCycle == 12000) {
                                if (AppConfig.getData().isAdmob()) {
                                    if (!isAdmobRequested) {
                                        if (isSplashConnected || isConnected) {
                                            loadAdmob();
                                        } else {
                                            stopForCycle();
                                        }
                                    }
                                }
                                splashCycle += 1000;
                                startRunAppHandler();
                            } else if (splashCycle >= splashTime) {
                                runAppHandler.removeCallbacks(runAppRunnable);
                                runApp();
                            } else {
                                splashCycle += 1000;
                                startRunAppHandler();
                            }
                        }
                    }
                });
            }
        };
        // Each call posts one fresh tick 1000 ms ahead, so the chain lasts only while a branch
        // above calls startRunAppHandler again.
        runAppHandler.postDelayed(runAppRunnable, 1000);
    }

    @SuppressLint("NewApi")
    private void startSync() {
        syncIP();
        splashCycle = 0;
        cycleCount = 0;
        progressBar.setProgress(0, true);
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The config fetch and the first tick are posted, so they start after the current
        // main-thread work finishes.
        new Handler(this.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                syncFirst();
                startRunAppHandler();
            }
        });
    }

    /**
     * Stops the tunnel through AppConfig.stopV2, then requests ads. Reached from the tick at
     * 12000, screen-off, back press and the MSG_STATE_NO_DATA_SPLASH broadcast.
     */
    private void stopForCycle() {
        AppConfig.showLog("Splash stopForCycle");
        AppConfig.stopV2(getApplicationContext());
        loadAdmob();
    }

    /**
     * Primary config fetch. Its response wraps an encrypted "data" field that is decrypted,
     * checked and rewrapped before fire applies it.
     */
    private void syncFirst() {
        AppConfig.apiInterface.getConfig(ApiConfig.get(ApiConfig.Setting.first)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for a non-2xx reply, so string() throws; that, a missing
                    // "data" field or any exception from decrypt sends control to syncSecond.
                    String rst = response.body().string();
                    // The raw encrypted response is cached under appCache before any check.
                    AppConfig.putString(AppKeys.appCache, rst);
                    JSONObject jo = new JSONObject(rst);
                    String ad = jo.getString("data");
                    ad = ApiConfig.decrypt(ad);
                    // A JSON array passes this check, then throws at new JSONObject(ad) and so
                    // also reaches syncSecond; text that is not JSON reaches neither fire nor
                    // syncSecond.
                    if (isJSONValid(ad)) {
                        // Rewrapped as {status: 200, data: {...}, message: ""}, so fire receives
                        // the same shape from either endpoint.
                        JSONObject jo2 = new JSONObject();
                        jo2.put("status", 200);
                        jo2.put("data", new JSONObject(ad));
                        jo2.put("message", "");
                        fire(jo2.toString(), ApiConfig.get(ApiConfig.Setting.first));
                    }
                } catch (Exception ignored) {
                    syncSecond();
                    AppConfig.showLog("Splash First Error : " + ignored.getMessage());
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable th) {
                // Cleared so a response from syncSecond can still be applied.
                isFired = false;
                AppConfig.showLog("Splash First Error : " + th.getMessage());
                syncSecond();
                th.printStackTrace();
            }
        });
    }

    /**
     * Fetches the ip endpoint's JSON and stores its "query" and "countryCode" fields under
     * privateIp and privateFlag; optString stores an empty string when a field is absent. Failures
     * are only printed and do not affect the rest of the splash flow.
     */
    private void syncIP() {
        retrofit2.Call<ResponseBody> call = AppConfig.apiInterface.getIp(ApiConfig.get(ApiConfig.Setting.ip));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String rst = response.body().string();
                    JSONObject jo = new JSONObject(rst);
                    AppConfig.putString(AppKeys.privateIp, jo.optString("query"));
                    AppConfig.putString(AppKeys.privateFlag, jo.optString("countryCode"));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fallback config fetch with the same decrypt and rewrap steps but no further fallback. Errors
     * are only printed; if nothing fires, the tick at splashTime finds isFired false and shows
     * retry.
     */
    private void syncSecond() {
        retrofit2.Call<ResponseBody> call = AppConfig.apiInterface
                .getSecondConfig(ApiConfig.get(ApiConfig.Setting.second));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String rst = response.body().string();
                    AppConfig.putString(AppKeys.appCache, rst);
                    JSONObject jo = new JSONObject(rst);
                    String ad = jo.getString("data");
                    ad = ApiConfig.decrypt(ad);
                    if (isJSONValid(ad)) {
                        JSONObject jo2 = new JSONObject();
                        jo2.put("status", 200);
                        jo2.put("data", new JSONObject(ad));
                        jo2.put("message", "");
                        fire(jo2.toString(), ApiConfig.get(ApiConfig.Setting.second));
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * isRegistered is cleared before unregisterReceiver, so a second call does nothing; any
     * exception from unregistering is swallowed.
     */
    private void unregister() {
        try {
            if (isRegistered) {
                isRegistered = false;
                AppConfig.showLog("Splash UnRegistered");
                unregisterReceiver(bc);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Registers bc for the activity broadcast action, then announces the client to the service
     * through MSG_REGISTER_CLIENT; registering first means the receiver is in place before the
     * service learns of it.
     */
    private void xrayListener() {
        isRegistered = true;
        bc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // A broadcast without the extra yields 0.
                int result = intent.getIntExtra(NGConst.BC_ACTION, 0);
                AppConfig.showLog("Splash listener : " + result);
                switch (result) {
                    // connected by the app
                    case NGConst.MSG_STATE_RUNNING:
                    case NGConst.MSG_STATE_START_SUCCESS:
                        isConnected = true;
                        // An app-started tunnel replaces any splash one, so the splash flag is
                        // cleared.
                        isSplashConnected = false;
                        AppConfig.putString(AppKeys.vpnStatus, "1");
                        AppConfig.showLog("Splash handleConnected: connected on app");
                        break;
                    // disconnected or failed
                    case NGConst.MSG_STATE_STOP:
                    case NGConst.MSG_STATE_STOP_SUCCESS:
                    case NGConst.MSG_STATE_NOT_RUNNING:
                    case NGConst.MSG_STATE_START_FAILURE:
                    case NGConst.MSG_STATE_STOP_CYCLE:
                    case NGConst.MSG_STATE_NO_DATA:
                        isConnected = false;
                        // vpnStatus "0" is the value screenOff checks before stopping the splash
                        // tunnel.
                        AppConfig.putString(AppKeys.vpnStatus, "0");
                        if (connectFromSplash){
                            AppConfig.showLog("Clear Notifications");
                            NGManager.INSTANCE.cancelNotification();
                        }
                        break;
                    case NGConst.MSG_STATE_NO_DATA_SPLASH:
                        stopForCycle();
                        break;
                    // connected from the splash screen
                    case NGConst.MSG_STATE_SPLASH_CONNECTED:
                        // A splash tunnel does not count as connected: isConnected stays false, so
                        // ticks keep clearing notifications and MainActivity gets is_connected
                        // false.
                        isConnected = false;
                        isSplashConnected = true;
                        NGManager.INSTANCE.cancelNotification();
                        AppConfig.showLog("Splash handleConnected: connected on splash");
                        break;
                }
            }
        };
        IntentFilter bcFilter = new IntentFilter(NGConst.BROADCAST_ACTION_ACTIVITY);
        registerReceiver(bc, bcFilter);
        Intent intent = new Intent(NGConst.BROADCAST_ACTION_SERVICE);
        intent.putExtra(NGConst.BC_ACTION, NGConst.MSG_REGISTER_CLIENT);
        sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 404 is the request code onCreate uses for RootDialog; any result from it closes the
        // task.
        if (requestCode == 404) {
            finishAndRemoveTask();
        }
    }

    @Override
    public void onBackPressed() {
        // When this screen started the tunnel it is stopped first; System.exit(0) then ends the
        // whole process, not just the activity.
        super.onBackPressed();
        if (connectFromSplash) {
            stopForCycle();
        }
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRegistered = false;
        isScreenOff = false;
        AppConfig.isNavigatedToConnected = false;
        AppConfig.putString(AppKeys.isLangChangedNow, "0");
        AppConfig.putString(AppKeys.isLangChanged, "0");
        // Fast back skips layout, initView and sync; runApp opens MainActivity directly.
        if (AppConfig.isFastBack()) {
            isBackSoon = true;
            runApp();
        } else {
            int rootLayout = AppConfig.isRtl() ? R.layout.activity_splash_rtl : R.layout.activity_splash;
            setContentView(rootLayout);

            initView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isInApp = 0;
                }
            }, 2000);
            // On a rooted device the sync never starts; the dialog's result ends the task through
            // onActivityResult.
            if (AppConfig.isRooted(getApplicationContext())) {
                Intent intent = new Intent(SplashActivity.this, RootDialog.class);
                startActivityForResult(intent, 404);
            } else {
                AppConfig.putBoolean(AppKeys.wholeState, true);

                // After one second, rateCount is incremented (a first launch with no stored value
                // writes 2), the cached native ad is dropped, the Lottie animation starts and
                // startApp begins the sync.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int currentCount = AppConfig.getInt(AppKeys.rateCount, 1);
                                int freshCount = currentCount + 1;
                                AppConfig.putInt(AppKeys.rateCount, freshCount);

                                AppConfig.nativeAd = null;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        animationView.setAnimation(R.raw.splash);
                                        animationView.setRepeatCount(10);
                                        animationView.playAnimation();
                                    }
                                });

                                startApp();
                            }
                        });
                    }
                }, 1000);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed splash opens nothing: its pending tick is dropped.
        runAppHandler.removeCallbacks(runAppRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is dropped on every pause and added again in onResume.
        detachSplash();
        // Not interactive means the screen went off rather than the user moving to another screen.
        if (!pm.isInteractive()) {
            screenOff();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        register();
        // Only a resume that follows a screen-off restarts the sync; ordinary resumes only
        // re-register the receiver.
        if (isScreenOff && pm.isInteractive()) {
            screenOn();
        }
    }

    @Override
    public void onUserInteraction() {
        userInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }

    /**
     * A leave hint within 100 ms of the last interaction is handled as a back press and ends the
     * process; for example a gap of 40 ms exits, while 500 ms does nothing.
     */
    @Override
    public void onUserLeaveHint() {
        long defTime = 100;
        long dif = System.currentTimeMillis() - userInteractionTime;
        super.onUserLeaveHint();
        if (dif < defTime) {
            onBackPressed();
        }
    }
}
