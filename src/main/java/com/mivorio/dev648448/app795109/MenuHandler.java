/*
 * Helpers the base activity relies on. handleMenuItem answers Up by finishing the activity.
 * getActivityIndex finds where the current screen stands in the configured list of screen classes.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuHandler {
	private MenuHandler() { }

	/**
	 * Up leaves for the screen below. Returns whether the item was handled.
	 */
	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}

	/**
	 * The position of the activity's class in its getActivityClasses(), or -1 where absent.
	 */
	public static int getActivityIndex(MivorioActivity activity) {
		String[] activityClasses = activity.getActivityClasses();
		// Entries are relative to the package, so an entry "Gallery150489" in package p matches
		// the class named p.Gallery150489.
		String packagePrefix = activity.getPackageName() + ".";
		for (int i = 0; i < activityClasses.length; i++) {
			if (activity.getClass().getName().equals(packagePrefix + activityClasses[i])) {
				return i;
			}
		}
		return -1;
	}
}
