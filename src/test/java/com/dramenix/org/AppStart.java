/*
 * A Robolectric test that walks the app's launch the way the system would. It builds the activity
 * named by the launcher intent, lets the main looper run, and records the screen. It then follows
 * the next activity that screen started, for at most three screens. show prints each screen's
 * visible texts and draws it into a PNG. Native graphics mode makes the drawing produce real
 * pixels.
 */
package com.dramenix.org;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android does it: the process (AppClass) comes up, the launcher intent opens
 * SplashActivity, and each screen that a screen starts is opened in turn. Prints every screen with
 * its visible texts and saves a PNG of it under target/screens. Run: see README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {

    @Test
    public void start() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The loop ends after three screens, or sooner when a screen started nothing within its
        // wait.
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            // The class comes from the intent's component, so whichever activity the last screen
            // started is the one built next.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            run(1500);
            show(screen, activity);
            // Polls for up to 20 more seconds of looper time, because a screen may start the next
            // one only after network answers arrive. If nothing comes, intent stays null and the
            // outer loop stops.
            for (int waited = 0; (intent = shadowOf(activity).getNextStartedActivity()) == null && waited < 20; waited++) {
                run(1000);
            }
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("SCREEN " + screen + ": " + name + " " + texts);
        // Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero size when the
        // view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + name + ".png");
        // Creates target/screens on the first run; an existing folder is left as is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A depth-first walk that adds texts in layout order.
     */
    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so their labels are collected too; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
