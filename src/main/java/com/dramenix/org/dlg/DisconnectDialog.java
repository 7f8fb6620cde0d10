/*
 * Confirms a VPN disconnect in a dialog-styled activity. Submit starts loading an after-disconnect
 * interstitial and swaps the content for a loading view. After 9000 ms it records the stopped
 * state in AppConfig, calls AppConfig.stopV2 and finishes with RESULT_OK and the extra "result"
 * 200. Cancel and Back finish with RESULT_CANCELED. The interstitial is not shown here; it is
 * stored in AppConfig.afterDisconnect with AppConfig.isAfterDisconnectLoaded. When
 * AppConfig.canShow() allows it, a preloaded native ad from AppConfig.nativeAd is displayed.
 */
package com.dramenix.org.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramenix.org.cfg.AppClass;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import sokhvpntim.com.R;

public class DisconnectDialog extends p2.BaseActivity {

    public TextView btnSubmit;
    public TextView btnCancel;
    public RelativeLayout relNativeBox;
    /**
     * A single handler holds the delayed stop, so onBackPressed can cancel it with
     * removeCallbacksAndMessages.
     */
    private final Handler handler = new Handler();

    private void initView() {
        // Starts in the confirm state: the root panel is visible and the loading panel is hidden.
        findViewById(R.id.linRoot).setVisibility(View.VISIBLE);
        findViewById(R.id.linLoading).setVisibility(View.GONE);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad request starts before the 9000 ms wait, which gives the interstitial time
                // to load before the dialog closes.
                loadAfterDisconnect();
                findViewById(R.id.linRoot).setVisibility(View.GONE);
                findViewById(R.id.linLoading).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // vpnStatus "0" is written both before and after stopV2, so the stored
                        // status is "0" even when stopV2 throws.
                        AppConfig.isDisconnect = true;
                        AppConfig.putString(AppKeys.vpnStatus, "0");
                        AppConfig.putBoolean(AppKeys.taskStatus, false);
                        try {
                            AppConfig.stopV2(getApplicationContext());
                            AppConfig.putString(AppKeys.vpnStatus, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The caller recognises a real disconnect by RESULT_OK plus extra "result"
                        // 200; both cancel paths return RESULT_CANCELED with no extras.
                        Intent data = new Intent();
                        data.putExtra("result", 200);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, 9000);
            }
        });

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(view -> {
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();
        });


        relNativeBox = findViewById(R.id.relNativeBox);
        // Hidden by default and shown only when ads are allowed and a native ad is already loaded;
        // no native ad is requested here.
        relNativeBox.setVisibility(View.GONE);
        if (AppConfig.canShow() && AppConfig.isNativeLoaded) {
            NativeTemplateStyle styles = new NativeTemplateStyle();
            styles.background = null;
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(AppConfig.nativeAd);
            relNativeBox.setVisibility(View.VISIBLE);
        }


    }

    private void loadAfterDisconnect() {
        // When ads are not allowed, no request is made and the shared flags keep their earlier
        // values.
        if (!AppConfig.canShow())
            return;
        // Both flags are cleared before the request, so the state of an earlier ad is not mistaken
        // for this one while it loads.
        AppConfig.isAfterDisconnectLoaded = false;
        AppConfig.isAfterDisconnectShown = false;

        // An id stored under AppKeys.fullAfterDisconnect takes priority;
        // AppConfig.fullAfterDisconnect is the fallback.
        String adId = AppConfig.getString(AppKeys.fullAfterDisconnect, AppConfig.fullAfterDisconnect);

        InterstitialAd.load(
                AppClass.context,
                adId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failure only clears the flag and leaves any earlier ad object in
                        // AppConfig.afterDisconnect.
                        AppConfig.isAfterDisconnectLoaded = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The flag and the ad object are set together, so a true flag means
                        // afterDisconnect holds this ad.
                        AppConfig.isAfterDisconnectLoaded = true;
                        AppConfig.afterDisconnect = interstitialAd;
                    }
                }
        );
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back during the wait cancels the pending stop, as the result says.
        handler.removeCallbacksAndMessages(null);
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_disconnect_dialog);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
