/*
 * Test helpers that drive Robolectric the way a device would. startLauncher resolves the launcher
 * activity from the manifest instead of naming a class. startNext follows the intent the previous
 * activity recorded. idleUntil pumps the main looper while AsyncTask work finishes on its own
 * threads.
 */
package com.mivorio.dev648448.app795109;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Starts the app as Android would, and waits for its background work. */
final class AppTestSupport {
	private AppTestSupport() { }

	/** The activity that the manifest names as the launcher, created, started and shown. */
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> startLauncher(Context context) throws ClassNotFoundException {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names the class only as a string; if the manifest points at a class
		// that doesn't exist, ClassNotFoundException fails the test here.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup().visible();
	}

	/** Starts the activity that the given one asked for last. */
	static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started as well as when a different screen was, and the message
		// shows what arrived.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().visible();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = SystemClock.uptimeMillis() + 10000;
		while (true) {
			// Runs queued main-thread work, such as an AsyncTask's onPostExecute, before checking
			// the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (SystemClock.uptimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short pause gives background threads time to finish before the next pass.
			Thread.sleep(20);
		}
	}
}
