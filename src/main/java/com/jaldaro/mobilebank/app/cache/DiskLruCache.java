/*
 * Stores byte streams as files in one directory, one file per key, and keeps an in-memory index
 * from key to file path ordered by access, so the least recently used entries can be evicted. Each
 * put writes the file, indexes it and then trims the cache by entry count and total bytes. A
 * lookup that misses the index falls back to the file the key would map to and adopts it into the
 * index, so files left from earlier instances stay reachable. Public methods lock on the index
 * map, which also guards the two counters.
 */
package com.jaldaro.mobilebank.app.cache;

import android.content.Context;
import android.text.TextUtils;

import com.jaldaro.mobilebank.util.CacheUtils;
import com.garvovo.androidcommons.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLruCache {

    // --- CONSTANTS --- //

    private static final String TAG = DiskLruCache.class.getSimpleName();

    /**
     * Only files whose names start with this prefix count as cache files, both when paths are
     * built and when the directory is cleared.
     */
    private static final String CACHE_FILENAME_PREFIX = "cache_";

    /**
     * Caps evictions per flush, so one put removes at most four entries even if a limit is still
     * exceeded afterwards.
     */
    private static final int MAX_REMOVALS = 4;
    private static final int INITIAL_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75F;

    // in bytes
    private static final long MAX_CACHE_BYTE_SIZE = 10 * 1024 * 1024; // 10MiB maximum used cache space
    /**
     * Default entry-count limit, used when openCache is given a negative item limit.
     */
    private static final int MAX_CACHE_ITEM_SIZE = 64;

    // --- FIELDS --- //

    private int cacheSize = 0;
    /**
     * Running total of indexed file lengths, raised in the private put and lowered on eviction and
     * removal; files that were never indexed are not counted.
     */
    private int cacheByteSize = 0;

    private int mMaxCacheItemSize = MAX_CACHE_ITEM_SIZE;
    private long mMaxCacheByteSize = MAX_CACHE_BYTE_SIZE;

    private final File mCacheDir;
    /**
     * The third constructor argument true makes iteration follow access order, so the first entry
     * is the least recently read or written; the synchronized wrapper is also the lock every
     * public method takes.
     */
    private final Map<String, String> mLinkedHashMap =
            Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));

    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };

    // --- CONSTRUCTORS --- //

    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize, int maxItemSize) {
        // Creates the directory if needed; the isDirectory and canWrite checks below decide
        // whether that worked.
        if (!cacheDir.exists()) cacheDir.mkdirs();

        // A negative limit selects the default, 10 MiB for bytes and 64 for items; zero is kept as
        // a real limit.
        if (maxByteSize < 0) {
            maxByteSize = MAX_CACHE_BYTE_SIZE;
        }
        if (maxItemSize < 0) {
            maxItemSize = MAX_CACHE_ITEM_SIZE;
        }

        // The device must have strictly more usable space than the byte limit, otherwise no cache
        // is built and the caller gets null.
        if (cacheDir.isDirectory() && cacheDir.canWrite() && CacheUtils.getUsableSpace(cacheDir) > maxByteSize) {
            return new DiskLruCache(cacheDir, maxByteSize, maxItemSize);
        }

        return null;
    }

    public static DiskLruCache openCache(Context context, String cacheName) {
        final File cacheDir = getDiskCacheDir(context, cacheName, false);
        if (cacheDir == null) {
            return null;
        }
        // Minus one for both limits selects the defaults.
        return openCache(context, cacheDir, -1, -1);
    }

    private DiskLruCache(File cacheDir, long maxCacheByteSize, int maxCacheItemSize) {

        mCacheDir = cacheDir;
        mMaxCacheByteSize = maxCacheByteSize;
        mMaxCacheItemSize = maxCacheItemSize;
    }

    // --- PUBLIC METHODS --- //

    public void put(String key, InputStream data) {
        synchronized (mLinkedHashMap) {
            try {
                String cacheFilePath = createFilePath(mCacheDir, key);
                remove(key);
                // Any previous entry for the key is removed first; the new entry is indexed only
                // after the whole stream has been copied to the file.
                if (writeStreamToFile(data, cacheFilePath)) {
                    put(key, cacheFilePath);
                    flushCache();
                }
            } catch (IOException e) {
                Logger.e(TAG, "Error in put: " + e.getMessage());
            }
        }
    }

    public void put(String key, byte[] data) {
        synchronized (mLinkedHashMap) {
            try {
                // Wrapping the array lets the byte form follow the same write, index and flush
                // steps as the stream form.
                ByteArrayInputStream inStream = new ByteArrayInputStream(data);
                String cacheFilePath = createFilePath(mCacheDir, key);
                remove(key);
                if (writeStreamToFile(inStream, cacheFilePath)) {
                    put(key, cacheFilePath);
                    flushCache();
                }
            } catch (IOException e) {
                Logger.e(TAG, "Error in put: " + e.getMessage());
            }
        }
    }

    /**
     * Re-putting an indexed key does not subtract the old length here, which is why the public
     * puts call remove first; the file's current length on disk is added to the byte total.
     */
    private void put(String key, String cacheFilePath) {
        mLinkedHashMap.put(key, cacheFilePath);
        cacheSize = mLinkedHashMap.size();
        cacheByteSize += new File(cacheFilePath).length();
    }

    private void flushCache() {
        Map.Entry<String, String> eldestEntry;
        File eldestFile;
        long eldestFileSize;
        int count = 0;

        // With the defaults, a put that brings the index to 65 entries removes one eldest entry
        // and stops at 64; with 11 MiB held in 1 MiB files, one removal brings the total to 10
        // MiB, which is no longer above the limit.
        while (count < MAX_REMOVALS && !mLinkedHashMap.isEmpty() && (cacheSize > mMaxCacheItemSize || cacheByteSize > mMaxCacheByteSize)) {
            // Because the map is access-ordered, the first entry is the least recently accessed
            // one.
            eldestEntry = mLinkedHashMap.entrySet().iterator().next();
            eldestFile = new File(eldestEntry.getValue());
            // The length is read before deletion, since a deleted file reports a length of zero.
            eldestFileSize = eldestFile.length();
            mLinkedHashMap.remove(eldestEntry.getKey());
            eldestFile.delete();
            cacheSize = mLinkedHashMap.size();
            cacheByteSize -= eldestFileSize;
            count++;
        }
    }

    public InputStream get(String key) {
        synchronized (mLinkedHashMap) {
            // A map get counts as an access and moves the key to the most recent end of the order.
            String file = mLinkedHashMap.get(key);
            InputStream inputStream = null;
            try {
                if (file != null) {
                    inputStream = new FileInputStream(new File(file));
                } else {
                    // On an index miss the key's derived path is probed, so files written before
                    // this instance existed are found and indexed.
                    final String existingFile = createFilePath(mCacheDir, key);
                    if (new File(existingFile).exists()) {
                        put(key, existingFile);
                        inputStream = new FileInputStream(new File(existingFile));
                    }
                }
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "Error in get: " + e.getMessage());
            }
            // Null when the key is neither indexed nor on disk, or when the file cannot be opened;
            // the caller owns the returned stream and must close it.
            return inputStream;
        }
    }

    public boolean containsKey(String key) {
        synchronized (mLinkedHashMap) {
            boolean contained = false;
            if (mLinkedHashMap.containsKey(key)) {
                contained = true;
            } else {
                final String existingFile = createFilePath(mCacheDir, key);
                if (new File(existingFile).exists()) {
                    put(key, existingFile);
                    contained = true;
                }
            }
            return contained;
        }
    }

    /**
     * Returns false only when an existing file could not be deleted; a key with no file at all
     * still gives true.
     */
    public boolean remove(String key) {
        synchronized (mLinkedHashMap) {
            String file = mLinkedHashMap.get(key);
            boolean result = true;
            final boolean indexed = file != null;

            if (file == null) {
                file = createFilePath(mCacheDir, key);
            }

            final File fileToRemove = new File(file);
            // Only indexed files were added to the byte total, so only their length is subtracted;
            // an unindexed file at the derived path subtracts zero.
            final long removedSize = indexed ? fileToRemove.length() : 0;
            if (fileToRemove.exists()) {
                result = fileToRemove.delete();
            }
            mLinkedHashMap.remove(key);
            cacheSize = mLinkedHashMap.size();
            cacheByteSize -= removedSize;
            return result;
        }
    }

    public void clearCache() {
        clearCache(mCacheDir);
    }

    public static void clearCache(Context context, String cacheName, boolean allowSave) {
        clearCache(getDiskCacheDir(context, cacheName, allowSave));
    }

    /**
     * Deletes only files with the cache prefix; other files in the directory are left alone.
     */
    private static void clearCache(File cacheDir) {
        if (cacheDir == null) {
            return;
        }
        File[] files = cacheDir.listFiles(cacheFileFilter);
        // listFiles returns null when the directory is missing or unreadable
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    // Creates a unique subdirectory of the designated app cache directory.
    // Tries to use external but if not mounted, falls back on internal storage.
    public static File getDiskCacheDir(Context context, String uniqueName, boolean allowSaveOnInternal) {
        // Check if media is mounted or storage is built-in, if so, try and use cache dir on external storage.
        // Otherwise use internal cache dir.
        String cachePath = "";
        if (CacheUtils.isExternalStorageAvailable()) {
            final File externalCache = CacheUtils.getExternalCacheDir(context);
            if (externalCache != null) {
                cachePath = externalCache.getPath();
            }
        } else if (allowSaveOnInternal) {
            if (context.getCacheDir() != null) {
                cachePath = context.getCacheDir().getPath();
            }
        }

        // Stays null when no path was chosen: when external storage is unavailable and internal
        // use is not allowed, or when the external cache directory is null, in which case internal
        // storage is not tried.
        File cacheDir = null;
        if (!TextUtils.isEmpty(cachePath)) {
            cacheDir = new File(cachePath, uniqueName);
        }
        return cacheDir;
    }

    /**
     * Asterisks are stripped and the rest is URL-encoded as UTF-8, so the key becomes a single
     * file name: key "a b*c/d" becomes "a bc/d", then "cache_a+bc%2Fd" under the directory. Keys
     * that differ only in asterisks share one file.
     */
    public static String createFilePath(File cacheDir, String key) {
        String filePath = null;
        try {
            filePath = cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + URLEncoder.encode(key.replace("*", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "createFilePath - " + e);
        }
        return filePath;
    }

    public String createFilePath(String key) {
        return createFilePath(mCacheDir, key);
    }

    // LOCAL UTIL METHODS //
    private boolean writeStreamToFile(InputStream is, String cacheFilePath) throws IOException, FileNotFoundException {

        OutputStream outputStream = null;
        boolean result = false;

        try {
            // Any failure, including one from read or close, is caught and reported as false, so
            // put skips indexing. The partly written file is deleted.
            try {
                outputStream = new FileOutputStream(cacheFilePath);
                byte[] buffer = new byte[1024]; // data buffer
                int len;
                // Reads until read returns zero or minus one; the source stream is not closed here
                // and stays with the caller.
                while ((len = is.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                result = true;
            } finally {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(cacheFilePath).delete();
        }
        return result;
    }
}
