/*
 * onCreate builds the list of target screens from getActivityClasses after the base class has set
 * the dashboard layout, and hands the list to a grid that starts with two columns. Each tile's
 * label is the target activity's manifest label. A tap goes through ActivityLauncher, so an
 * interstitial may come before the screen opens.
 */
package com.mivorio.dev648448.app795109;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tiles, one for each of the app's other screens; a tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super runs first because it calls setContentLayout, so the recycler exists before
		// findViewById below.
		super.onCreate(savedInstanceState);

		List<ComponentName> screens = new ArrayList<ComponentName>();
		for (String activityClass : getActivityClasses()) {
			ComponentName screen = new ComponentName(this, getPackageName() + "." + activityClass);
			// The screen itself is left out, so a list of three classes that includes this one
			// gives two tiles.
			if (!screen.getClassName().equals(getClass().getName())) {
				screens.add(screen);
			}
		}

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// 2 is only the starting column count; the manager refits it to the grid's width once the
		// grid is laid out, as the tests show.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
		recyclerView.setAdapter(new ScreenAdapter(screens));
	}

	/**
	 * Binds each tile, which is a bare TextView, to one ComponentName; the list is fixed for the
	 * life of the screen.
	 */
	private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final List<ComponentName> screens;

		ScreenAdapter(List<ComponentName> screens) {
			this.screens = screens;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_tile, parent, false);
			return new RecyclerView.ViewHolder(tile) { };
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final ComponentName screen = screens.get(position);
			PackageManager packageManager = getPackageManager();
			CharSequence label;
			try {
				// Uses the label declared for the activity in the manifest. If the class isn't
				// declared there, the short class name is shown instead.
				label = packageManager.getActivityInfo(screen, 0).loadLabel(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				label = screen.getShortClassName();
			}
			((TextView) holder.itemView).setText(label);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The component is set explicitly, so the intent can only reach that one
					// activity.
					ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
				}
			});
		}

		@Override
		public int getItemCount() {
			return screens.size();
		}
	}
}
