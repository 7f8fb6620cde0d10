/*
 * A first-run terms screen shown as a title-less dialog on a transparent background that a touch
 * outside cannot close. Its privacy label opens the configured privacy URL in a viewer. Accept
 * stores isFirst as false and finishes with RESULT_OK. Back finishes with RESULT_CANCELED.
 */
package com.dramenix.org.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.retf.ApiConfig;

import sokhvpntim.com.R;

/**
 * Terms shown on the first run. Accepting stores isFirst false and returns RESULT_OK; back
 * returns 0.
 */
public class TermsDialog extends p2.BaseActivity {

    private void initView() {
        findViewById(R.id.lblPrivacy).setOnClickListener(view -> {
            Uri uri = Uri.parse(ApiConfig.get(ApiConfig.Setting.privacy));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        findViewById(R.id.btnAccept).setOnClickListener(view -> {
            AppConfig.putBoolean(AppKeys.isFirst, false);
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super, because super.onBackPressed finishes the activity and a result must be
        // set before finishing to reach the caller.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        // Both requests come before setContentView, which is when window features must be set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms);
        initView();
    }
}
