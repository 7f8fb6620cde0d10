/*
 * Shows a configured advert as a dialog-styled activity over a transparent window, filling title,
 * description and banner from AppConfig.getData().getAds(). Title, description, image and submit
 * button all route to openAd, which sets the shared AppConfig.isClicked flag and then dispatches
 * on the ad's action string. Cancel and Back finish with RESULT_CANCELED. onCreate clears
 * isClicked and onResume checks it, so coming back from a store page or website opened by the ad
 * closes this dialog.
 */
package com.dramenix.org.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.mdl.AppData;
import com.bumptech.glide.Glide;

import sokhvpntim.com.R;

public class AdsDialog extends p2.BaseActivity {

    public TextView btnSubmit;
    public TextView btnCancel;
    public TextView lblTitle;
    public TextView lblDesc;
    public ImageView imgAds;

    private void initView() {
        lblTitle = findViewById(R.id.lblTitle);
        lblTitle.setText(AppConfig.getData().getAds().getTitle());
        lblTitle.setOnClickListener(e -> openAd());

        lblDesc = findViewById(R.id.lblDesc);
        lblDesc.setText(AppConfig.getData().getAds().getDesc());
        lblDesc.setOnClickListener(e -> openAd());

        imgAds = findViewById(R.id.imgAds);
        imgAds.setOnClickListener(e -> openAd());
        // Glide loads the banner value asynchronously, so imgAds stays empty until the image
        // arrives.
        Glide.with(this).load(AppConfig.getData().getAds().getBanner()).into(imgAds);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(view -> {
            openAd();
        });

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(view -> {
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();
        });

    }

    private void openAd() {
        // Set before the dispatch so that, when the user returns to this activity, onResume sees
        // the flag and closes the dialog through onBackPressed.
        AppConfig.isClicked = true;
        // An action string matching none of the three cases does nothing beyond setting isClicked.
        switch (AppConfig.getData().getAds().getAction()) {
            case "open_market": {
                String link = AppConfig.getData().getAds().getTarget();
                // The first attempt is pinned to the Play Store package. If starting it throws,
                // the catch retries the same market URI with any app that handles it, if any.
                try {
                    Uri uri = Uri.parse("market://details?id=" + link);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.setPackage("com.android.vending");
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("market://details?id=" + link);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception ignored) {
                    }
                }
                break;
            }

            // This action only closes the dialog, returning RESULT_CANCELED just as Cancel does.
            case "open_app": {
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
                break;
            }

            case "open_website": {
                Uri uri = Uri.parse(AppConfig.getData().getAds().getTarget());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // finish only marks the activity for closing, so the startActivity below still
                // runs and opens the target URI.
                finish();
                startActivity(intent);
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so that a click made in an earlier instance cannot close this one
        // at its first onResume.
        AppConfig.isClicked = false;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ads);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs at first display, when isClicked is false, so only a return after
        // openAd closes the dialog.
        if (AppConfig.isClicked)
            onBackPressed();
    }
}
