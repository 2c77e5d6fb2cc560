package com.jaldaro.mobilebank.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Sizes and places for the image caches (ImageManager, DiskLruCache).
 */
public final class CacheUtils {

    // Constructors

    private CacheUtils() {
        // Do nothing
    }

    // Public methods

    /**
     * Bytes the bitmap's pixels take in memory.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache folder on external storage, or null when there is none.
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Bytes free for this app on the file system that holds the path.
     */
    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
