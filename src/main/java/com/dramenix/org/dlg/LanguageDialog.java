/*
 * Lets the user choose English or Farsi. Opening the dialog resets AppKeys.isLangChangedNow to
 * "0". Choosing a language stores "1" in both isLangChanged and isLangChangedNow, saves the code
 * in AppKeys.lang, applies it with setLanguage and closes through onBackPressed. The back image
 * closes the dialog without changing anything.
 */
package com.dramenix.org.dlg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;

import sokhvpntim.com.R;

public class LanguageDialog extends p2.BaseActivity {

    private void initView() {
        // Reset on every opening, so the value is "1" only if a language is chosen during this
        // visit.
        AppConfig.putString(AppKeys.isLangChangedNow, "0");

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        findViewById(R.id.relEnglish).setOnClickListener(view -> {
            AppConfig.putString(AppKeys.isLangChanged, "1");
            AppConfig.putString(AppKeys.isLangChangedNow, "1");
            // The code is saved before setLanguage runs, so the stored language matches the one
            // being applied.
            AppConfig.putString(AppKeys.lang, "en");
            setLanguage("en");
            onBackPressed();
        });

        findViewById(R.id.relFarsi).setOnClickListener(view -> {
            AppConfig.putString(AppKeys.isLangChanged, "1");
            AppConfig.putString(AppKeys.isLangChangedNow, "1");
            AppConfig.putString(AppKeys.lang, "fa");
            setLanguage("fa");
            onBackPressed();
        });

    }

    @Override
    public void onAfterLocaleChanged() {
        super.onAfterLocaleChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No result is set, so a caller can learn of a change only through the stored keys.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppConfig.isRtl() ? R.layout.activity_language_dialog_rtl : R.layout.activity_language_dialog);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
