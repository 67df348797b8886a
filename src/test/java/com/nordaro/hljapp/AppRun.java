package com.nordaro.hljapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nordaro.hljapp.customer.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hljserver.HljServer;

/**
 * What the tests and the start share: the stand-in server, the permissions a user allows, and
 * waiting for the app's asynchronous work (HTTP, timers) on the main looper.
 */
public class AppRun {

    /** Starts the stand-in server on a fresh store and allows every permission the app asks for. */
    public static void start() throws Exception {
        HljServer.stop();
        HljServer.start();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    public static void stop() {
        HljServer.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending work settle for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits for the screen that the given one starts, and opens it as the system would. */
    public static Activity next(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the login screen and gives back the home that opens. */
    public static Activity signIn(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_login_zh, mobile);
        type(login, R.id.edt_login_mm, password);
        click(login, R.id.bt_login);
        return next(login);
    }

    public static void type(Activity a, int id, String text) {
        EditText edit = a.findViewById(id);
        assertNotNull(edit);
        edit.setText(text);
    }

    public static void click(Activity a, int id) {
        View view = a.findViewById(id);
        assertNotNull(view);
        click(view);
    }

    /** xUtils drops a click that comes within 300 ms of the one before, as a double tap. */
    public static void click(View view) {
        settle(310);
        view.performClick();
    }
}
