/*
 * Fills in the dashboard's hooks for the home screen. Because it is the home activity,
 * setupNavigationMenu shows no Up. The action bar is not hidden, the content ad is shown, the
 * title is the app name, and the tiles come from the activity_000_classes array.
 */
package com.mivorio.dev648448.app795109;

/**
 * The home screen, which the app starts on.
 */
public class HomeActivity extends DashboardActivity {
	@Override protected final boolean isHomeActivity() { return true; }
	@Override protected final boolean shouldHideActionBar() { return false; }
	@Override protected final boolean shouldShowContentAd() { return true; }

	@Override protected final String getActivityType() { return "Dashboard"; }
	@Override protected final String getActivityTitle() { return getString(R.string.app_name); }

	@Override public final String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }
}
