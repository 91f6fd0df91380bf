/*
 * Screen measurements for the grids' column counts: getReferenceWidth gives the width the starting
 * count is meant for, and shouldFitColumns turns fitting on.
 */
package com.mivorio.dev648448.app795109;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
	private ScreenUtils() { }

	/**
	 * The width, in pixels, that a grid's starting column count is meant for: the screen's
	 * narrower side, so a wider window (landscape, a tablet) gets more columns of the same size.
	 */
	public static int getReferenceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A 720 x 1280 px screen gives 720 in both orientations.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Whether grids fit their column count to their width. They always do in this app.
	 */
	public static boolean shouldFitColumns(Context context) {
		return true;
	}
}
