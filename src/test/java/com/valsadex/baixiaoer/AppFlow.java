package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app as the system would: launches the launcher activity and follows each activity
 * the app starts (Robolectric records startActivity calls; this builds the next one).
 */
public final class AppFlow {

    private AppFlow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the launcher activity, created, started and resumed. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Starts the activity an intent names, created, started and resumed. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, which must be of the given class; started here. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        return (T) start(nextIntent(expected));
    }

    /** The intent of the next activity the app started, which must be of the given class. */
    public static Intent nextIntent(Class<? extends Activity> expected) {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A later launch (the first-launch notice already accepted): the launcher leads to the home page. */
    public static HomePageActivity home() {
        new SpUtils(app()).putBoolean(Constant.LAUNCHER_FIRST, false);
        launch();
        idleFor(600);
        return next(HomePageActivity.class);
    }
}
