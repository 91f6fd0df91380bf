/*
 * Exposes files from the app's assets through content URIs, where the URI path without its leading
 * slash is the asset name. A query returns a one-row cursor with the name, the size when it could
 * be read, a MIME type and a data column. openAssetFile and openTypedAssetFile hand back the
 * asset's descriptor, or throw FileNotFoundException with a localized message. Insert, update and
 * delete change nothing, and every type is reported as image/jpeg.
 */
package com.mivorio.dev648448.app795109;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the app's assets.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // Drops the leading slash: a path of "/img/a.jpg" becomes the asset name "img/a.jpg".
        String path = uri.getPath().substring(1);
        AssetFileDescriptor fd = null;

        long fileSize = 0L;
        if(path != null) {
            try {
                // AssetManager.openFd only succeeds for assets stored uncompressed. Any
                // IOException is swallowed, which leaves fileSize at 0.
                fd = assets.openFd(path);
                if (fd != null) {
                    fileSize = fd.getLength();
                    // Only the length is needed, so the descriptor is closed right away.
                    fd.close();
                }
            } catch (IOException ignored) {
            }
        }

        String[] cols = null;
        // A size of 0, whether from a failed open or an empty asset, leaves the SIZE column out
        // entirely.
        if(fileSize == 0L) {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        } else {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }
        MatrixCursor cursor = new MatrixCursor(cols);

        if(fileSize == 0L) {
            // Both the display name and the data column use the last path segment. For "img/a.jpg"
            // that is "a.jpg".
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type is fixed and does not depend on the URI.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Descriptors are served by openAssetFile below. That method is overridden, so it does not
        // fall back to this one.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored, and the asset is opened the same way for any mode.
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(getUnableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // The requested mimeType and opts are ignored, and this behaves like openAssetFile.
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(getUnableToOpenMessage(uri));
    }

    private static String getUnableToOpenMessage(Uri uri) {
        // The message comes from the application-wide string resource, with the URI as its format
        // argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

}
