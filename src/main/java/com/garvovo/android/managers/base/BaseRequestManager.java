package com.garvovo.android.managers.base;

import com.garvovo.android.concurrency.PausableSerialExecutor;
import com.garvovo.android.managers.callback.CacheCallbackWrapper;
import com.garvovo.android.managers.callback.ICacheCallback;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.IPersistentStorage;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.android.managers.util.CallbackStorage;
import com.garvovo.android.managers.util.IdGenerator;
import com.garvovo.androidcommons.concurrent.ParallelWorkerThreadExecutor;
import com.garvovo.androidcommons.logging.Logger;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves cached results, then performs at most one network request per equal set of parameters.
 * Work runs on a serial executor that stays paused until storage has loaded.
 */
public abstract class BaseRequestManager < T, R extends Response<T, P>, P extends BaseRequestManager.RequestParameters > {

    // Constants
    private static final String TAG = BaseRequestManager.class.getSimpleName();

    /**
     * Cached results older than 20 seconds are considered expired.
     */
    protected static final int DEFAULT_REFRESH_INTERVAL_IN_MS = 20000;


    // Fields
    private final Set<P> mActiveRequestSet = new HashSet<>();
    private final CallbackStorage<P, ICallback<R>> mCallbackStorage = new CallbackStorage<>();
    private final IdGenerator mIdGenerator = new IdGenerator();

    private final IStorage<P, R> mStorage;
    private final PausableSerialExecutor mExecutor;


    // Constructor
    protected BaseRequestManager(IStorage<P, R> storage) {
        mStorage = storage;

        ParallelWorkerThreadExecutor taskExecutor = ParallelWorkerThreadExecutor.shared();
        mExecutor = new PausableSerialExecutor(getClass().getSimpleName(), taskExecutor);
        // Paused so that no request reads the cache before storage has loaded. notifyCacheReady()
        // resumes the executor and runs the queued requests.
        mExecutor.pause();

        mStorage.runWhenDataLoaded(this::notifyCacheReady);
    }


    // Public methods

    /**
     * Implementations of this methods must initiate a network request and notify about the result
     * was received via handleResponse(), handleError() or handleCancel()
     */
    protected abstract void performRequest(P request);

    @SuppressWarnings("unused")
    public void cancelRequest(int id) {
        // Only drops the callback. A request already in flight still completes and its result is
        // still cached.
        mCallbackStorage.removeCallback(id);
    }


    // Protected methods

    /**
     * @Deprecated Use {@link #performRequest(P)} instead
     */
    @Deprecated
    protected void performNetworkRequest(P request) {
        performRequest(request);
    }

    /**
     * Returns a cached response result
     */
    protected final R getFromCache(P request) {
        return mStorage.get(request);
    }

    /**
     * Saves the result to a cache
     */
    protected final void putInCache(P request, R response) {
        // A null response removes any stored entry instead of saving one.
        if (response != null) {
            mStorage.put(request, response, shouldSaveResult(request, response));

        } else {
            mStorage.remove(request);
        }
    }

    protected void notifyCacheReady() {
        mExecutor.resume();
    }

    /**
     * Performs a request for a certain object, which depending on all the parameters unambiguously
     * identifies him.
     *
     * @return A unique (for this manager) identifier of request that can be used to cancel request
     */
    protected int request(ICallback<R> callback, P request) {
        ICacheCallback<R> cacheCallback = new CacheCallbackWrapper<>(callback);
        return requestWithCache(cacheCallback, request);
    }

    /**
     * Performs a request for a certain object, which depending on all the parameters unambiguously
     * identifies him.
     *
     * If the object is present in the cache, it will be returned immediately via
     * {@link ICacheCallback#handleCache(Object)}. If the cached value has not expired and the
     * request is not forced, {@link ICacheCallback#handleSame()} will be called and no request
     * is performed.
     *
     * @return A unique (for this manager) identifier of request that can be used to cancel request
     */
    protected int requestWithCache(ICacheCallback<R> callback, P request) {
        // The id is returned before the request runs, because the work is queued on the executor.
        int requestId = mIdGenerator.getId();
        executeRequest(callback, requestId, request);
        return requestId;
    }

    private void executeRequest(ICacheCallback<R> callback, int requestId, P request) {
        // The callback is registered before queueing, so it receives the result whether this call
        // starts a request or joins one with equal parameters.
        mCallbackStorage.registerCallback(request, callback, requestId);

        mExecutor.execute(
                () -> requestWithCacheInner(callback, request)
        );
    }

    /**
     * Runs on the serial executor, so these checks never overlap for one manager.
     */
    private void requestWithCacheInner(ICacheCallback<R> callback, P request) {
        R cached = getFromCache(request);

        if (cached != null && callback != null) {
            // A cached value is delivered first, even when a refresh follows.
            callback.handleCache(cached);
        }

        boolean hasActiveRequestWithSameParams;
        synchronized (BaseRequestManager.this) {
            hasActiveRequestWithSameParams = mActiveRequestSet.contains(request);
        }

        boolean performRequest = false;
        // If an equal request is in flight, the callback stays registered and gets that result.
        // Otherwise a request is made when there is no cache, the cache has expired, or the
        // request is forced.
        if (!hasActiveRequestWithSameParams) {
            performRequest = cached == null;

            if (cached != null) {
                boolean hasExpiredData = isCachedResultExpired(cached);
                performRequest = hasExpiredData || request.isForceRequest();

                if (!performRequest) {
                    if (callback != null) {
                        callback.handleSame();
                    }
                }
            }
        }

        if (!performRequest && !hasActiveRequestWithSameParams) {
            // No response will follow after handleSame, so every callback registered for these
            // parameters is dropped.
            mCallbackStorage.removeCallbacks(request);
        }

        if (performRequest) {
            synchronized (BaseRequestManager.this) {
                // Marked active before the network call, so later equal requests attach to it
                // instead of repeating it.
                mActiveRequestSet.add(request);
            }

            performNetworkRequest(request);
        }
    }

    /**
     * Handling the results of the request
     *
     * Must be called after a successful request execution.
     */
    protected void handleResponse(P request, final R response) {
        if (response == null) {
            Logger.e(TAG, "Attempt to save null response");
            handleCancel(request);
            return;
        }

        try {
            // The cache is written before callbacks run, so a callback that requests again sees
            // the new value. Exceptions from storage or callbacks are logged, not rethrown.
            try {
                putInCache(request, response);
            } finally {
                notifyCallbacksAndFinishRequest(request, response);
            }

        } catch (Exception e) {
            Logger.e(TAG, "Unexpected response: " + response.toString());
            Logger.e(TAG, e);
        }
    }

    /**
     * Handling error requests
     *
     * Must be called after a unsuccessful request execution.
     */
    protected void handleError(final P request, final IErrorAlertParamsHolder error) {

        List<ICallback<R>> callbacks;
        synchronized (BaseRequestManager.this) {
            // Both are changed under one lock, so the active-set check in requestWithCacheInner
            // sees them change together.
            mActiveRequestSet.remove(request);
            callbacks = mCallbackStorage.removeCallbacks(request);
        }

        if (callbacks != null) {
            // Callbacks run outside the lock, so they can issue new requests.
            for (ICallback<R> callback : callbacks) {
                callback.handleError(error);
            }
        }
    }

    protected void handleCancel(final P request) {

        List<ICallback<R>> callbacks;
        synchronized (BaseRequestManager.this) {
            mActiveRequestSet.remove(request);
            callbacks = mCallbackStorage.removeCallbacks(request);
        }

        if (callbacks != null) {
            for (ICallback<R> callback : callbacks) {
                callback.handleCancel();
            }
        }
    }


    // Protected methods

    protected boolean shouldSaveResult(P request, R response) {
        // By default every non-null response is flagged for saving.
        return true;
    }

    protected boolean isCachedResultExpired(R resultFromCache) {
        long currentTime = System.currentTimeMillis();
        // Compared against wall-clock time, so getTimestamp() must be in currentTimeMillis()
        // units. Example: timestamp T with a 20000 ms interval counts as expired after T + 20000.
        return (resultFromCache.getTimestamp() + getRefreshInterval() < currentTime);
    }

    protected int getRefreshInterval() {
        return DEFAULT_REFRESH_INTERVAL_IN_MS;
    }


    // Private methods

    private void notifyCallbacksAndFinishRequest(P request, final R response) {

        List<ICallback<R>> callbacks;
        synchronized (BaseRequestManager.this) {
            mActiveRequestSet.remove(request);
            callbacks = mCallbackStorage.removeCallbacks(request);
        }

        if (callbacks != null) {
            for (ICallback<R> callback : callbacks) {
                callback.handleResponse(response);
            }
        }
    }


    // Inner classes
    public static class RequestParameters implements Serializable, IPersistentStorage.IDbKeyProvider {

        // Fields
        private boolean mForceRequest;


        // Constructor
        public RequestParameters() {
        }

        public RequestParameters(boolean forceRequest) {
            mForceRequest = forceRequest;
        }


        // Public methods
        public final boolean isForceRequest() { return mForceRequest; }


        // Base implementation
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // All instances of one class are equal regardless of mForceRequest, so the class maps
            // to a single cache entry and at most one in-flight request.
            return o != null && getClass() == o.getClass();
        }

        @Override
        public int hashCode() {
            // All instances of the same class are equal, so they share one hash
            return 23452;
        }

        @Override
        public String getDbKey() {
            // A constant key, consistent with equals, so all base parameters share one stored
            // entry.
            return "base_params";
        }

    }

}
