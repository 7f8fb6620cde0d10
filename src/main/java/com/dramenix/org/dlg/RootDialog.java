/*
 * Shows a blocking notice that ignores outside touches. Its only button, like Back, ends with
 * finishAndRemoveTask, which closes every activity in the task. onResume also checks the shared
 * AppConfig.isClicked flag and closes the same way when it is set.
 */
package com.dramenix.org.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dramenix.org.cfg.AppConfig;

import sokhvpntim.com.R;

public class RootDialog extends p2.BaseActivity {

    public RelativeLayout relGotIT;

    private void cancel() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }

    private void initView() {
        relGotIT = findViewById(R.id.relGotIT);
        relGotIT.setOnClickListener(e -> {
            onBackPressed();
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAndRemoveTask ends the whole task rather than just this dialog, so no earlier
        // screen is left showing behind it.
        finishAndRemoveTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_root);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isClicked is shared, static state that AdsDialog.openAd also sets; if it is true when
        // this dialog resumes, the task closes at once.
        if (AppConfig.isClicked)
            onBackPressed();
    }
}
