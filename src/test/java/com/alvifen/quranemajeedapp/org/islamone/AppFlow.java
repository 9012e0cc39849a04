package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;

import org.robolectric.Robolectric;

/** Test helper: walks the app the way it joins its screens, intent by intent. */
public final class AppFlow {

    private AppFlow() {
    }

    /** The home screen, reached from the launcher through Splash (which builds the databases). */
    public static MainActivity home() {
        try {
            return start(MainActivity.class, AppStartTest.followSplash());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** The activity that {@code from} started last, started with that very intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** FileProvider caches its roots in a static map, while every test has folders of its own. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
