/*
 * Every screen change goes through here: starting the target activity is wrapped in a Runnable.
 * When AdManager has an interstitial, the interstitial decides when that Runnable runs; otherwise
 * it runs at once.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	private ActivityLauncher() { }

	/**
	 * Opens a screen, after the interstitial where the ad layer has one to show.
	 */
	public static void start(final Activity activity, final Intent intent) {
		Runnable startActivity = new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		};
		InterstitialHelperBase interstitial = AdManager.getInterstitial();
		if (interstitial != null) {
			interstitial.showAndRun(startActivity);
		} else {
			startActivity.run();
		}
	}
}
