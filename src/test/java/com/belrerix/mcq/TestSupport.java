/*
 * startHome and next build activities through Robolectric. await polls a condition while draining
 * the main looper. onWorker runs a call on a new thread and blocks for its result. resetDatabase
 * closes the AppDatabase singleton and clears it by reflection. The tests call resetDatabase in
 * @After so the next test does not reuse a closed or stale instance.
 */
package com.belrerix.mcq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests: wait for worker threads while running the main looper, run database calls off the
 * main thread, and drop the database singleton that would otherwise outlive a test.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the app through its launcher intent and waits until the question bank is imported.
     */
    public static HomeActivity startHome() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launcher intent starts HomeActivity the way a launcher tap would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // An enabled Study button is the signal that the question bank import has finished.
        await(() -> home.findViewById(R.id.btnStudy).isEnabled());
        return home;
    }

    /**
     * Builds and starts the activity that the given one asked to start last.
     */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent, or one for another class, fails the test and names the intent that was
        // found.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void await(BooleanSupplier condition) {
        // The ten-second limit uses wall-clock time. The condition is checked after every drain,
        // so it holds whenever await returns.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Draining the looper runs main-thread tasks that workers posted, which is how their
            // results arrive while this thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // A 10 ms pause before the next poll gives background threads time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T onWorker(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        // Each call gets a fresh thread. get blocks until the call finishes, and any failure,
        // including an exception thrown by the callable, is rethrown as an AssertionError.
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void resetDatabase() {
        try {
            // The private field sInstance is read by name, so renaming it breaks every test's
            // teardown here.
            Field field = AppDatabase.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            AppDatabase db = (AppDatabase) field.get(null);
            if (db != null) {
                db.close();
            }
            // The field is set to null even after closing, so it no longer holds the closed
            // database.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
