/*
 * Shows a swipeable gallery of bundled photo assets, built from parallel resource arrays of file
 * names, titles and captions, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. The pager adapter builds one PhotoViewerFragment per page and keeps weak
 * references to them by position, so the caption toggle can reach the pages that are still alive.
 * The captionsShown flag is shared by the adapter, the scroll callbacks and the menu handlers, and
 * it is saved and restored across activity recreation. Setting a wallpaper checks the storage
 * permission, copies the asset into a public pictures folder, finds or creates a media-store row
 * for the copy and offers an attach-data chooser, falling back to WallpaperManager when nothing
 * handles it. A receiver registered in onCreate and unregistered in onDestroy shows a toast when
 * the system reports a wallpaper change that this screen started directly.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery150489_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one policy object and whatever state it keeps is shared by every instance of this
     * screen and outlives each of them.
     */
    private static MivorioActivity.InterstitialPolicy interstitialHelper = new MivorioActivity.InterstitialPolicy();

    @Override
    protected final boolean checkInterstitial() {
        return interstitialHelper.check(this, "none");
    }

    @Override
    protected final boolean isDetailScreen() {
        return true;
    }

    @Override
    protected final int getThemeResourceId() {
        int themeResourceId = super.getThemeResourceId();
        // Maps each of the two unpinned detail themes to its pinned counterpart, so this screen
        // always uses a pinned layout; any other theme id is returned unchanged.
        if (themeResourceId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeResourceId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeResourceId == R.style.DetailOverrides_UnpinnedNoImage)
            themeResourceId = R.style.DetailOverrides_PinnedNoImage;
        return themeResourceId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery150489_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra
     * instead of page 0.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once, when the activity object is constructed; it gates the wallpaper menu item,
     * the wallpaper context item and setCurrentPhotoAs.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    // Name of the public pictures subdirectory that the image files are copied into
    private static final String WALLPAPER_DIR_NAME = "Levi X Eren Wallpapers";

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call and cleared when that
     * call fails or the success toast is shown, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperSetPending = false;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int savedIndex = -1;
    /**
     * Only an initial value; onCreate overwrites it from the saved state or from captionsEnabled
     * before any page is built.
     */
    private boolean captionsShown = captionsEnabled;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Runs for every ACTION_WALLPAPER_CHANGED broadcast while the activity is registered,
            // but shows the toast at most once per direct set because it clears the pending flag.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter destroys fragments for pages far from the current one and rebuilds
     * them later, so a fragment for a given position may or may not exist at any moment.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; weak references let the activity reach live fragments without
         * keeping destroyed ones in memory, and entries are cleared rather than removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // Reads the array again on each call; the titles and captions arrays are indexed by
            // the same position as the files array, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery150489_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Stays null if the resources cannot be read; otherwise the fragment gets the asset
            // path, the matching title and caption, the current caption state and the shared image
            // cache.
            PhotoViewerFragment result = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery150489_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery150489_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery150489_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Asset paths are the fixed gallery folder plus the file name, the same form
                    // getPhotoPath builds, so sharing and wallpaper code open the same asset the
                    // page displays.
                    String assetName = "Gallery150489/gallery_795109_648448_150489/" + photoFiles[position];
                    result = PhotoViewerFragment.newInstance(assetName, photoTitles[position], photoCaptions[position],
                                                  captionsShown, imageCache);
                }
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int index, Object object) {
            super.destroyItem(container, index, object);
            // Clearing the weak reference makes the caption loop in onOptionsItemSelected skip
            // this position until the page is instantiated again.
            WeakReference<Fragment> ref = fragmentRefs.get(index);
            if (ref != null)
                ref.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int index) {
            // The base class returns the fragment already held for this position or creates one
            // through getItem; either way the stored reference is replaced so it points at the
            // current fragment.
            Object fragment = super.instantiateItem(container, index);
            if (fragment != null) {
                // The cast relies on getItem producing only PhotoViewerFragment pages.
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                WeakReference<Fragment> ref = fragmentRefs.get(index);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(index, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }

    private ImageCache imageCache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupNavigationMenu();
        // A recreated activity keeps the caption state from before, defaulting to shown if the key
        // is absent; a fresh start uses captionsEnabled.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }
        // Must be obtained before setAdapter, because getItem passes imageCache into each
        // fragment.
        imageCache = ImageCache.getInstance(this);
        // Registration here is paired with unregisterReceiver in onDestroy; without that pairing
        // the receiver would outlive the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels for this screen; for example a display
        // density of 2.0 gives a 32 pixel margin.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
            getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // An absent extra or a value of -1 leaves the pager on its first page; passing false to
        // setCurrentItem jumps straight to the page with no scroll animation.
        if (useIntentIndex) {
            int intentIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                intentIndex = extras.getInt("index_position", -1);
            if (intentIndex != -1)
                pager.setCurrentItem(intentIndex, false);
        }
        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout),
                             AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Returns null when sharing is off or the index has no photo; otherwise a chooser around an
     * ACTION_SEND intent whose stream is a content URI built by appending the asset path to the
     * provider authority.
     */
    private Intent createShareIntent(int photoId) {
        Intent result = null;
        Intent intent = null;
        if (shareEnabled) {
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String sharePath = getPhotoPath(photoId);
                if (sharePath != "")
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app795109.provider.FileAssetProvider/" + sharePath));
                else
                    intent = null;
            }
            if (intent != null)
                result = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return result;
    }

    /**
     * Returns the full asset path for a valid index with a non-empty file name, and "" for a
     * negative or too-large index or a blank entry; callers treat "" as no photo.
     */
    private String getPhotoPath(int photoId) {
        String[] photos = getResources().getStringArray(R.array.Gallery150489_photo_files);
        return photoId >= 0 && photoId < photos.length && !"".equals(photos[photoId])
            ? "Gallery150489/gallery_795109_648448_150489/" + photos[photoId] : "";
    }

    /**
     * Out-of-range indexes are ignored; instantiateItem returns the existing fragment for the
     * position or builds one, and then that fragment gets the caption state.
     */
    private void refreshFragment(int fragmentIndex, boolean showCaptions, boolean refreshViews) {
        if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
            Object objectFragment = pagerAdapter.instantiateItem(pager, fragmentIndex);
            if (objectFragment != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)objectFragment;
                fragment.setCaptionsVisible(showCaptions, refreshViews);
            }
        }
    }

    @Override
    public final void onPageScrolled(int i, float v, int offsetPixels) {
        refreshFragment(i, captionsShown, false);
        refreshFragment(i + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The pager's currentView field is cleared each time a new page settles, before that
        // page's captions are refreshed.
        pager.currentView = null;
        refreshFragment(i, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Menu items for disabled features are removed from the inflated menu, while the share
        // item is added in code and shown as an action.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.captions:
                // Only the current page is refreshed with refreshViews true; other live pages get
                // the new flag without a view refresh, and pages built later pick it up in
                // getItem.
                captionsShown = !captionsShown;
                int currentItem = pager.getCurrentItem();
                refreshFragment(currentItem, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // Positions whose fragment was destroyed or collected have a cleared or
                    // missing reference and are skipped.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    Fragment objectFragment = ref != null ? ref.get() : null;
                    if (i != currentItem && objectFragment != null) {
                        PhotoViewerFragment otherFragment = (PhotoViewerFragment)objectFragment;
                        otherFragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;
            case R.id.share:
                // The share intent is built for whichever page is showing when the item is tapped.
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Set to 2 before any request, matching the literal 2 that onRequestPermissionsResult handles.
     */
    private int storagePermissionRequestCode;

    /**
     * There are three outcomes: with the permission already granted the photo is set at once;
     * after an earlier refusal a dialog explains the need and requests only on OK; otherwise the
     * system request is shown directly, and its answer arrives in onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        storagePermissionRequestCode = 2;
        // Check if we have the permission needed for saving a file external to our managed area
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            // We do not have the needed permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Explain why the permission is needed and prompt the user for permission if they confirm
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Cancel does nothing, so the flow ends without a permission request
                            // or a wallpaper change.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery150489_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                                break;
                        }
                    }
                };
                AlertDialog dialog =
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .create();
                dialog.show();
            } else {
                // Prompt the user for permission
                ActivityCompat.requestPermissions(this,
                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                  2);
            }
        } else {
            // We have the needed permission
            setCurrentPhotoAs(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first grant result is checked; an empty
        // array means the request was cancelled and nothing happens.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted; proceed with setting the photo
                    setCurrentPhotoAs(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Set the title for the context menu dialog
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The items are told apart by group id (1 for wallpaper, 3 for share) while every item id
        // is 0, so onContextItemSelected switches on the group.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        // If the pager reports -1 as its current item, every selection goes to the base class.
        int currentPhotoId = pager.getCurrentItem();
        if (currentPhotoId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    result = true;
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    result = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentPhotoId);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else
            result = super.onContextItemSelected(item);
        return result;
    }

    /**
     * With GINGERBREAD or later, or when WallpaperSupport reports set-as support, the photo is
     * copied to public storage and offered through an attach-data chooser; otherwise the asset is
     * streamed straight into WallpaperManager.
     */
    private void setCurrentPhotoAs(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsSetAs()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        // Passes wallpaperEnabled, which is true inside this branch, so the copy
                        // is given the wallpaper file name.
                        Uri copiedFileUri = copyPhotoToPictures(index, wallpaperEnabled);
                        if (copiedFileUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File copiedFile = new File(copiedFileUri.getPath());
                        String copiedPath = copiedFile.getAbsolutePath();
                        Uri uri = null;
                        // Looks for an existing media-store row whose DATA column equals the
                        // copy's absolute path; for example an _ID of 42 gives the URI
                        // EXTERNAL_CONTENT_URI/42.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                                new String[]{MediaStore.Images.Media._ID},
                                                                MediaStore.Images.Media.DATA + "=? ",
                                                                new String[]{copiedPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (copiedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, copiedPath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed after both branches, whether or not a row was
                        // found.
                        if (cursor != null)
                            cursor.close();
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app picked in the chooser read the
                            // media-store entry for the photo.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Analytics.logLabeledEvent("Photo", "Set picture as", photoPath);
                            Analytics.logEvent("Photo", "Set picture as");
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no activity can handle the chooser; the direct
                                // set below streams the asset itself and does not use the copy.
                                if (WallpaperSupport.canHandleFallback())
                                    WallpaperSupport.handleFallback(this);
                                else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows triggers the success toast;
                                                // reset on failure so a later unrelated change does
                                                // not.
                                                wallpaperSetPending = true;
                                                InputStream stream = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    // The asset stream is closed in finally even when
                                                    // setStream throws.
                                                    stream.close();
                                                }
                                                Analytics.logLabeledEvent("Photo", "Set as wallpaper", photoPath);
                                                Analytics.logEvent("Photo", "Set as wallpaper");
                                            } catch (IOException ex) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    // On this path no copy or media-store entry is made; the asset goes directly
                    // to WallpaperManager.
                    if (photoPath != "") {
                        try {
                            wallpaperSetPending = true;
                            InputStream stream = getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(stream);
                            } finally {
                                stream.close();
                            }
                            Analytics.logLabeledEvent("Photo", "Set as wallpaper", photoPath);
                            Analytics.logEvent("Photo", "Set as wallpaper");
                        } catch (IOException ex) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a file URI for the copy, or null when the index has no photo or the copy fails.
     * Copy errors are logged.
     */
    private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
        // Copy the photo asset to the public pictures directory and return the Uri of the copy
        File file = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                // Uri.parse on the relative asset path lets getLastPathSegment return just the
                // file name, such as "x.png".
                String filename = assetUri.getLastPathSegment();
                String defaultExtension = filename.substring(filename.lastIndexOf("."));

                // A wallpaper copy is named "wallpaper" plus the asset's extension, so "x.png"
                // becomes "wallpaper.png", and buildUniqueFileUri adds a number if that name is
                // taken.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        defaultExtension = ".jpg";
                    } else {
                        defaultExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        defaultExtension = ".jpg";
                    }
                }
                // See if the platform supports getting a public pictures directory
                File directory = null;
                // Uses the standard public pictures directory from FROYO onward, and on older
                // versions a "Pictures" folder at the root of external storage; either way the
                // gallery's own subfolder is added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + WALLPAPER_DIR_NAME);
                }
                else {
                    directory = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + "Pictures"
                                            + File.separator + WALLPAPER_DIR_NAME);

                }
                // The mkdirs result is not checked. A failure surfaces as an IOException from the
                // copy, which is logged and gives a null result.
                if (directory != null && !directory.exists())
                    directory.mkdirs();
                String filePath = null;
                Uri result = null;
                if (directory != null) {
                    String directoryPath = directory.getAbsolutePath();
                    if (directoryPath != null)
                        filePath = buildUniqueFileUri(directoryPath, filename, defaultExtension);
                }
                if (filePath != null) {
                    result = Uri.parse(filePath);
                    if (result != null)
                        file = new File(result.getPath());
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; for any other asset it throws, which lands in the catch below
                        // and gives a null result.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // Add the picture information to the content provider
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                        return null;
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Tries the plain name first and then appends 1, 2, 3 and so on until a name is free; for
     * example, if wallpaper.jpg and wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
     */
    private static String buildUniqueFileUri(String directoryPath, String filename,
                                                String defaultExtension) {
        String fileResult = filename + defaultExtension;
        File file = new File(directoryPath, fileResult);
        int filenameAddition = 0;
        while (file.exists()) {
            ++filenameAddition;
            fileResult = filename + filenameAddition + defaultExtension;
            file = new File(directoryPath, fileResult);
        }
        return ContentResolver.SCHEME_FILE + "://" + directoryPath + File.separator
                    + fileResult;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; an empty asset gives an empty file, and
     * any IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd,
                                        File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead = -1;
            do {
                bytesRead = inputStream.read(buffer);
                if (bytesRead != -1)
                    outputStream.write(buffer, 0, bytesRead);
            } while (bytesRead != -1);
            // Each stream is nulled after a successful close so the finally block does not close
            // it again; after an error the finally block closes whichever streams are still open.
            inputStream.close();
            inputStream = null;
            outputStream.close();
            outputStream = null;
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        }
        finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read back
        // with a default of true.
        if (outState != null)
            outState.putBoolean("CaptionState", captionsShown);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The flag is assigned before super runs, so it is already in place while the base class
        // restores its state.
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
