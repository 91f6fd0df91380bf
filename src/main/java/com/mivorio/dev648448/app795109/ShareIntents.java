/*
 * Builds the app's share chooser. The share text resource takes the app name and the package name
 * as its two format arguments.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents {
	private ShareIntents() { }

	/**
	 * A chooser that shares the app: its name and its store page.
	 */
	public static Intent createShareIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Plain text, so the chooser offers any app that accepts ACTION_SEND with text.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}

	/**
	 * Whether this build leaves out set-as-wallpaper. It doesn't.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
