/*
 * Shows a transparent, title-free activity that either opens this app's store page or cancels. The
 * static flag AppConfig.isClicked links the steps: it is cleared in onCreate, set when the store
 * button is tapped, and checked in onResume. Because of that, coming back from the store closes
 * the dialog automatically. Every close path goes through cancel, so the caller always receives
 * RESULT_CANCELED with an empty intent.
 */
package com.dramenix.org.dlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dramenix.org.cfg.AppConfig;

import sokhvpntim.com.R;

public class UpdateDialog extends p2.BaseActivity {
    public RelativeLayout relJustGoogle;

    private void cancel() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    private void initView() {
        relJustGoogle = findViewById(R.id.relJustGoogle);
        findViewById(R.id.btnGooglePlay_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.isClicked = true;
                try {
                    // The link is built from the running package name, so it always points at
                    // whichever app is installed.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The link is first pinned to the Play Store package. If that start throws,
                    // the same link is retried without a package so any handler can take it, if any.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (Exception e) {
                    // If this start also fails, the tap is silently dropped, but isClicked stays
                    // true.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }

            }
        });
        findViewById(R.id.relCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cancel();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        cancel();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before the view is wired, so a tap from an earlier instance cannot close this one
        // on its first onResume.
        AppConfig.isClicked = false;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the window do not dismiss it, so only the buttons or back can close it.
        setFinishOnTouchOutside(false);
        // Both title-feature requests must come before setContentView, because window features
        // cannot be requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Close the dialog once the user has been sent to the store
        if (AppConfig.isClicked) {
            onBackPressed();
        }
    }
}
