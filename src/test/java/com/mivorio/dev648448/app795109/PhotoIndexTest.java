/*
 * Checks the photo index reached from the home tile. There is one cell and one thumbnail per file
 * in the index array, and a tap opens the content screen with the cell's position. Up finishes the
 * screen, and a re-bind uses the cache while a late background load stays off a reused view.
 */
package com.mivorio.dev648448.app795109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoIndexTest {
	/**
	 * The asset folder the index's paths start with; the test builds thumbnail paths from it.
	 */
	private static final String FOLDER = "Gallery150489/gallery_795109_648448_150489/";

	private static Gallery150489 openIndex() throws Exception {
		Activity home = AppTestSupport.startLauncher(RuntimeEnvironment.getApplication()).get();
		RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recycler);
		// The home grid's only tile, which opens the index.
		tiles.getChildAt(0).performClick();
		return AppTestSupport.startNext(home, Gallery150489.class).get();
	}

	private static ImageView thumbnail(RecyclerView grid, int position) {
		return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	@Test
	public void showsAThumbnailPerPhotoAndATapOpensIt() throws Exception {
		Gallery150489 index = openIndex();
		final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		String[] files = index.getResources().getStringArray(R.array.Gallery150489_photo_index_files);
		assertEquals(files.length, grid.getAdapter().getItemCount());
		// The 360 x 640 dp screen holds every cell, so all of them are laid out as children.
		assertEquals(files.length, grid.getChildCount());
		// Thumbnails arrive from AsyncTask threads, so the test waits until every cell has a
		// drawable.
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			@Override public Boolean call() {
				for (int i = 0; i < grid.getChildCount(); i++) {
					if (thumbnail(grid, i).getDrawable() == null) return false;
				}
				return true;
			}
		});

		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent open = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery150489_Content.class.getName(), open.getComponent().getClassName());
		// Cell 1 passes position 1 as index_position; the -1 default would show the extra is
		// missing.
		assertEquals(1, open.getIntExtra("index_position", -1));
	}

	@Test
	public void upLeavesForTheHomeScreen() throws Exception {
		Gallery150489 index = openIndex();
		assertTrue(index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(index.isFinishing());
	}

	@Test
	public void aCachedThumbnailIsSetAtOnceAndALateLoadKeepsOffARecycledView() throws Exception {
		// Built directly rather than from the home screen, since only the grid matters here.
		Gallery150489 index = Robolectric.buildActivity(Gallery150489.class).setup().get();
		final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			@Override public Boolean call() { return thumbnail(grid, 2).getDrawable() != null; }
		});

		// Bound again, a cached thumbnail is set at once and no load is pending for the view.
		RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(2);
		ImageView view = thumbnail(grid, 2);
		// Cleared so the assertion below can tell that binding set a drawable again.
		view.setImageDrawable(null);
		grid.getAdapter().onBindViewHolder(holder, 2);
		Drawable cached = view.getDrawable();
		assertNotNull(cached);
		// A null tag is what a cache hit leaves here, with no load pending for the view.
		assertNull(view.getTag());

		// A load started for photo 1 lands after the view was re-bound to photo 3: it stays off.
		view.setTag(FOLDER + "photo_3.jpg");
		final ThumbnailTask late = new ThumbnailTask(view, FOLDER + "photo_1.jpg");
		// execute runs the decode off the main thread; idleUntil then lets onPostExecute run on
		// the looper.
		late.execute();
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			@Override public Boolean call() { return late.getStatus() == android.os.AsyncTask.Status.FINISHED; }
		});
		// The drawable cached for position 2 is still in place, so the late result was dropped.
		assertSame(cached, view.getDrawable());
	}
}
