/*
 * End-to-end checks under a fixed 360 x 640 dp xhdpi device, which makes the screen 720 x 1280 px.
 * The tests launch and draw the home screen, follow its one tile and share the app. They also
 * check ColumnGridLayoutManager and DetachingRecyclerView against real attaching and detaching.
 * Native graphics mode lets decor.draw produce real pixels for the saved PNG.
 */
package com.mivorio.dev648448.app795109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

	/** The README's start command: the launcher's screen, saved as target/home-screen.png. */
	@Test
	public void startsOnTheHomeScreenWhoseTileOpensTheGallery() throws Exception {
		Activity home = AppTestSupport.startLauncher(RuntimeEnvironment.getApplication()).get();
		// Only the type is checked, so the test holds for whichever DashboardActivity the manifest
		// launches.
		assertTrue(home instanceof DashboardActivity);

		View decor = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// The target folder must already exist; FileOutputStream creates no folders.
		FileOutputStream out = new FileOutputStream(new File("target", "home-screen.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recycler);
		// The home screen leaves itself out of its own grid, so a single other screen gives
		// exactly one tile.
		assertEquals(1, tiles.getChildCount());
		TextView tile = (TextView) tiles.getChildAt(0);
		assertEquals(home.getString(R.string.Gallery150489_activity_title), tile.getText().toString());

		tile.performClick();
		// The click only records the intent; startNext fails unless that intent names
		// Gallery150489, and then builds the screen.
		AppTestSupport.startNext(home, Gallery150489.class);
	}

	@Test
	public void shareSendsAChooserThatSharesTheApp() throws Exception {
		Activity home = AppTestSupport.startLauncher(RuntimeEnvironment.getApplication()).get();
		// Robolectric routes this through the activity's options-menu handling; the next recorded
		// start is the chooser.
		shadowOf(home).clickMenuItem(R.id.share);

		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the wrapped SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The package name is one of the share text's format arguments, so finding it shows the
		// text was formatted.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
	}

	private static DetachingRecyclerView attachedRecycler(FrameLayout.LayoutParams size) {
		// A bare Activity, so the only thing on screen is the recycler under test.
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
		root.addView(recycler, size);
		return recycler;
	}

	@Test
	public void columnCountWaitsForAWidthThenFitsIt() {
		// Twice the screen's narrower side (720 px): twice the columns.
		DetachingRecyclerView recycler = attachedRecycler(new FrameLayout.LayoutParams(1440, 200));
		Activity activity = (Activity) recycler.getContext();

		// Created before any layout has happened, so the count starts at the given 2.
		ColumnGridLayoutManager waiting = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(waiting);
		assertEquals(2, waiting.getSpanCount());
		// Idling runs the pending layout: 1440 px over the 720 px reference width gives 4 columns.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, waiting.getSpanCount());

		ColumnGridLayoutManager laidOut = new ColumnGridLayoutManager(activity, 2);
		// A manager set on a grid that already has a width fits that width at once.
		recycler.setLayoutManager(laidOut);
		assertEquals(4, laidOut.getSpanCount());

		// Attached again, and then at the screen's width: the count follows the width each time.
		ViewGroup root = (ViewGroup) recycler.getParent();
		root.removeView(recycler);
		root.addView(recycler, new FrameLayout.LayoutParams(1440, 200));
		// Re-attached at the same width, the count stays 4 even before another layout.
		assertEquals(4, laidOut.getSpanCount());
		shadowOf(Looper.getMainLooper()).idle();
		root.removeView(recycler);
		root.addView(recycler, new FrameLayout.LayoutParams(720, 200));
		shadowOf(Looper.getMainLooper()).idle();
		root.removeView(recycler);
		// Re-added without new params, the view keeps its 720 px ones, and the layout at that
		// width has already brought the count back to 2.
		root.addView(recycler);
		assertEquals(2, laidOut.getSpanCount());
	}

	@Test
	public void recyclerDropsItsAdapterWhenDetached() {
		DetachingRecyclerView recycler = attachedRecycler(new FrameLayout.LayoutParams(100, 100));
		RecyclerView.Adapter<?> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
			@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
			@Override public int getItemCount() { return 0; }
		};
		recycler.setAdapter(adapter);
		assertSame(adapter, recycler.getAdapter());

		((ViewGroup) recycler.getParent()).removeView(recycler);
		// Removing the view from its parent is all it takes to clear the adapter.
		assertNull(recycler.getAdapter());
	}
}
