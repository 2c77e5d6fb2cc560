/*
 * Loads images by URI through three tiers (a memory LRU of bitmaps, a disk LRU of raw bytes, and
 * the network) and hands them to UI targets. A request checks memory first, then queues a loader
 * task on the file or network serial executor; that task re-checks the caches, publishes any hit,
 * and starts a conditional download when the URI's cached model is missing or expired. Targets
 * waiting on a URI are kept in a shared callback store, so one delivery reaches all of them, and
 * they are cleared on the UI thread once loading ends. Per-URI ETag and date models live in a
 * concurrent map that is flushed to the storage database after each change.
 */
package com.jaldaro.mobilebank.app.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.collection.LruCache;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.cache.DiskLruImageCache;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.util.CacheUtils;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.concurrency.CumulativeExecutor;
import com.jaldaro.mobilebank.util.concurrency.SerialExecutor;
import com.garvovo.androidcommons.concurrent.ParallelWorkerThreadExecutor;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.configuration.CommonDownloadTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.CachedImageModel;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ImageManager {
    public static ImageManager instance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Square variant: uses the same side for width and height and no sub-location.
     */
    public static URI composeImageUri(String imagesLocation, String uriSuffix, int side) {
        return composeImageUri(imagesLocation, null, uriSuffix, side, side);
    }

    public static URI composeImageUriWithDefaultImagesLocation(String uriSuffix, int side) {
        return composeImageUri(ConfigManager.instance().getImagesLocation(), uriSuffix, side);
    }

    /**
     * Builds "location/[sub/]WxH/encoded-suffix.png" and returns null when the location or suffix
     * is empty or the result is not a valid URI. For example, ("base", null, "a b", 64, 64) gives
     * "base/64x64/a%20b.png". The slash is only added when the location lacks one, and the suffix
     * is encoded so spaces and slashes cannot break the path.
     */
    public static URI composeImageUri(String imagesLocation, String imagesSubLocation,
                                      String uriSuffix, int maxWidth, int maxHeight) {
        if (!StringUtils.isAllNotEmpty(imagesLocation, uriSuffix)) return null;

        final StringBuilder uriBuilder = new StringBuilder(imagesLocation);
        if (!imagesLocation.endsWith("/")) {
            uriBuilder.append("/");
        }

        if (StringUtils.isNotEmpty(imagesSubLocation)) {
            uriBuilder.append(imagesSubLocation).append("/");
        }

        uriBuilder
                .append(maxWidth).append("x").append(maxHeight).append("/")
                .append(Uri.encode(uriSuffix)).append(".png");

        try {
            return URI.create(uriBuilder.toString());
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * It will warm up the file cache if required
     *
     * @param uri Bitmap uri
     */
    public void warmUpCacheFor(URI uri) {
        requestImageIntoTarget(null, 0, uri);
    }

    /**
     * Entry point for both warm-up and display. A target already registered for this URI and width
     * is ignored with a warning. On a memory hit the bitmap is delivered at once, and a network
     * refresh is still started if the stored model is absent or expired. On a memory miss the disk
     * is tried first. If the image is on neither tier and the model is still fresh, as after a
     * recent not-found record, nothing is requested and the target gets no call.
     */
    public void requestImageIntoTarget(ITarget target, int width, URI uri) {
        if (uri == null) {
            return;
        }

        Logger.v(TAG, "Queried image for uri:" + uri.toString());

        // With no target, only a callback-less loader runs, which can fill the caches but never
        // registers or clears targets.
        if (target == null) {
            final Runnable fileCacheLoaderTask = new ImageLoaderTask(uri, null);
            mFileCacheLoaderExecutor.execute(fileCacheLoaderTask);
        } else if (!mCallbackStorage.isAdded(uri.toString(), width)) {
            final Bitmap bmp = findImageInMemoryCache(uri);
            if (bmp == null) {
                if (hasImageInDiskCache(uri)) {
                    startTask(mFileCacheLoaderExecutor, target, width, uri);
                } else if (shouldRequestImage(mCachedModels.get(uri.toString()))) {
                    startTask(mNetworkLoaderExecutor, target, width, uri);
                }
            } else {
                target.handleImage(bmp);
                if (shouldRequestImage(mCachedModels.get(uri.toString()))) {
                    startTask(mNetworkLoaderExecutor, target, width, uri);
                }
            }
        } else {
            Logger.w(TAG, String.format(Locale.US, "Target is already active: <%d, %s>", width, uri));
        }
    }

    /**
     * Registration must succeed before the task is queued; a refused registration means no task,
     * so no duplicate load runs. The task's consumer delivers to every target stored under the
     * URI, not only the one passed here.
     */
    private void startTask(Executor list, ITarget target, int width, URI uri) {
        boolean success = mCallbackStorage.registerCallback(uri.toString(), target, width);
        if (!success) {
            return;
        }
        final Runnable task = new ImageLoaderTask(uri, bitmap -> insertImageWith(uri, bitmap));
        list.execute(task);
    }

    private void removeRelatedTargets(URI uniqueUrl) {
        mCallbackStorage.removeCallbacks(uniqueUrl.toString());
    }

    /**
     * A missing model means the URI was never fetched, so it is always requested.
     */
    private boolean shouldRequestImage(CachedImageModel model) {
        return model == null || model.getExpires().before(new Date());
    }

    private void insertImageWith(URI uniqueUrl, Bitmap bitmap) {
        Stream.of(mCallbackStorage.getCallbacks(uniqueUrl.toString()))
                .filter(Objects::nonNull)
                .forEach(iTarget -> iTarget.handleImage(bitmap));
    }

    /**
     * Called after a successful or unchanged download to record the server's ETag and date, so the
     * next request can be conditional.
     */
    private void saveCacheParams(URI uri, String eTag, Date created) {
        final CachedImageModel imgModel = new CachedImageModel(uri, created, eTag, true);
        mCachedModels.put(uri.toString(), imgModel);
        scheduleDbUpdate();
    }

    /**
     * Records a not-found result with an empty ETag and a date 24 hours ahead, so
     * shouldRequestImage can hold off on repeated requests for a missing image. The model is
     * persisted like any other.
     */
    private void notifyNotFound(URI uri) {
        final Date ttl = new Date(System.currentTimeMillis() + HTTP_404_INVALIDATION_OFFSET);
        final CachedImageModel imgModel = new CachedImageModel(uri, ttl, "", false);
        mCachedModels.put(uri.toString(), imgModel);
        scheduleDbUpdate();
    }

    private Bitmap findImageInMemoryCache(URI uri) {
        String key = calcUriMd5(uri);
        return mMemoryCache.get(key);
    }

    private boolean hasImageInDiskCache(URI uri) {
        String key = calcUriMd5(uri);
        return mDiskCache != null && mDiskCache.containsKey(key);
    }

    /**
     * A disk hit is promoted into the memory cache, so the next lookup for the same URI skips the
     * disk.
     */
    private Bitmap loadImageFromDiskCache(URI uri) {
        String key = calcUriMd5(uri);
        Bitmap bmp = null;
        if (mDiskCache != null) {
            bmp = mDiskCache.get(key);
            if (bmp != null) {
                mMemoryCache.put(key, bmp);
            }
        }
        return bmp;
    }

    /**
     * Only bytes that decode to a bitmap are cached; a null result lets the caller treat
     * undecodable data as not found. Memory keeps the bitmap, while disk keeps the original bytes.
     */
    private Bitmap decodeBitmapAndAddToCaches(URI uri, byte[] imgData) {
        if (imgData == null) {
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        if (bmp != null) {
            String key = calcUriMd5(uri);
            mMemoryCache.put(key, bmp);
            if (mDiskCache != null) {
                mDiskCache.put(key, imgData);
            }
        }
        return bmp;
    }

    private void removeImageFromMemoryAndDiskCaches(URI uri) {
        String key = calcUriMd5(uri);
        if (mDiskCache != null) {
            mDiskCache.remove(key);
        }
        mMemoryCache.remove(key);
        scheduleDbUpdate();
    }

    /**
     * The executor is built with a 10,000 ms delay, and each run writes the whole current map
     * rather than only the changed entry.
     */
    private void scheduleDbUpdate() {
        mDbUpdateExecutor.execute(() -> {
            Logger.d(TAG, "Db flush");
            saveCacheModelsToDb(mStorageDB, mCachedModels);
        });
    }

    private static String calcUriMd5(URI uri) {
        // Both caches are keyed by the MD5 of the full URI string, so memory, disk and removal
        // calls must all derive the key here.
        return CommonUtils.md5(uri.toString());
    }

    /**
     * Rebuilds the URI-keyed map from the stored list, or starts empty when nothing is stored. A
     * concurrent map is used because loader tasks read and write it on executor threads while
     * requests read it on the caller's thread.
     */
    private static Map<String, CachedImageModel> getCacheModelsFromDb(StorageDB storageDB) {
        Serializable serializable = storageDB.getSerializable(DB_IMAGE_CACHE_GROUP_NAME, DB_KEY_CACHE);
        List<CachedImageModel> modelsList = serializable == null ? Collections.emptyList() : (List<CachedImageModel>) serializable;
        Map<String, CachedImageModel> datasourceImagesMap = new ConcurrentHashMap<>();
        Stream.of(modelsList).forEach(model-> datasourceImagesMap.put(model.getUrl().toString(), model));
        return datasourceImagesMap;
    }

    /**
     * The values are copied into an ArrayList so that a serializable list is stored, which
     * getCacheModelsFromDb later casts back.
     */
    private static void saveCacheModelsToDb(StorageDB storageDB, Map<String, CachedImageModel> modelsMap) {
        Collection<CachedImageModel> values = modelsMap.values();
        ArrayList<CachedImageModel> uiModels = new ArrayList<>(values);
        storageDB.putSerializable(DB_IMAGE_CACHE_GROUP_NAME, DB_KEY_CACHE, uiModels);
    }

    /**
     * One load attempt for a URI. mCallback is null for warm-ups; otherwise it fans a bitmap out
     * to the registered targets.
     */
    private class ImageLoaderTask implements Runnable {
        private Consumer<Bitmap> mCallback;
        private URI mUri;


        private ImageLoaderTask(URI uri, Consumer<Bitmap> callback) {
            mCallback = callback;
            mUri = uri;
        }

        /**
         * A cache hit is published before any refresh, so the target may receive two bitmaps: the
         * cached one now and a newer one if the download returns fresh data. Even tasks queued on
         * the network executor check the caches first.
         */
        @Override
        public void run() {
            Bitmap bitmap = findImageInMemoryCache(mUri);
            if (bitmap == null) {
                bitmap = loadImageFromDiskCache(mUri);
            }
            publishProgress(bitmap);

            final CachedImageModel model = mCachedModels.get(mUri.toString());
            if (shouldRequestImage(model)) {
                final ImageDownloadRunnable downloadTask = makeDownloadTask(mUri, model);
                mNetworkLoaderExecutor.execute(downloadTask);
            } else {
                // Callbacks are cleared on the UI thread after the bitmap delivery was posted
                // there, so targets receive the image before they are dropped. A warm-up task has no
                // callback and leaves the registered targets alone.
                if (mCallback != null) {
                    ThreadUtils.runOnUiThread(() -> removeRelatedTargets(mUri));
                }
            }
        }

        /**
         * Seeds the conditional request with the last known ETag and date. With no model they
         * default to "" and the epoch (date 0), so the request is unconditional in effect.
         */
        private ImageDownloadRunnable makeDownloadTask(URI uri, CachedImageModel model) {
            Date ts = new Date(0);
            String prevETag = "";
            final CachedImageModel cachedModel = mCachedModels.get(uri.toString());
            if (cachedModel != null) {
                prevETag = cachedModel.getETag();
                ts = cachedModel.getCreated();
            }

            BaseDownloadRunnable.DefaultDownloadCallback<byte[]> callback = new BaseDownloadRunnable.DefaultDownloadCallback<byte[]>() {

                @Override
                public void onDownloadComplete(URI uri, byte[] data, String eTag, Date created) {
                    Bitmap bitmap = decodeBitmapAndAddToCaches(uri, data);
                    if (bitmap != null) {
                        super.onDownloadComplete(uri, data, eTag, created);
                        saveCacheParams(uri, eTag, created);
                        publishProgress(bitmap);
                    } else {
                        onNotFound(uri);
                    }
                }

                @Override
                public void onSame(URI uri, String eTag, Date created) {
                    super.onSame(uri, eTag, created);
                    saveCacheParams(uri, eTag, created);
                }

                @Override
                public void onNotFound(URI uri) {
                    super.onNotFound(uri);
                    removeImageFromMemoryAndDiskCaches(uri);
                    notifyNotFound(uri);
                }
            };

            return new ImageDownloadRunnable(uri, prevETag, ts, callback) {
                @Override
                public void run() {
                    super.run();
                    // Clears callbacks only after the whole download, including its callbacks, has
                    // run, unless this is a warm-up task without a callback.
                    if (mCallback != null) {
                        ThreadUtils.runOnUiThread(() -> removeRelatedTargets(mUri));
                    }
                }
            };
        }

        /**
         * Delivery is posted to the UI thread because targets are assumed to touch views; a null
         * bitmap or a warm-up task publishes nothing.
         */
        private void publishProgress(Bitmap bitmap) {
            if (bitmap != null && mCallback != null) {
                ThreadUtils.runOnUiThread(() -> mCallback.accept(bitmap));
            }
        }
    }

    /**
     * Both executors are serial but share one worker pool, so file loads and network loads each
     * run in order without blocking each other.
     */
    private final SerialExecutor mFileCacheLoaderExecutor = new SerialExecutor("file", ParallelWorkerThreadExecutor.shared());
    private final SerialExecutor mNetworkLoaderExecutor = new SerialExecutor("net", ParallelWorkerThreadExecutor.shared());
    /**
     * Keyed by the URI string and tracking width per target, as isAdded and registerCallback show.
     */
    private final CallbackStorage<String, ITarget> mCallbackStorage = new CallbackStorage<>();
    private final Executor mDbUpdateExecutor = new CumulativeExecutor(DB_UPDATE_DELAY_IN_MS);

    private final BitmapCache mMemoryCache;
    private final StorageDB mStorageDB;
    private final DiskLruImageCache mDiskCache;
    private final Map<String, CachedImageModel> mCachedModels;

    private static final String TAG = ImageManager.class.getSimpleName();

    /**
     * The memory cache is sized in kilobytes at one eighth of the maximum heap; for a 256 MB heap
     * that is 262,144 KB / 8 = 32,768 KB. This matches BitmapCache.sizeOf, which also counts in
     * kilobytes.
     */
    private ImageManager() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new BitmapCache(cacheSize);
        mDiskCache = DiskLruImageCache.instance(com.jaldaro.mobilebank.app.Application.getContext(), CACHE_FOLDER_NAME, MAX_CACHE_SIZE_BYTES, MAX_ITEM_COUNT);

        mStorageDB = StorageDB.instance();
        String currentCacheVersion = (String) mStorageDB.getSerializable(DB_IMAGE_CACHE_GROUP_NAME, DB_KEY_DATA_VERSION);
        String buildSignature = Application.getVersionName();
        // Any change of version name, including a first launch with nothing stored, wipes the
        // persisted models and stores the new version, so models from another build are never
        // loaded. A null version name skips the check.
        if (buildSignature != null && !buildSignature.equals(currentCacheVersion)) {
            // clean DB
            mStorageDB.removeGroup(DB_IMAGE_CACHE_GROUP_NAME);
            mStorageDB.putSerializable(DB_IMAGE_CACHE_GROUP_NAME, DB_KEY_DATA_VERSION, buildSignature);
        }
        mCachedModels = getCacheModelsFromDb(mStorageDB);
    }

    /**
     * The holder idiom creates the manager on first access to instance(), and the JVM's class
     * initialisation makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final ImageManager HOLDER_INSTANCE = new ImageManager();
    }

    // region Types

    public interface ITarget {
        void handleImage(Bitmap bitmap);
    }

    private static class ImageDownloadRunnable extends BaseDownloadRunnable<byte[]> {
        public ImageDownloadRunnable(URI uri, String eTag, Date created, IDownloadCallback<byte[]> callback) {
            super(uri, eTag, created, callback);
        }

        /**
         * 404 and 304 replies are expected outcomes for missing images and unchanged ETags, so
         * they are logged at verbose level instead of through the error path.
         */
        @Override
        protected void logError(RestApiError restError) {
            final Throwable tr = restError.getCause();
            if (tr instanceof ResponseEntityHolder) {
                final ResponseEntity<?> responseEntity = ((ResponseEntityHolder) tr).getResponseEntity();
                if (responseEntity.status() == HttpStatus.NOT_FOUND || responseEntity.status() == HttpStatus.NOT_MODIFIED) {
                    Logger.v(TAG, "Code: " + responseEntity.status().value() + ", url: " + responseEntity.uri());
                } else {
                    super.logError(restError);
                }
            } else {
                super.logError(restError);
            }
        }

        /**
         * The request accepts only PNG, matching the ".png" suffix that composeImageUri appends.
         */
        @Override
        protected Task<VoidBody, byte[]> buildTask(String cacheTag, RequestEntity<VoidBody> requestEntity) {
            return CommonDownloadTask.binaryTaskBuilder(Collections.singletonList(MediaType.IMAGE_PNG))
                    .tag(cacheTag)
                    .requestEntity(requestEntity)
                    .build();
        }
    }

    // endregion

    private static class BitmapCache extends LruCache<String, Bitmap> {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Returns kilobytes so the entry weights share a unit with the maxSize passed in from the
         * constructor.
         */
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return CacheUtils.getBitmapSize(bitmap) / 1024;
        }
    }

    // region Constants

    private static final int MAX_CACHE_SIZE_BYTES = 20 * 1024 * 1024;
    /**
     * MAX_CACHE_SIZE_BYTES is 20 MiB (20,971,520 bytes); the disk cache is also capped at this
     * many items.
     */
    private static final int MAX_ITEM_COUNT = 10000;
    private static final int DB_UPDATE_DELAY_IN_MS = 10000;
    private static final int MD5_LENGTH = 6;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int.
     */
    private static final int HTTP_404_INVALIDATION_OFFSET = 1000 * 60 * 60 * 24;

    /**
     * All persisted models and the data version share this group, so removeGroup in the
     * constructor clears both together.
     */
    private static final String DB_IMAGE_CACHE_GROUP_NAME = "IMAGE_CACHE_GROUP";
    private static final String DB_KEY_CACHE = "DB_KEY_CACHE";
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";
    private static final String CACHE_FOLDER_NAME = "images";

    // endregion
}
