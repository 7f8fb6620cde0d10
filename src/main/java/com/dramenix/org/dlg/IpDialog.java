/*
 * Shows the stored private IP and its country flag, choosing an RTL or LTR layout from
 * AppConfig.isRtl(), plus a preloaded native ad when ads are allowed. Both Cancel and Back set the
 * shared AppConfig.isFromIP flag before finishing. Back returns RESULT_CANCELED, while Cancel sets
 * no result.
 */
package com.dramenix.org.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;

import sokhvpntim.com.R;

public class IpDialog extends p2.BaseActivity {

    public ImageView imgFlag;
    public TextView lblTitle;
    public TextView btnCancel;

    public RelativeLayout relNativeBox;


    private void initView() {
        AppConfig.showLog("ip dialog shown");
        imgFlag = findViewById(R.id.imgFlag);
        lblTitle = findViewById(R.id.lblTitle);
        // When no IP is stored, the label shows the empty_ip string resource.
        lblTitle.setText(AppConfig.getString(AppKeys.privateIp, getString(R.string.empty_ip)));
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(view -> {
            // Cancel sets the flag but no result, unlike onBackPressed.
            AppConfig.isFromIP = true;
            finish();
        });
        // The flag code defaults to "fast" when none is stored; getFlagByCode turns the code into
        // something Glide loads into imgFlag.
        Glide.with(this).load(AppConfig.getFlagByCode(AppConfig.getString(AppKeys.privateFlag, "fast"))).into(imgFlag);

        relNativeBox = findViewById(R.id.relNativeBox);
        relNativeBox.setVisibility(View.GONE);
        // Both canShow and isNativeLoaded must hold; otherwise the box stays hidden.
        if (AppConfig.canShow() && AppConfig.isNativeLoaded) {
            NativeTemplateStyle styles = new NativeTemplateStyle();
            styles.background = null;
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(AppConfig.nativeAd);
            relNativeBox.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        AppConfig.isFromIP = true;
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppConfig.isRtl() ? R.layout.activity_ip_dialog_rtl : R.layout.activity_ip_dialog);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
