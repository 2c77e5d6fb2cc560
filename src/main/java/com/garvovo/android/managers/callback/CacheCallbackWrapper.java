package com.garvovo.android.managers.callback;

/**
 * This class is designed to emulate the behaviour of old cached request library.
 * It will deliver cached response; a network response is delivered only if no cached response
 * has been delivered before it.
 * This behaviour can be adjusted by overriding {@link #handleResponse(Object)} method.
 * @param <T> Response type
 */
public class CacheCallbackWrapper<T> implements ICacheCallback<T> {

    /** The receiver of the callback */
    private ICallback<T> mDelegate;

    /** Flag showing if a cached response has been delivered */
    private boolean mCacheDelivered = false;

    // Lifecycle

    /**
     * Constructor
     * @param delegate A {@link ICallback} to forward callback methods
     */
    public CacheCallbackWrapper(ICallback<T> delegate) {
        mDelegate = delegate;
    }

    // Methods

    @Override
    public void handleCache(T response) {
        // With no delegate nothing is recorded, and every callback in this class becomes a no-op.
        if (mDelegate != null) {
            // The flag is set before forwarding, so any later network response is dropped. A cache
            // arriving after a network response is still forwarded, so the delegate then gets two
            // deliveries.
            mCacheDelivered = true;
            mDelegate.handleResponse(response);
        }
    }

    @Override
    public void handleResponse(T response) {
        // Deliver only if cache has not been delivered yet
        if (mDelegate != null && !mCacheDelivered) {
            mDelegate.handleResponse(response);
        }
    }

    @Override
    public void handleError(IErrorAlertParamsHolder params) {
        if (mDelegate != null) {
            mDelegate.handleError(params);
        }
    }

    @Override
    public void handleCancel() {
        if (mDelegate != null) {
            mDelegate.handleCancel();
        }
    }

    /**
     * Same-data notifications stop here; the delegate gets no call for them.
     */
    @Override
    public void handleSame() {
        // do nothing
    }
}
