/*
 * Runs one test that builds the splash activity, drains its main looper and captures it with the
 * latest dialog, then clicks confirm in that dialog and builds the main activity from the intent
 * the splash started. Each capture draws the decor view into a bitmap, prints the visible texts
 * and writes a PNG under target/start.
 */
package com.torsavik.cxwblelight.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its launcher does, on Robolectric: the splash screen of a first run with
 * its privacy dialog, then, after "agree", the main screen. Each screen is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks the splash posted, so its dialog exists before it is read.
        shadowOf(getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("splash", splash, privacy);

        privacy.findViewById(R.id.confirmButton).performClick();
        shadowOf(getMainLooper()).idle();
        // Building main from the started intent carries over any extras the splash put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Advances the paused looper clock by one second so delayed tasks due by then run before
        // the capture.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        show("main", main, null);
    }

    private static void show(String name, Activity activity, Dialog dialog) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out decor view; with these qualifiers the screen is 720x1440 px at density
        // 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Screen " + name + ": " + activity.getClass().getSimpleName());
        print(screen);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Dims the screen with black at alpha 0x80, about half, before the dialog is drawn
            // over it.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog: a 720 px screen and a 600 px dialog give a 60 px left offset.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("  dialog:");
            print(window);
        }
        // The path is relative to the working directory of the test run.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getAbsolutePath());
    }

    /** Prints the title and every other text shown on the screen, tabs included. */
    private static void print(View view) {
        // Returning here skips a hidden view together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only these two ids get their own label; every other text prints as text.
            String what = view.getId() == R.id.titleTextView ? "title" : view.getId() == R.id.textView ? "tab" : "text";
            System.out.println("  " + what + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
