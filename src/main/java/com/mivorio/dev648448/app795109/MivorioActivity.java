/*
 * Subclasses answer the abstract hooks and the flags, and onCreate reads them in a fixed order.
 * First the theme, chosen by isDetailScreen, is set before super.onCreate. Then come the content,
 * then the title, then a "Screen" analytics event tagged with getActivityType. After that, menu
 * selections route Up through MenuHandler before the framework sees them.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content, title, analytics and the navigation menu.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract String getActivityType();
	protected abstract String getActivityTitle();
	protected abstract void setContentLayout();

	/**
	 * The app's screens, relative to the package, in the order of R.array.activity_000_classes.
	 */
	public abstract String[] getActivityClasses();

	protected boolean isHomeActivity() { return false; }
	protected boolean isDetailScreen() { return false; }
	protected boolean checkInterstitial() { return false; }
	protected boolean isSettingEnabled() { return true; }

	protected int getThemeResourceId() {
		return isDetailScreen() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which sets up the window and its decor with whatever
		// theme is current at that moment.
		setTheme(getThemeResourceId());
		super.onCreate(savedInstanceState);
		setContentLayout();
		// After setContentLayout, so the layout is in place when the title is applied.
		setTitle(getActivityTitle());
		Analytics.logEvent("Screen", getActivityType());
	}

	/**
	 * Shows Up on every screen but the home screen.
	 */
	protected void setupNavigationMenu() {
		ActionBar actionBar = getSupportActionBar();
		// A theme without an action bar gives null here, and then there is nothing to set.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up is handled by MenuHandler and consumes the event; any other item falls through to the
		// framework.
		return MenuHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Whether a screen's setting allows it. The app has no settings ("none"), so none turns a
	 * screen off.
	 */
	public static class SettingChecker {
		public boolean isEnabled(Activity activity, String name) {
			return true;
		}
	}

	/**
	 * Whether an interstitial is due when a screen opens. The screens name none ("none"): the
	 * interstitial comes with ActivityLauncher.start instead.
	 */
	public static class InterstitialPolicy {
		/**
		 * Always false, so checkInterstitial-style gating at screen open never shows an ad.
		 */
		public boolean check(Activity activity, String name) {
			return false;
		}
	}
}
