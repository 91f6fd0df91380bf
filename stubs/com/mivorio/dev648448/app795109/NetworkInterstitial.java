/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad ready,
 * so showAndRun runs its action at once.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.util.Log;

final class NetworkInterstitial extends InterstitialHelperBase {
	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean canShowIn(Activity activity) {
		return false;
	}

	@Override
	protected void loadAd() {
		Log.d(AdManager.TAG, "no interstitial to load");
	}

	@Override
	protected boolean isAdShowing() {
		return false;
	}

	@Override
	protected int getState() {
		return InterstitialState.NOT_READY;
	}
}
