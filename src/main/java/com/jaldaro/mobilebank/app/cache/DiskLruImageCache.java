/*
 * Wraps a disk LRU cache that stores image bytes and hands them back decoded as bitmaps. The
 * directory can only come from external storage, because internal storage is not allowed here. If
 * no directory or cache can be opened, the factory returns null. Each method also checks for a
 * missing cache and then does nothing or returns null or false.
 */
package com.jaldaro.mobilebank.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garvovo.androidcommons.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DiskLruImageCache {

    // --- FIELDS --- //

    private static final String TAG = DiskLruImageCache.class.getSimpleName();
    private final DiskLruCache mDiskCache;

    // --- CONSTRUCTORS --- //

    public static DiskLruImageCache instance(Context context, String cacheName, long maxByteSize, int maxFileCount) {
        final DiskLruImageCache instance = new DiskLruImageCache(context, cacheName, maxByteSize, maxFileCount);
        // Callers get null instead of an instance whose every method would do nothing.
        return (instance.mDiskCache != null) ? instance : null;
    }

    private DiskLruImageCache(Context context, String cacheName, long maxByteSize, int maxFileCount) {
        File diskCacheDir = DiskLruCache.getDiskCacheDir(context, cacheName, false);
        if (diskCacheDir != null) {
            // Negative limits are passed through unchanged, so the disk cache's defaults apply.
            mDiskCache = DiskLruCache.openCache(context, diskCacheDir, maxByteSize, maxFileCount);
        } else {
            mDiskCache = null;
        }
    }

    // --- PUBLIC METHODS --- //

    public Bitmap get(String key) {
        if (mDiskCache != null) {
            InputStream in = mDiskCache.get(key);
            if (in != null) {
                // Decoding gives null when the stored bytes are not a decodable image; the stream
                // is closed in either case before returning.
                final Bitmap result = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
                return result;
            }
        }
        return null;
    }

    public void put(String key, InputStream data) {
        if (mDiskCache != null) {
            mDiskCache.put(key, data);
        }
    }

    public void put(String key, byte[] data) {
        if (mDiskCache != null) {
            mDiskCache.put(key, data);
        }
    }

    public boolean containsKey(String key) {
        return (mDiskCache != null) ? mDiskCache.containsKey(key) : false;
    }

    public void remove(String key) {
        if (mDiskCache != null) {
            mDiskCache.remove(key);
        }
    }

    public void clearCache() {
        if (mDiskCache != null) {
            mDiskCache.clearCache();
        } else {
            Log.d(TAG, "ERROR on: clear disk cache");
        }
    }
}
