/*
 * Stand-in for the analytics service, which is not rebuilt here: it sends nothing and writes each
 * event to the log.
 */
package com.mivorio.dev648448.app795109;

import android.util.Log;

public final class Analytics {
	private static final String TAG = "Analytics";

	private Analytics() { }

	public static void logEvent(String category, String action) {
		Log.d(TAG, category + ": " + action);
	}

	public static void logLabeledEvent(String category, String action, String label) {
		Log.d(TAG, category + ": " + action + " (" + label + ")");
	}
}
