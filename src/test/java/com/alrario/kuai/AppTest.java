/*
 * Gives each test a new ApiServer on a free port, with the app's stored hosts and start URL
 * pointed at it, after clearing static objects left by the previous test. Screens opened through
 * launch are recorded, and every one is destroyed before the server stops. Tests drive the app by
 * running the main looper in short rounds with waitFor and settle, since the server's answers
 * arrive on it. startApp combines these to go from the launcher to MainActivity, answering
 * permission requests and getting past the guide on the way.
 */
package com.alrario.kuai;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.SplashActivity;
import com.alrario.kuai.common.WelcomeActivity;
import com.alrario.kuai.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

/**
 * Base of the app's tests: a fresh API server stand-in on 127.0.0.1 for each test, the app pointed
 * at it, and helpers that run the main looper while the app waits for the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Made new in startServer and stopped in stopServer, so the port and base URL differ from test
     * to test.
     */
    protected ApiServer server;
    /**
     * Every activity that launch opened, in order; stopServer ends them newest first.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // singletons that outlive a test: prefs and Glide hold the last test's files, and ButterKnife
        // drops clicks until a runnable it posts has run, which a test that ended first leaves undone
        resetStatic(PreferenceHelper.class, "instance");
        resetStatic(Glide.class, "glide");
        resetStatic(DiskLruCacheWrapper.class, "wrapper");
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Port 0 lets the system pick a free port, which baseUrl reports.
        server = ApiServer.start(0);
        System.setProperty("kuai.start_url", server.baseUrl() + "/api/c/start?");
        prefs().putString("client_api", server.baseUrl());
        prefs().putString("web_h5", server.baseUrl());
    }

    @After
    public void stopServer() {
        // the screens a test opened end with it, so their pending retries and requests end too
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                if (!controllers.get(i).get().isDestroyed()) {
                    controllers.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // a screen already stopped by the test
            }
        }
        server.stop();
    }

    /**
     * Clears a private static field by name; a wrong name throws NoSuchFieldException and fails
     * the test's setup.
     */
    protected static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected PreferenceHelper prefs() {
        // Fetched on each call rather than kept, since startServer clears the cached instance
        // between tests.
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the app's network answers arrive on it). */
    protected void waitFor(String what, Callable<Boolean> condition) {
        // A 15 s wall-clock limit applies. Each round runs every task due on the main looper,
        // checks the condition, and sleeps 20 ms so other threads can post their answers; a
        // condition true on the third round returns after about 40 ms of sleep.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or the sleep becomes an AssertionError named by
            // what; a failed assertion inside the condition is an Error and passes through
            // unchanged.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a while, for answers that should change nothing. */
    protected void settle(long ms) throws InterruptedException {
        // Same rounds as waitFor but with no condition, always running for the full ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // controller is kept so stopServer can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started from this one, which must be of the given type. */
    protected Intent nextStarted(Activity from, Class<?> type) {
        // Takes the intent off the queue, so a second call sees the next one; the intent must name
        // a component.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return intent;
    }

    /** Follows the app to the next screen it started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        return launch(type, nextStarted(from, type));
    }

    /** Listens to each screen the app reaches. */
    protected interface ScreenListener {
        void onScreen(Activity activity) throws Exception;
    }

    /**
     * Starts the app from the launcher and does what a person does on the way to the main screen:
     * swipes past the last page of the first-run guide, allows the permissions asked for.
     */
    protected MainActivity startApp(ScreenListener listener) throws Exception {
        // An explicit launcher intent, so SplashActivity sees ACTION_MAIN with CATEGORY_LAUNCHER
        // as it would from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = launch(SplashActivity.class, launcher);
        listener.onScreen(screen);
        // The request already answered, held in a one-element array so the lambdas below can read
        // the value the loop updates.
        ShadowActivity.PermissionsRequest[] answered = new ShadowActivity.PermissionsRequest[1];
        // Allows at most ten screen changes or permission answers before giving up.
        for (int step = 0; step < 10; step++) {
            final Activity current = screen;
            // Waits for either a started activity or a permission request object other than the
            // one already answered.
            waitFor("the next screen after " + current.getClass().getSimpleName(), () ->
                    shadowOf(current).peekNextStartedActivity() != null
                            || shadowOf(current).getLastRequestedPermission() != answered[0]);
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != answered[0]) {
                // the system's permission screen: allowed, as a person taps it
                Intent asked = shadowOf(current).peekNextStartedActivity();
                // A started intent without a component isn't an app screen, so it is taken off the
                // queue before the next screen is read.
                if (asked != null && asked.getComponent() == null) {
                    shadowOf(current).getNextStartedActivity();
                }
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all 0, which is PERMISSION_GRANTED, so every permission reads
                // as granted.
                int[] granted = new int[request.requestedPermissions.length];
                // Recorded before the callback, so a request the callback makes at once counts as
                // a new one.
                answered[0] = request;
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                // Stays on the same screen, where the callback may start the next screen or ask
                // for more.
                continue;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // The next screen's class comes from the intent's component name.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            screen = launch(type, next);
            listener.onScreen(screen);
            if (screen instanceof MainActivity) {
                return (MainActivity) screen;
            }
            if (screen instanceof WelcomeActivity) {
                ViewPager pager = screen.findViewById(R.id.welcome_view_pager);
                // Jumps to the last guide page without animation; a fake drag with no movement
                // then takes the pager through a drag start and end on that page, as a swipe past
                // it would.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                pager.beginFakeDrag();
                pager.endFakeDrag();
            }
        }
        // Ten steps went by without reaching MainActivity.
        throw new AssertionError("the app did not reach the main screen");
    }

    /** Clicks a view and lets the main looper take the click (ButterKnife takes one click per turn). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in as the seeded user through the server, as the login screen stores it. */
    protected void loginAsSeededUser() {
        // The server's answer is the token then the uid, stored with is_user_save set to true.
        String[] session = server.login("13800000000", "123456");
        prefs().putString("token", session[0]);
        prefs().putString("uid", session[1]);
        prefs().putBoolean("is_user_save", true);
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible or gone views are skipped with all their children; the rest are read depth
        // first in child order, Buttons included since they are TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
