/*
 * Provides the shared setup for dashboard screens, driven by two abstract hooks that subclasses
 * answer. When the action bar is shown, the activity looks up its own position in the list from
 * getActivityClasses() and keeps it in activeIndex; otherwise the action bar is hidden. It can
 * also load a content banner, and it initializes the ad manager at the end of every onCreate. The
 * options menu gets a share item added in code on top of the inflated menu. Selecting share starts
 * the share intent, and other items go to MenuHandler before falling back to the superclass.
 */
package com.mivorio.dev648448.app795109;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	
	/**
	 * Position of this activity in getActivityClasses(). It stays -1 when the action bar is hidden
	 * or when no entry matches.
	 */
	int activeIndex = -1;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			
			if(actionBar != null) {
				actionBar.hide();
			}
		} else if (activeIndex == -1) {
			String[] activityClasses = getActivityClasses();

			// Entries are compared against the package prefix plus the entry, so they are names
			// relative to getPackageName(). For example, entry "Home" matches only when
			// getClass().getName() equals getPackageName() + ".Home".
			String activityClass = getClass().getName();
			String packageName = getPackageName() + ".";

			int index = -1;
			for(int i = 0, leni = activityClasses.length; i < leni; i++) {

				if(activityClass.equals(packageName + activityClasses[i])) {
					index = i;
					break;
				}
			}
			
			activeIndex = index;
		}
		
		// The banner needs a LinearLayout with id contentAdLayout in the subclass's content view,
		// so the subclass must set it before calling this.
		if(shouldShowContentAd()) {
			LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
			AdManager.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
		}
		
		AdManager.initialize();
	}
	
	protected abstract boolean shouldHideActionBar();
	protected abstract boolean shouldShowContentAd();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(imageView != null) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			imageView = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater menuInflater = getMenuInflater();
		if(menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		
		// The share item is added in code instead of being inflated, and it is always shown as an
		// action with its own icon.
		MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if(menuItem != null) {
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.share:
			startActivity(ShareIntents.createShareIntent(this));
			return true;
		default:
			// Items MenuHandler does not handle fall through to the superclass.
			if(MenuHandler.handleMenuItem(this, item)) {
				return true;
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
}
