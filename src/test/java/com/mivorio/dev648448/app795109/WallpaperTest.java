/*
 * Tests setting a photo as wallpaper. The viewer and the index ask for external-storage write
 * permission, showing a rationale dialog first when the system asks for one. They then copy the
 * photo into an app folder under the public Pictures directory, using a name no earlier copy took,
 * and offer an ACTION_ATTACH_DATA chooser for the copy's MediaStore row. When no activity can take
 * that chooser, the photo goes to WallpaperManager instead, and a toast shows once on the change
 * broadcast. RecordingWallpaperManager shadows WallpaperManager for every test here.
 */
package com.mivorio.dev648448.app795109;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest {
	/** Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks. */
	@Implements(WallpaperManager.class)
	public static class RecordingWallpaperManager {
		/**
		 * Holds the bytes of the last stream given to setStream. It is static and is never cleared
		 * between tests.
		 */
		static byte[] wallpaper;

		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
			wallpaper = ShareTest.read(data);
			return 1;
		}
	}

	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static final String PHOTO_1 = "Gallery150489/gallery_795109_648448_150489/photo_1.jpg";

	/**
	 * Where a copy with the given name is expected, for example "wallpaper1.jpg" for the second
	 * copy.
	 */
	private static File copy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Levi X Eren Wallpapers/" + name);
	}

	/**
	 * Checks that a storage request was made and that no copy exists yet. It then grants the
	 * permission and delivers the result with the same request code, which is what starts the
	 * copy.
	 */
	private static void assertAsksForStorage(Activity activity) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertNotNull(request);
		assertArrayEquals(STORAGE, request.requestedPermissions);
		assertFalse(copy("wallpaper.jpg").exists());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
	}

	/** The chooser of ACTION_ATTACH_DATA for the copy's MediaStore row. */
	private static void assertSetAsChooser(Activity activity) {
		// Consumes the next started activity. The attach Uri must be a row under the external
		// images content Uri, meaning that prefix followed by "/".
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void viewerAsksForStorageThenCopiesEachTimeUnderANewName() throws Exception {
		Gallery150489_Content viewer = PhotoViewerTest.openViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertAsksForStorage(viewer);
		// The viewer opened at position 1, so the copy must hold photo_2's bytes.
		assertArrayEquals(ShareTest.asset(ShareTest.PHOTO_2), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
		assertSetAsChooser(viewer);

		View photo = viewer.pagerAdapter.fragmentRefs.get(1).get().getView().findViewById(R.id.photo);
		// The permission is already granted, so no request comes. Because "wallpaper.jpg" exists,
		// the second copy is named "wallpaper1.jpg".
		assertTrue(ShareTest.chooseFromLongPressMenu(viewer, photo, R.string.photo_context_menu_wallpaper));
		assertArrayEquals(ShareTest.asset(ShareTest.PHOTO_2), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
		assertSetAsChooser(viewer);
	}

	@Test
	public void indexExplainsWhyBeforeItAsksForStorage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With a rationale wanted, the long press must show a dialog and make no permission
		// request until its positive button is clicked.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		Gallery150489 index = Robolectric.buildActivity(Gallery150489.class).setup().visible().get();
		assertTrue(ShareTest.chooseFromLongPressMenu(index, ShareTest.indexItem(index, 0), R.string.photo_context_menu_wallpaper));
		assertTrue(shadowOf(index).getLastRequestedPermission() == null);

		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the click's queued work run before the permission request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertAsksForStorage(index);
		// Index position 0 corresponds to photo_1.
		assertArrayEquals(ShareTest.asset(PHOTO_1), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
		assertSetAsChooser(index);
	}

	@Test
	public void withNothingToTakeItThePhotoGoesToWallpaperManagerAndTheToastShowsOnce() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted up front, so no request is made. checkActivities(true) makes
		// starting an intent that no activity resolves fail, which sends the photo to
		// WallpaperManager instead of a chooser.
		shadowOf(app).grantPermissions(STORAGE);
		shadowOf(app).checkActivities(true);
		Gallery150489_Content viewer = PhotoViewerTest.openViewer(0).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertArrayEquals(ShareTest.asset(PHOTO_1), RecordingWallpaperManager.wallpaper);

		// Two change broadcasts must still yield exactly one toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
