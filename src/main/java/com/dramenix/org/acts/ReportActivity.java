/*
 * Shows the result screen after a connection: the stored country name and flag, a success
 * animation, a native ad when one is loaded, and a label that counts up the time since a stored
 * timestamp. Five like animations play one after another, and tapping the fourth or fifth opens
 * the in-app review or the store page. onCreate builds the views and requests review info,
 * onResume starts the once-a-second timer, and back, stop, destroy and leave-hint stop it. Shared
 * flags in AppConfig decide whether leaving this screen also counts as leaving the app.
 */
package com.dramenix.org.acts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import p2.BaseActivity;

import sokhvpntim.com.R;

public class ReportActivity extends BaseActivity {

    public ImageView imgFlag;

    public LottieAnimationView animationView, animLike1, animLike2, animLike3, animLike4, animLike5;
    public TextView lblLocation, lblTime;
    public Runnable runnable;
    /**
     * Bound to the main looper, so the timer's posts already run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last user interaction, compared against in onUserLeaveHint; while it is still 0
     * the gap is huge and the leave hint never counts as too fast.
     */
    public long userInteractionTime = 0;

    public RelativeLayout relNativeBox;
    public boolean canBack = false;

    public boolean isDestroyed = false;

    public ReviewManager manager;
    public ReviewInfo reviewInfo;

    /**
     * Requests review info asynchronously; reviewInfo stays null until that request succeeds, and
     * a failed request leaves it null.
     */
    private void initReview() {
        Context context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();
            } else {
                // There was some problem, continue regardless of the result.
                String reason = task.getException().getMessage(); //Get the reason of failure
            }
        });
    }

    /**
     * Acts only when AppConfig.canShow() is true; otherwise the box keeps the GONE state set in
     * initView. Any exception while binding the ad also hides the box.
     */
    private void loadNative() {
        try {
            if (AppConfig.canShow()) {
                if (AppConfig.isNativeLoaded && AppConfig.nativeAd != null) {
                    NativeTemplateStyle styles = new NativeTemplateStyle();
                    styles.background = null;

                    TemplateView template = findViewById(R.id.my_template);
                    template.setStyles(styles);
                    template.setNativeAd(AppConfig.nativeAd);
                    relNativeBox.setVisibility(View.VISIBLE);
                } else {
                    relNativeBox.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignore) {
            relNativeBox.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the five animations 500 ms apart, at 0, 500, 1000, 1500 and 2000 ms, each played
     * once. Only the fourth and fifth take clicks, and both lead to startRate. The plain Handler()
     * uses the calling thread's looper, which is the main one here.
     */
    private void initRates() {
        animLike1 = findViewById(R.id.animLike1);
        animLike2 = findViewById(R.id.animLike2);
        animLike3 = findViewById(R.id.animLike3);
        animLike4 = findViewById(R.id.animLike4);
        animLike5 = findViewById(R.id.animLike5);
        animLike1.setRepeatCount(0);
        animLike1.playAnimation();
        animLike4.setOnClickListener(v -> startRate());

        animLike5.setOnClickListener(v -> startRate());
        new Handler().postDelayed(() -> {
            animLike2.setRepeatCount(0);
            animLike2.playAnimation();
        },500);
        new Handler().postDelayed(() -> {
            animLike3.setRepeatCount(0);
            animLike3.playAnimation();
        },1000);
        new Handler().postDelayed(() -> {
            animLike4.setRepeatCount(0);
            animLike4.playAnimation();
        },1500);
        new Handler().postDelayed(() -> {
            animLike5.setRepeatCount(0);
            animLike5.playAnimation();
        },2000);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Reset on every creation so an old interaction time does not carry over.
        userInteractionTime = 0;
        // Cleared here; the back button and onBackPressed set it to true again.
        AppConfig.isBackToMain = false;
        AppConfig.isDisconnect = false;
        AppConfig.isShowConnected = true;

        lblTime = findViewById(R.id.lblTime);
        lblLocation = findViewById(R.id.lblLocation);
        // Uses "Fast Location" when no connected country name is stored.
        lblLocation.setText(AppConfig.getString(AppKeys.prefsConnectedCountryName, "Fast Location"));

        imgFlag = findViewById(R.id.imgFlag);
        // Glide shows ic_fast when the flag image cannot be loaded.
        Glide.with(this)
                .load(AppConfig.getFlagByCode(AppConfig.getString(AppKeys.prefsConnectedCountryCode, "fast")))
                .error(R.drawable.ic_fast)
                .into(imgFlag);


        animationView = findViewById(R.id.animationView);
        animationView.setAnimation(R.raw.success);
        animationView.playAnimation();

        // Hidden while the screen is built; onCreate shows it again once setup is done.
        findViewById(R.id.imgBack).setVisibility(View.GONE);
        findViewById(R.id.imgBack).setOnClickListener(v -> {
            // Marking the exit as a return to main makes onStop and onDestroy skip
            // AppConfig.leftApp().
            AppConfig.isBackToMain = true;
            onBackPressed();
        });


        relNativeBox = findViewById(R.id.relNativeBox);
        // Kept hidden until loadNative decides whether an ad can be shown.
        relNativeBox.setVisibility(View.GONE);
        loadNative();


        initRates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Registers this screen as the current activity in the shared config.
        AppConfig.activity = this;

        canBack = true;
        initView();
        initReview();

        findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }


    /**
     * Every completion of the review flow marks the app as rated, and so does an exception while
     * launching it. After the first attempt, later taps go to rateUs instead.
     */
    private void startReview() {
        try {

            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // Whatever the outcome, the user is treated as having rated.
                setGoogleRated(task);
            });
        } catch (Exception ignore) {
            AppConfig.putBoolean(AppKeys.isGoogleRated, true);
        }
    }

    /**
     * Targets the Play Store app first; if that start throws, the same market URI is opened
     * without a package so any handler may take it. With no handler at all nothing opens.
     */
    private void rateUs() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage("com.android.vending");
            startActivity(goToMarket);
        } catch (Exception ignore1) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (Exception ignore2) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppConfig.isBackToMain = true;
        isDestroyed = true;
        AppConfig.hasAction = false;
        // Stops the elapsed-time ticks so the label is no longer updated after leaving.
        handler.removeCallbacks(runnable);
        overridePendingTransition(R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    /**
     * Removes any earlier runnable first, so calling this on each onResume does not start a second
     * chain of ticks. Each tick posts itself again one second later.
     */
    private void startDuration() {
        try {
            handler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored timestamp is a millisecond count kept as a string, with
                            // "0" when it is absent.
                            long timeStamp = Long.parseLong(AppConfig.getString(AppKeys.timeStamp, "0"));
                            long difference = System.currentTimeMillis() - timeStamp;

                            // Example: a difference of 3,725,000 ms gives 1 hour, 2 minutes and 5
                            // seconds, shown as "01:02:05". Hours wrap at 24, so 25 hours shows as
                            // "01".
                            int hours = (int) (difference / (1000 * 60 * 60) % 24);
                            int minutes = (int) (difference / (1000 * 60) % 60);
                            int seconds = (int) (difference / 1000) % 60;

                            String stringHours = String.valueOf(hours);
                            String stringMinute = String.valueOf(minutes);
                            String stringSecond = String.valueOf(seconds);

                            // Single digits get a leading zero so each field is always two
                            // characters.
                            if (stringHours.length() == 1) {
                                stringHours = "0" + stringHours;

                            }

                            if (stringMinute.length() == 1) {
                                stringMinute = "0" + stringMinute;
                            }

                            if (stringSecond.length() == 1) {
                                stringSecond = "0" + stringSecond;
                            }

                            String strTime = stringHours + ":" + stringMinute + ":" + stringSecond;

                            lblTime.setText(strTime);


                            // Schedules the next tick; the chain ends only when the runnable is
                            // removed.
                            handler.postDelayed(runnable, 1000);
                        }
                    });
                }
            };
            handler.postDelayed(runnable, 1000);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Once the rated flag is set, taps open the store page; before that they try the in-app
     * review.
     */
    private void startRate(){
        if(AppConfig.getBoolean(AppKeys.isGoogleRated, false)) {
            rateUs();
        } else {
            startReview();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counts as leaving the app unless the exit was a return to main.
        if (!AppConfig.isBackToMain)
            AppConfig.leftApp();
        handler.removeCallbacks(runnable);
        isDestroyed = true;
    }

    /**
     * Ignores the task result and always stores the rated flag as true.
     */
    static void setGoogleRated(Task result) {
        AppConfig.putBoolean(AppKeys.isGoogleRated, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the stored wholeState flag each time the screen comes to the front.
        AppConfig.putBoolean(AppKeys.wholeState, false);
        startDuration();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!AppConfig.isBackToMain)
            AppConfig.leftApp();
    }

    @Override
    public void onUserInteraction() {
        userInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
        AppConfig.showLog("Splash Interaction");
    }

    @Override
    public void onUserLeaveHint() {
        // A leave hint within 100 ms of the last interaction counts as leaving; for example, an
        // interaction at time t and a hint at t+50 ms gives true. Only then does it call leftApp
        // (unless returning to main), stop the timer and clear hasAction. Otherwise it only writes
        // a log.
        boolean tooFast = (System.currentTimeMillis() - userInteractionTime) < 100;
        super.onUserLeaveHint();
        if (tooFast) {
            if (!AppConfig.isBackToMain)
                AppConfig.leftApp();
            isDestroyed = true;
            handler.removeCallbacks(runnable);
            AppConfig.hasAction = false;
        } else {
            AppConfig.showLog("Bullshit");
        }
    }
}
