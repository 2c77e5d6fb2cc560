/*
 * Coordinates cached, de-duplicated requests for subclasses. request wraps the caller's callback,
 * hands out an id, and queues the work on a serial executor that stays paused until
 * notifyCacheReady. The queued step delivers any cached value first. It then joins an in-flight
 * request with equal parameters, reports the cache as fresh, or starts a new request through
 * performRequest. Subclasses end a request with handleResponse, handleError or handleCancel, which
 * remove it from the active set and drain every callback registered under it. The active set and
 * callback storage are shared state guarded by synchronising on the manager.
 */
package com.jaldaro.mobilebank.app.manager.base;

import com.jaldaro.mobilebank.app.manager.CallbackStorage;
import com.jaldaro.mobilebank.app.manager.IdGenerator;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.util.concurrency.PausableSerialExecutor;
import com.garvovo.androidcommons.concurrent.ParallelWorkerThreadExecutor;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseRequestManager<T,
        RESPONSE extends Response<T>,
        PARAM extends BaseRequestManager.RequestParameters> {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public static final int DEFAULT_REFRESH_INTERVAL = 5 * 60 * 1000;
    private static final String TAG = BaseRequestManager.class.getSimpleName();
    private final Set<ManagerRequest> mActiveRequestSet = new HashSet<>();
    private final CallbackStorage<ManagerRequest, ICallback<RESPONSE>> mCallbackStorage = new CallbackStorage<>();
    private final IdGenerator mIdGenerator = new IdGenerator();
    private final PausableSerialExecutor mExecutor;

    protected BaseRequestManager() {
        ParallelWorkerThreadExecutor executor = ParallelWorkerThreadExecutor.shared();
        mExecutor = new PausableSerialExecutor(getClass().getSimpleName(), executor);
        mExecutor.pause(); // wait until cache data loaded
    }


    /**
     * Only the callback stored under that id is dropped; nothing here stops the work started by
     * performRequest.
     */
    public void cancelRequest(int requestId) {
        mCallbackStorage.removeCallback(requestId);
    }

    protected void notifyCacheReady() {
        mExecutor.resume(); // release serial executor
    }

    protected int request(ICallback<RESPONSE> callback, PARAM requestParams) {
        // Every caller callback, even null, is wrapped, so the callback reaching requestWithCache
        // through this path is never null.
        return requestWithCache(new CacheCallbackWrapper<>(callback), requestParams);
    }

    protected int requestWithCache(ICacheCallback<RESPONSE> callback, PARAM requestParam) {
        // The id is returned at once, while the real work waits on the serial executor.
        int requestId = mIdGenerator.getId();
        mExecutor.execute(() -> {
            requestWithCache(callback, requestId, requestParam);
        });
        return requestId;
    }

    private void requestWithCache(ICacheCallback<RESPONSE> callback, int requestId, PARAM requestParam) {
        // Cached data is delivered even when stale, so a callback can see an old value before a
        // fresh one arrives.
        RESPONSE cacheResponse = getFromCache(requestParam);
        // deliver data from cache
        if (cacheResponse != null && callback != null) {
            callback.handleCache(cacheResponse);
        }

        // Equality follows the parameters, so calls with equal parameters map to the same active
        // entry and share one network request.
        ManagerRequest request = new ManagerRequest(requestParam);

        // check if have active request
        boolean isActive;
        synchronized (this) {
            isActive = mActiveRequestSet.contains(request);
            // Joining an active request happens under the same lock, so it cannot finish in between.
            if (isActive) {
                if (callback != null) {
                    mCallbackStorage.registerCallback(request, callback, requestId);
                } else {
                    // With nothing to attach to the running request, the id is not needed and is
                    // released.
                    mIdGenerator.releaseId(requestId);
                }
            }
        }


        boolean shouldPerformRequest = false;
        // if cache is out of date - request new data
        if (!isActive) {
            shouldPerformRequest = cacheResponse == null;
            if (cacheResponse != null) {
                long curTime = System.currentTimeMillis();
                // Example: with the default interval, a cache stamped at 1000 ms becomes stale
                // once the clock passes 301000.
                shouldPerformRequest = cacheResponse.getTimestamp() + getRefreshInterval() < curTime;

                if (!shouldPerformRequest) {
                    if (callback != null) {
                        // Tells a cache-aware callback that the cache is fresh and no fetch will
                        // follow.
                        callback.handleSame();
                    }
                }
            }
        }

        // if we need request data from server (joining an active request is handled above)
        if (shouldPerformRequest) {
            // if has callback add it to storage
            if (callback != null) {
                mCallbackStorage.registerCallback(request, callback, requestId);
            } else {
                // release unused request number
                mIdGenerator.releaseId(requestId);
            }
        } else if (!isActive) {
            // release unused request number
            mIdGenerator.releaseId(requestId);
        }


        if (shouldPerformRequest) {
            synchronized (this) {
                // The request is marked active before performRequest starts, so later equal
                // requests join it instead of starting a duplicate.
                mActiveRequestSet.add(request);
            }
            performRequest(request);
        }
    }

    protected int getRefreshInterval() {
        return DEFAULT_REFRESH_INTERVAL;
    }

    protected void handleResponse(ManagerRequest request, RESPONSE model) {
        // A null model is logged and not cached; the request finishes as cancelled.
        if (model == null) {
            Logger.e(TAG, "Attempt to save null response");
            handleCancel(request);
            return;
        } else {
            try {
                try {
                    // Because of the finally block, callbacks are notified and the request is
                    // cleared even if caching throws; an exception from either step is rethrown as
                    // InvalidResponseException.
                    putInCache(request, model);
                } finally {
                    notifyCallbacksAndFinishRequest(request, model);
                }
            } catch (Exception e) {
                model.toString();
                throw new InvalidResponseException("ALARM! Unexpected response: ", e);
            }

        }
    }

    protected void handleError(ManagerRequest request, ErrorAlertParamsHolder errorHolder) {
        List<ICallback<RESPONSE>> callbackList;
        // The request is removed and its callbacks are collected under one lock, the same lock
        // used by the join step, so no callback can be added after the list is taken.
        synchronized (this) {
            mActiveRequestSet.remove(request);
            callbackList = mCallbackStorage.removeCallbacks(request);
        }
        // Null means no callback is registered under this request.
        if (callbackList != null) {
            for (ICallback<RESPONSE> callback : callbackList) {
                callback.handleError(errorHolder);
            }
        }
    }

    protected void handleCancel(ManagerRequest managerRequest) {
        List<ICallback<RESPONSE>> callbackList;
        synchronized (this) {
            mActiveRequestSet.remove(managerRequest);
            callbackList = mCallbackStorage.removeCallbacks(managerRequest);
        }
        if (callbackList != null) {
            for (ICallback<RESPONSE> callback : callbackList) {
                callback.handleCancel();
            }
        }
    }

    private void notifyCallbacksAndFinishRequest(ManagerRequest request, RESPONSE model) {
        List<ICallback<RESPONSE>> callbackList;
        synchronized (this) {
            mActiveRequestSet.remove(request);
            callbackList = mCallbackStorage.removeCallbacks(request);
        }
        if (callbackList != null) {
            for (ICallback<RESPONSE> callback : callbackList) {
                callback.handleResponse(model);
            }
        }
    }

    protected abstract void performRequest(ManagerRequest managerRequest);

    protected abstract RESPONSE getFromCache(PARAM requestParam);

    protected abstract void putInCache(ManagerRequest managerRequest, RESPONSE model);

    /**
     * Identity comes from the runtime class plus parameter equality, so joining in-flight requests
     * depends on how PARAM defines equals and hashCode.
     */
    public final class ManagerRequest {
        private final PARAM mParameters;


        protected ManagerRequest(PARAM parameters) {
            mParameters = parameters;
        }

        public PARAM getParameters() {
            return mParameters;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ManagerRequest that = (ManagerRequest) o;
            return mParameters.equals(that.mParameters);
        }

        @Override
        public int hashCode() {
            return mParameters.hashCode();
        }
    }

    public static abstract class RequestParameters implements Serializable {
    }

}
