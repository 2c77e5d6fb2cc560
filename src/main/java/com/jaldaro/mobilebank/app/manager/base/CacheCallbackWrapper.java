/*
 * Adapts a plain ICallback to ICacheCallback. A cached value is forwarded as an ordinary response,
 * and the later network response is dropped once cache has been delivered. handleSame is ignored,
 * and errors and cancels pass straight through. A null delegate turns every call into a no-op.
 */
package com.jaldaro.mobilebank.app.manager.base;

import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;

public class CacheCallbackWrapper<T> implements ICacheCallback<T> {

    private ICallback<T> mDelegate;
    /**
     * Once set, handleResponse drops fresh data, so the delegate gets either the cached value or
     * the fetched one, never both.
     */
    private boolean mCacheDelivered = false;


    public CacheCallbackWrapper(ICallback<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public void handleCache(T response) {
        if (mDelegate != null) {
            mCacheDelivered = true;
            mDelegate.handleResponse(response);
        }
    }

    @Override
    public void handleSame() {
        // nothing
    }

    @Override
    public void handleResponse(T response) {
        if (mDelegate != null && !mCacheDelivered) {
            mDelegate.handleResponse(response);
        }
    }

    @Override
    public void handleError(ErrorAlertParamsHolder errorHolder) {
        if (mDelegate != null) {
            mDelegate.handleError(errorHolder);
        }
    }

    @Override
    public void handleCancel() {
        if (mDelegate != null) {
            mDelegate.handleCancel();
        }
    }
}
