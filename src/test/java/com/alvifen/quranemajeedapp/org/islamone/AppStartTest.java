/*
 * Starts the app from Splash under Robolectric with native graphics, checks that the home screen's
 * three "of the moment" views show sample rows, and draws the home window into a PNG. followSplash
 * is shared with AppFlow.home, so both reach the home screen through the same intent Splash
 * starts.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app from its launcher activity, follows Splash to the home screen and saves target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Follows Splash (which copies the databases in the background) to the activity it starts. */
    public static Intent followSplash() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // Polls up to 400 times, 25 ms apart (about 10 s), idling the main looper each time so the
        // result of the background database copy can run; next stays null if nothing starts.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Splash must have finished itself after starting the next screen.
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void splashOpensHomeWithTheItemsOfTheMoment() throws Exception {
        Intent next = followSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Runs posted main-thread work so the moment views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // the sample databases' rows say that they are sample text ("نمونہ")
        assertTrue(text(main, R.id.ayah_of_the_moment_translation).contains("نمونہ"));
        assertTrue(text(main, R.id.zikr_of_the_moment_number).contains("نمونہ"));
        assertTrue(text(main, R.id.hadith_of_the_moment_text).contains("نمونہ"));

        View root = main.getWindow().getDecorView();
        // Measure and layout must come before draw, or the views would have zero size; 480x800
        // fixes the picture size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Throws if the id is missing or not a TextView, which fails the test.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
