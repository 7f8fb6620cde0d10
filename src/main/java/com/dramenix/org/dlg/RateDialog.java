/*
 * Asks for a rating with five like-animations. At creation it zeroes AppKeys.rateCount and asks
 * the Play review manager for a ReviewInfo, which is kept in a field for later use. The first
 * animation plays at once and the others follow at 500 ms steps up to 2000 ms. Tapping icons 1 to
 * 3 closes the dialog; icons 4 and 5 go to startRate, which clears rateStatus and then opens the
 * store page if isGoogleRated is already true, or launches the in-app review flow otherwise. The
 * static entry points pass review callbacks on to the instance or to the stored flag.
 */
package com.dramenix.org.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import sokhvpntim.com.R;

public class RateDialog extends p2.BaseActivity {

    public TextView btnCancel;
    public ReviewInfo reviewInfo;
    public ReviewManager manager;

    private void initReview() {
        Context context = getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        if (context == null) {
            context = this;
        }
        manager = ReviewManagerFactory.create(context);
        // The request is asynchronous, so reviewInfo stays null until this listener runs with a
        // successful task.
        manager.requestReviewFlow().addOnCompleteListener(request -> reviewRequested(this, request));
    }

    // entry points for the review listeners
    public static void reviewRequested(RateDialog dialog, Task request) {
        // Being static, this entry point lets an outside listener reach the private instance
        // method.
        dialog.onReviewRequested(request);
    }

    public static void reviewFinished(Task task) {
        // The task's outcome is not used; every finished flow leads to the same stored flag.
        onReviewFinished(task);
    }

    /**
     * In-app Review
     */
    private void onReviewRequested(Task request) {
        if (request.isSuccessful()) {
            reviewInfo = (ReviewInfo) request.getResult();
        } else {
            // On failure only a log line is written, and reviewInfo keeps its previous value,
            // which is null after the first request.
            Log.e("in-app-review", request.getException().getMessage());
        }
    }

    /**
     * In-app Review
     */
    private static void onReviewFinished(Task task) {
        // Any finished review flow, successful or not, marks the app as rated, so the next
        // startRate opens the store page instead.
        AppConfig.putBoolean(AppKeys.isGoogleRated, true);
    }


    public LottieAnimationView animLike1;
    public LottieAnimationView animLike2;
    public LottieAnimationView animLike3;
    public LottieAnimationView animLike4;
    public LottieAnimationView animLike5;

    private void initRates() {
        animLike1 = findViewById(R.id.animLike1);
        animLike2 = findViewById(R.id.animLike2);
        animLike3 = findViewById(R.id.animLike3);
        animLike4 = findViewById(R.id.animLike4);
        animLike5 = findViewById(R.id.animLike5);

        // A repeat count of 0 plays each animation exactly once.
        animLike1.setRepeatCount(0);
        animLike1.playAnimation();
        animLike1.setOnClickListener(e -> finish());
        animLike2.setOnClickListener(e -> finish());
        animLike3.setOnClickListener(e -> finish());
        animLike4.setOnClickListener(e -> startRate());
        animLike5.setOnClickListener(e -> startRate());

        // Delays of 500, 1000, 1500 and 2000 ms make the five icons play one after another, in
        // order from 1 to 5.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animLike2.setRepeatCount(0);
                animLike2.playAnimation();
            }
        }, 500);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animLike3.setRepeatCount(0);
                animLike3.playAnimation();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animLike4.setRepeatCount(0);
                animLike4.playAnimation();
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animLike5.setRepeatCount(0);
                animLike5.playAnimation();
            }
        }, 2000);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Every opening of the dialog zeroes the stored rateCount.
        AppConfig.putInt(AppKeys.rateCount, 0);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(view -> {
            finish();
        });

        initRates();

    }

    private void startRate() {
        // rateStatus is cleared on both paths, whether icon 4 or icon 5 is tapped.
        AppConfig.putBoolean(AppKeys.rateStatus, false);
        // finish only marks the activity as closing; the store or review launch below still runs.
        finish();
        if (AppConfig.getBoolean(AppKeys.isGoogleRated, false)) {
            rateUs();
        } else {
            startReview();
        }
    }

    private void rateUs() {
        try {
            finish();
            // The store page opened is the one for this app's own package.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage("com.android.vending");
            startActivity(goToMarket);
        } catch (Exception e) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            // With no handler at all nothing opens.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {
            }
        }
    }

    private void startReview() {
        try {
            // If the launch throws, the catch sets isGoogleRated to true, so the next tap on icon
            // 4 or 5 opens the store page instead.
            manager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(Adapter.KIND_0);
        } catch (Exception ex) {
            AppConfig.putBoolean(AppKeys.isGoogleRated, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent data = new Intent();
        // Only Back sets a result; every other closing path finishes without one.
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
        setContentView(R.layout.activity_rate_dialog);
        initView();
        initReview();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
