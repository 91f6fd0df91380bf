/*
 * Tests sharing a photo from the index grid's long-press menu and from the viewer's options and
 * long-press menus, plus the content provider that serves asset files for those shares. Every
 * share must start an ACTION_CHOOSER wrapping an image/jpeg ACTION_SEND whose stream is PROVIDER
 * followed by the asset path. The helpers for menus, grid items and reading streams or assets are
 * also used by WallpaperTest.
 */
package com.mivorio.dev648448.app795109;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Asset path of the photo at position 1, both in the index grid and in the viewer.
	 */
	static final String PHOTO_2 = "Gallery150489/gallery_795109_648448_150489/photo_2.jpg";
	/**
	 * The asset path is appended verbatim, so the shared Uri is this prefix plus, for example,
	 * PHOTO_2.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev648448.app795109.provider.FileAssetProvider/";

	/** Long-presses the view and picks the menu item with the given title. */
	static boolean chooseFromLongPressMenu(Activity activity, View view, int title) {
		// The view fills a fresh context menu as a real long press would. The first item whose
		// title equals the given string resource is passed to onContextItemSelected, and the
		// helper returns whatever that method returns.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (activity.getString(title).equals(item.getTitle().toString())) {
				return activity.onContextItemSelected(item);
			}
		}
		// No item with that title fails the calling test.
		throw new AssertionError("no such item in the long-press menu");
	}

	static View indexItem(Gallery150489 index, int position) {
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		// findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
		// index activity must already be visible.
		return grid.findViewHolderForAdapterPosition(position).itemView;
	}

	private static Uri sharedStream(Activity activity) {
		// getNextStartedActivity removes the intent it returns. Each call therefore checks the
		// next share, which is why the viewer test can check two shares in a row.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1, then closes the stream. The whole
		// content ends up in memory.
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	@Test
	public void indexLongPressSharesThePhotosContentUri() {
		Gallery150489 index = Robolectric.buildActivity(Gallery150489.class).setup().visible().get();
		// The grid item at position 1 must share PHOTO_2.
		assertTrue(chooseFromLongPressMenu(index, indexItem(index, 1), R.string.photo_context_menu_share));
		assertEquals(Uri.parse(PROVIDER + PHOTO_2), sharedStream(index));
	}

	@Test
	public void viewerSharesTheCurrentPhotoFromItsMenuAndLongPressMenu() {
		Gallery150489_Content viewer = PhotoViewerTest.openViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertEquals(Uri.parse(PROVIDER + PHOTO_2), sharedStream(viewer));

		// Long-presses the ImageView of the current page, position 1.
		View photo = viewer.pagerAdapter.fragmentRefs.get(1).get().getView().findViewById(R.id.photo);
		assertTrue(chooseFromLongPressMenu(viewer, photo, R.string.photo_context_menu_share));
		assertEquals(Uri.parse(PROVIDER + PHOTO_2), sharedStream(viewer));
	}

	@Test
	public void providerAnswersForTheSharedPhoto() throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse(PROVIDER + PHOTO_2);
		byte[] bytes = asset(PHOTO_2);

		// With a null projection the provider must return a row with display name, size, MIME type
		// and DATA. DATA holds only the file name, and SIZE equals the asset's byte count.
		Cursor cursor = resolver.query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		cursor.close();
		assertEquals("image/jpeg", resolver.getType(uri));

		AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
		assertArrayEquals(bytes, read(file.createInputStream()));
		AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
		assertArrayEquals(bytes, read(typed.createInputStream()));
	}

	@Test
	public void providerRefusesAPathThatIsNoAsset() {
		Context context = RuntimeEnvironment.getApplication();
		// The path lies in the gallery folder but names no asset. The FileNotFoundException
		// message must be unable_to_open_file formatted with the full Uri.
		Uri uri = Uri.parse(PROVIDER + "Gallery150489/none.jpg");
		try {
			context.getContentResolver().openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}
}
