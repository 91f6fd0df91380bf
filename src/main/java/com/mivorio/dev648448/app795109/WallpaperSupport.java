/*
 * Asks the package manager whether any installed activity answers the set-as intent or the
 * wallpaper intent, and can start the wallpaper one. It uses the static Application, so callers
 * need no Context.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
	private WallpaperSupport() { }

	/**
	 * Whether an activity takes ACTION_ATTACH_DATA for an image.
	 */
	public static boolean supportsSetAs() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether an activity takes the system's wallpaper picker.
	 */
	public static boolean canHandleFallback() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void handleFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
