/*
 * Stand-in for the ad network's manager, which is not rebuilt here: it places no ad and sends
 * nothing, and writes to the log what it would do.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AdManager {
	static final String TAG = "AdManager";

	private static InterstitialHelperBase interstitial;

	private AdManager() { }

	/**
	 * Creates the interstitial once and gives the interstitial layer the application's context.
	 */
	public static void initialize() {
		if (interstitial == null) {
			InterstitialHelperBase.appContext = MivorioApplication.getInstance();
			interstitial = new NetworkInterstitial();
		}
	}

	static InterstitialHelperBase getInterstitial() {
		return interstitial;
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		Log.d(TAG, "no banner for " + placement + " on " + activity.getClass().getSimpleName());
	}

	public static void onInterstitialFinished() {
		Log.d(TAG, "interstitial finished");
	}
}
