/*
 * Shows a transparent, title-less connecting dialog and publishes itself in AppConfig.activity.
 * After 5000 ms it finishes and opens ReportActivity with FLAG_ACTIVITY_CLEAR_TOP and a slide
 * transition. The delayed work goes through a single Handler field, so onDestroy can cancel it.
 */
package com.dramenix.org.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dramenix.org.acts.ReportActivity;
import com.dramenix.org.cfg.AppConfig;

import sokhvpntim.com.R;

public class ConnectDialog extends p2.BaseActivity {

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_connect_dialog);
        // While this dialog is showing, other code can reach it through this shared static field.
        AppConfig.activity = this;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish only marks the activity as closing; the rest of run still launches the
                // report screen.
                finish();
                Intent intent = new Intent(ConnectDialog.this, ReportActivity.class);
                // If a ReportActivity is already in the task, the activities above it are cleared
                // instead of another copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
        }, 5000);
    }

    // Leaving early cancels the pending report screen, and the screen is no longer published.
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // The identity check stops this instance from clearing the field after a newer instance
        // has already replaced it.
        if (AppConfig.activity == this) {
            AppConfig.activity = null;
        }
    }
}
