/*
 * Robolectric tests of the photo viewer activity on a fixed 360x640dp xhdpi screen: opening at a
 * given position and swiping, toggling captions across pages and across recreation, and
 * MaxTextureSizeLinearLayout recording the canvas bitmap limits. The helpers open the viewer
 * through an Intent extra and reach a page's views through the adapter's fragmentRefs, so
 * assertions look at the fragment views the pager really holds. ShareTest and WallpaperTest reuse
 * openViewer.
 */
package com.mivorio.dev648448.app795109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoViewerTest {

	/**
	 * The position goes in the "index_position" extra. setup() drives the activity through create,
	 * start and resume, and visible() attaches its window, so the pager lays out its pages before
	 * the test looks at them.
	 */
	static ActivityController<Gallery150489_Content> openViewer(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery150489_Content.class)
				.putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery150489_Content.class, intent).setup().visible();
	}

	private static View page(Gallery150489_Content viewer, int position) {
		// Works only for a position whose fragment the adapter holds a reference to and whose view
		// exists, such as the current page.
		return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int captionVisibility(Gallery150489_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void showsThePhotoAtThePositionAndSwipesToTheNext() throws Exception {
		Gallery150489_Content viewer = openViewer(1).get();
		assertEquals(1, viewer.pager.getCurrentItem());
		final View second = page(viewer, 1);
		assertEquals("Green", text(second, R.id.title));
		assertEquals("A green wallpaper", text(second, R.id.caption));
		assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
		// The photo is not asserted at once: the test idles until the page's ImageView has a
		// drawable, while title and caption are checked straight away.
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			@Override public Boolean call() { return ((ImageView) second.findViewById(R.id.photo)).getDrawable() != null; }
		});

		// Moves one page to the right. The main looper is then idled so the pager settles before
		// the current item (1 + 1 = 2) is checked.
		viewer.pager.arrowScroll(View.FOCUS_RIGHT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals("Blue", text(page(viewer, 2), R.id.title));
	}

	@Test
	public void captionsHideOnEveryLivePageAndStayHiddenWhenRecreated() {
		ActivityController<Gallery150489_Content> controller = openViewer(1);
		Gallery150489_Content viewer = controller.get();
		// The first click on the captions item hides them. The second click, after recreation,
		// shows them again.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(viewer, 1));

		// Page 2 is made current only after the toggle, and its caption must be hidden too.
		viewer.pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, captionVisibility(viewer, 2));

		// recreate() destroys the activity and builds a new one, so the current item and the
		// hidden captions must both survive this.
		viewer = controller.recreate().get();
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals(View.GONE, captionVisibility(viewer, viewer.pager.getCurrentItem()));

		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
	}

	@Test
	public void layoutRecordsTheMaximumTextureSizeOnItsFirstAcceleratedDraw() {
		// MaxTextureSize keeps width and height in static fields shared by every test, so they are
		// zeroed here before the checks and again at the end.
		MaxTextureSize.width = 0;
		MaxTextureSize.height = 0;
		MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
		// A plain Canvas is not hardware accelerated, so nothing is recorded and the width stays
		// 0.
		software.onDraw(new Canvas());
		assertEquals(0, MaxTextureSize.width);

		MaxTextureSizeLinearLayout accelerated = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
		// The Canvas reports hardware acceleration with limits of 4096 by 2048. After one draw
		// both values are recorded, and the layout has marked itself willNotDraw.
		accelerated.onDraw(new Canvas() {
			@Override public boolean isHardwareAccelerated() { return true; }
			@Override public int getMaximumBitmapWidth() { return 4096; }
			@Override public int getMaximumBitmapHeight() { return 2048; }
		});
		assertEquals(4096, MaxTextureSize.width);
		assertEquals(2048, MaxTextureSize.height);
		assertTrue(accelerated.willNotDraw());
		MaxTextureSize.width = 0;
		MaxTextureSize.height = 0;
	}
}
