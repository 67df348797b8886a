/*
 * Launches the app under Robolectric and opens a first screen, which is the opening-show activity
 * unless the "activity" system property names another. It then follows each activity the current
 * one starts until no new screen appears for a while. It prints the visible text of the last
 * screen's view tree and saves a PNG of it to target/start.png, so a run is something to look at
 * rather than a check with assertions. AppRun.start comes first and AppRun.stop last.
 */
package com.nordaro.hljapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays the host as a person would, with the stand-in server running. Run it with the README's start command
 * (mvn -B test -Dtest=StartApp); -Dactivity=FULL.CLASS.NAME opens another screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.start();
        // The name must be an Activity subclass, or asSubclass throws ClassCastException; an
        // unknown name throws ClassNotFoundException and fails the run.
        String name = System.getProperty("activity", "com.nordaro.hljapp.customer.activity.OpenShowActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // let the splash run out, following each screen it opens
        long deadline = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < deadline) {
            // Each pass advances the main looper's clock by 16 ms, about one frame, so delayed
            // posts such as a splash timer come due. The 10 ms real sleep below gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build, so it is skipped and the
            // current screen stays.
            if (next != null && next.getComponent() != null) {
                // The started intent is passed to the builder so its extras reach the new screen,
                // which then becomes the one whose started intents are followed.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                deadline = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(10);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(decor);
        // When the decor has not been measured, the bitmap falls back to 720x1280. That is 360x640
        // dp at xhdpi's factor of 2, matching the @Config qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth() > 0 ? decor.getWidth() : 720,
                decor.getHeight() > 0 ? decor.getHeight() : 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        AppRun.stop();
    }

    /**
     * Walks the tree depth first. An EditText prints as [text | hint], and any other TextView
     * prints only when it has text. A view that is not VISIBLE is skipped together with its whole
     * subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getText() + " | " + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
