/*
 * Shows a grid of square photo thumbnails listed in a string-array resource and lets the user open
 * a photo, share it, or use it as wallpaper. PhotoAdapter turns each array entry into an asset
 * path and asks ImageCache for a thumbnail. A tap passes the adapter position to onItemClick,
 * which starts the content activity. A long press builds a context menu whose item id is that
 * position and whose group id picks the action. The wallpaper action may first go through the
 * storage permission prompt, with pendingPhotoIndex carrying the choice to
 * onRequestPermissionsResult. wallpaperSetPending links the direct wallpaper write to the
 * receiver's confirmation toast.
 */
package com.mivorio.dev648448.app795109;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery150489 extends MivorioActivity implements ItemClickListener {

	/**
	 * Both flags are static so the static nested view holder can read them when it decides whether
	 * to attach a context menu and which entries to add; wallpaperEnabled is computed once, when
	 * the class loads.
	 */
	private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	@Override protected final boolean isHomeActivity() { return false; }

	@Override protected final boolean isSettingEnabled() { return settingChecker.isEnabled(this, "none"); }
	private static MivorioActivity.SettingChecker settingChecker = new MivorioActivity.SettingChecker();

	@Override protected final String getActivityType() { return "Photo Index"; }
	@Override protected final String getActivityTitle() { return getString(R.string.Gallery150489_activity_title); }

	@Override public final String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }

	@Override protected final void setContentLayout() { setContentView(R.layout.photo_index_main); }

	/**
	 * -1 means not yet known; onCreate fills it from MenuHandler only while it still holds -1.
	 */
	int initialIndex = -1;
	private int lastIndex = -1;

	/**
	 * Set to true just before a direct WallpaperManager write and cleared on IOException or by the
	 * receiver, so the success toast follows only a write started here and shows once.
	 */
	private boolean wallpaperSetPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	
	/**
	 * A non-static inner class so it can read and clear the activity's pending flag when the
	 * system reports any wallpaper change.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) { Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show(); wallpaperSetPending = false;}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //Monitor for wallpaper changed notifications.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		this.registerReceiver(wallpaperReceiver, wallpaperFilter);


		if (initialIndex == -1){
			initialIndex = MenuHandler.getActivityIndex(this);
		}

		setupNavigationMenu();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			//Calculate the width and number of desired columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if (spanCount < (double) display.getWidth() / thumbnailSize) { spanCount++; }
			thumbnailSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			// layoutType starts as grid; the linear case and the default both give a single
			// column.
			switch(layoutType){
				case LAYOUT_TYPE_GRID:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				case LAYOUT_TYPE_LINEAR:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			// Spacing is added only for the grid layout.
			switch (layoutType) { case LAYOUT_TYPE_GRID: recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F)); break;}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adTop = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdManager.loadBanner(this, adTop, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	private int layoutType = LAYOUT_TYPE_GRID;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int thumbnailSize = 0;
	private int spanCount = 0;
	PhotoAdapter adapter;


	private static final int LAYOUT_TYPE_LINEAR = 0;
	private static final int LAYOUT_TYPE_GRID = 1;

	/**
	 * Static nested adapter; the list of photo names is read once in the constructor and the item
	 * count is that array's length.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;
		Resources resources;
		String[] photoFiles;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces each thumbnail to a square whose side is the cell width computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}


			private ItemClickListener listener;

			/**
			 * The position is read at click time, so it reflects the holder's current place in the
			 * adapter.
			 */
			@Override public final void onClick(View v) { if (listener != null) { listener.onItemClick(getAdapterPosition()); } }



			//region Context Menu

			private static final int MENU_GROUP_WALLPAPER = 1;
			/**
			 * These group ids must match the activity's MENU_GROUP constants, because
			 * onContextItemSelected dispatches on them.
			 */
			private static final int MENU_GROUP_SHARE = 3;

			/**
			 * The adapter position is stored as the menu item id; onContextItemSelected reads it
			 * back as the photo index.
			 */
			@Override public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) { menu.add(MENU_GROUP_WALLPAPER, pos, Menu.NONE, R.string.photo_context_menu_wallpaper); }
				if (shareEnabled) { menu.add(MENU_GROUP_SHARE, pos, Menu.NONE, R.string.photo_context_menu_share); }
			}

		}



		private final LayoutInflater inflater;
		private int thumbSize;
		private ItemClickListener listener;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(view, thumbSize, listener);
		}

		/**
		 * Field initializers run before the constructor body, so this id is already set when the
		 * constructor reads the array.
		 */
		int photoIndexArray = R.array.Gallery150489_photo_index_files;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The tag is set to the asset path before the cache lookup and cleared only when a
				// cached drawable is applied at once; when the lookup returns null the tag stays,
				// and the task gets the same view and path.
				String thumbFilename = "Gallery150489/gallery_795109_648448_150489/" + photoFiles[position];
				ThumbnailTask asyncTask = new ThumbnailTask(viewHolder.thumbnail, thumbFilename);


				viewHolder.thumbnail.setTag(thumbFilename);

				// A non-null result is a cached drawable shown immediately; on null the image is
				// left to the task.
				BitmapDrawable drawable = imageCache.loadBitmap(thumbFilename, asyncTask);
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArray);
			thumbSize = thumbnailSize;

			this.listener = listener;
		}
	}

    //region Context menu

	static final private int MENU_GROUP_WALLPAPER = 1;
	static final private int MENU_GROUP_SHARE = 3;

	private static final int FILE_WRITE_PERMISSION_REQUEST_CODE_FOR_WALLPAPER = 2;

	/**
	 * The item id carries the photo position (-1 falls through to the superclass) and the group id
	 * selects wallpaper or share.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean success = true;
		// This position comes from the thumbnail array but is used to index the photo_files array,
		// so both arrays must list the same photos in the same order.
		int photoIndex = item.getItemId();
		if (photoIndex != -1) {

			switch (item.getGroupId()) {
				case MENU_GROUP_WALLPAPER:
					if (wallpaperEnabled) {
                        // Both values are stored before any prompt because the dialog callback and
                        // onRequestPermissionsResult run later and need them.
                        pendingRequestCode = FILE_WRITE_PERMISSION_REQUEST_CODE_FOR_WALLPAPER;
						pendingPhotoIndex = photoIndex;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog requests permission only on the positive
                            // button; cancel does nothing, so no wallpaper is set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String permissionRequestString = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){
                                    @Override
									public final void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery150489.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;
                                        }
                                    }
                                };

                                AlertDialog dialog = new AlertDialog.Builder(this)
                                        .setMessage(permissionRequestString)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create();
                                dialog.show();

                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_WRITE_PERMISSION_REQUEST_CODE_FOR_WALLPAPER);
                            }

                        } else {
                            // Permission is already held, so the wallpaper flow starts
                            // immediately.
                            setPhotoAs(pendingPhotoIndex);
                        }
					}
					break;

				case 2:
					// Nothing to do for this group
					break;

				case MENU_GROUP_SHARE:
					if (shareEnabled) {
						Intent shareIntent = null;

						if (shareEnabled) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String photoFileName = this.getPhotoPath(photoIndex);
							// A blank photo_files entry gives an empty path, leaving shareIntent
							// null so nothing is started.
							if (photoFileName != "") {
								final String AUTHORITY = "com.mivorio.dev648448.app795109.provider.FileAssetProvider";
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + AUTHORITY + "/" + photoFileName));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						}

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
					}
					break;

				default:
					success = super.onContextItemSelected(item);
			}
		} else {
			success = super.onContextItemSelected(item);
		}
		return success;
	}

	private int pendingPhotoIndex;
    int pendingRequestCode;
    /**
     * Only request code 2 is handled here; a cancelled request gives empty arrays and a denial
     * leaves the first result not granted, so in both cases the wallpaper is not set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case FILE_WRITE_PERMISSION_REQUEST_CODE_FOR_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(pendingPhotoIndex);
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

	//endregion Context menu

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
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	//region Options menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	//endregion Options menu


	//region Utilities

	private String getPhotoPath(int assetPosition) {
		// Maps a position to a full asset path, e.g. entry "a.jpg" becomes
		// "Gallery150489/gallery_795109_648448_150489/a.jpg"; a blank entry returns "", and a
		// position past the array end throws ArrayIndexOutOfBoundsException.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery150489_photo_files);

		
		return (!"".equals(photoFiles[assetPosition])) ? "Gallery150489/gallery_795109_648448_150489/" + photoFiles[assetPosition] : "";
	}

	/**
	 * Writes the asset straight to WallpaperManager on old platforms that lack a set-as handler;
	 * otherwise copies the photo to shared storage and offers it through an ATTACH_DATA chooser.
	 */
	private void setPhotoAs(int photoIndex) {
		String photoFileName;

		if (!wallpaperEnabled) { return; }

		// The legacy path is taken only below API 9 and when WallpaperSupport reports no set-as
		// support.
		boolean useLegacyMethod = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.supportsSetAs();

		if (useLegacyMethod) {
			photoFileName = this.getPhotoPath(photoIndex);
			if (photoFileName != "") {
				try {
					// Set before setStream so the wallpaper-changed broadcast triggered by this
					// write finds it and shows the toast.
					wallpaperSetPending = true;
					InputStream photo = getResources().getAssets().open(photoFileName);
					try {
						WallpaperManager.getInstance(this).setStream(photo);
					} finally {
						photo.close();
					}
					// Analytics is logged only after a write without IOException, since the catch
					// skips these lines.
					Analytics.logLabeledEvent("Photo", "Set as wallpaper", photoFileName);
					Analytics.logEvent("Photo", "Set as wallpaper");
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}else if (wallpaperEnabled) {
			photoFileName = this.getPhotoPath(photoIndex);
			if (photoFileName != "") {
				Uri targetUri = null;

                //Copy the photo into the pictures folder
                Uri copiedUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
                if (copiedUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File finalFile = new File(copiedUri.getPath());
                String finalFileName = finalFile.getAbsolutePath();

                //Look up the copy in the media store, or insert it
				ContentResolver cr = getContentResolver();
				String[] projection = new String[] { MediaStore.Images.Media._ID };
				String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
				String[] selectionArgs = new String[] { finalFileName };
				Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				}else if (finalFile.exists()){
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, finalFileName);
					targetUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null) {
					cursor.close();
				}

				// With no media-store URI the method ends without a toast.
				if (targetUri != null){
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(targetUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The chooser's target app receives read and write access to the media-store
					// URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Analytics.logLabeledEvent("Photo", "Set picture as", photoFileName);
					Analytics.logEvent("Photo", "Set picture as");

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex){
						// When no activity handles the chooser, WallpaperSupport's fallback is
						// used if it has one; otherwise the asset is written directly as
						// wallpaper, as on the legacy path.
						if (WallpaperSupport.canHandleFallback()) {
							WallpaperSupport.handleFallback(this);
						} else {
							//No activity can take the image, so set it directly as wallpaper
							try {
								if (photoFileName != "") {
									try {
										wallpaperSetPending = true;
										InputStream photo = getResources().getAssets().open(photoFileName);
										try {
											WallpaperManager.getInstance(this).setStream(photo);
										} finally {
											photo.close();
										}
										Analytics.logLabeledEvent("Photo", "Set as wallpaper", photoFileName);
										Analytics.logEvent("Photo", "Set as wallpaper");
									} catch (IOException e) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e) {
							}
						}
					}
				}
			}
		}
	}

	private Uri copyPhotoToPictures(int selectedItem, boolean isWallpaper) {
		File copiedFile = null;
		Uri photoUri = null;
		String selectedImage = getPhotoPath(selectedItem);

		if (selectedImage != ""){
			photoUri = Uri.parse(selectedImage);
			if (photoUri != null){
				String fileName = photoUri.getLastPathSegment();
				String fileExt = fileName.substring(fileName.lastIndexOf("."));

				// For wallpaper the base name is replaced but the extension kept, so "sunset.png"
				// becomes "wallpaper.png" (or "wallpaper1.png" if that is taken); asset copies
				// keep their own name.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileExt = ".jpg";
					} else {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}else{ //asset photo
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExt = ".jpg";
					}
				}

                File destinationDirectory;
				// From API 8 the standard public Pictures directory is used; older builds form the
				// same location by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                     destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Levi X Eren Wallpapers");
				}else{
					destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Levi X Eren Wallpapers");
				}

                if (!destinationDirectory.exists())
                {
                    destinationDirectory.mkdirs();
                }

                String destinationPath = destinationDirectory.getAbsolutePath();
				String outputUri = null;
                if (destinationPath != null){
                    outputUri = buildUniqueFileUri(destinationPath, fileName, fileExt);
                }

                Uri copiedUri = null;
                if (outputUri != null) {
                    copiedUri = Uri.parse(outputUri);
                    if (copiedUri != null) {
                        copiedFile = new File(copiedUri.getPath());
                    }
                }

            	if (copiedFile != null) {
					try {
						// openFd works only on assets stored uncompressed in the package; for a
						// compressed asset it throws FileNotFoundException, an IOException, and
						// the method returns null.
						copyAssetToFile(getResources().getAssets().openFd(selectedImage), copiedFile);
						// Asks the media scanner to index the new file so galleries and the
						// media-store query can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri));
						return copiedUri;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				// Reached only when no destination file was formed, and in that case copiedUri is
				// null as well.
				return copiedUri;
            }
        }
		return null;
	}

    /**
     * Appends 1, 2, ... until a free name is found, e.g. with wallpaper.jpg and wallpaper1.jpg
     * present it returns .../wallpaper2.jpg.
     */
    private static String buildUniqueFileUri(String root, String name, String ext) {
        String fname = name + ext;
        File desFile = new File(root, fname);
        int count = 0;
        while (desFile.exists()) {
            count++;
            fname = name + count + ext;
            desFile = new File(root, fname);
        }

        return "file://" + root + File.separator + fname;
    }


	/**
	 * Streams the asset in 8 KB chunks; closing the buffered output stream flushes the last
	 * partial buffer. Errors are printed and rethrown so the caller can return null.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] data = new byte[8192];
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
			int count;

			while ((count = inputStream.read(data)) != -1) {
				outputStream.write(data, 0, count);
			}
		} catch(IOException ex){
			ex.printStackTrace();
			throw ex;
		} finally{
			try {
				if(inputStream != null) inputStream.close();
				if(outputStream != null) outputStream.close();
			} catch(IOException ex){
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	//endregion Utilities

	@Override public final void onItemClick(int position) {
		try {
			Class<?> contentActivity = Class.forName("com.mivorio.dev648448.app795109.Gallery150489_Content");

			Intent intent = new Intent(this, contentActivity) ;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException ex) {

		}
	}

}
