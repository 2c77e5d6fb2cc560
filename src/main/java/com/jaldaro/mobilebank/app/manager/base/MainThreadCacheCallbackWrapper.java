/*
 * Posts the two cache-specific calls to the UI thread through ThreadUtils, while the parent class
 * does the same for response, error and cancel. The delegate is stored here as well as in the
 * parent, so these methods can reach the cache hooks without casting.
 */
package com.jaldaro.mobilebank.app.manager.base;

import com.garvovo.androidcommons.concurrent.ThreadUtils;

public class MainThreadCacheCallbackWrapper<T> extends MainThreadCallbackWrapper<T> implements ICacheCallback<T> {

    private ICacheCallback<T> mDelegate;

    public MainThreadCacheCallbackWrapper(ICacheCallback<T> delegate) {
        super(delegate);
        mDelegate = delegate;
    }

    @Override
    public void handleCache(T response) {
        if (mDelegate != null) {
            // The null check runs on the calling thread; the delegate call itself runs on the UI
            // thread.
            ThreadUtils.runOnUiThread(() -> {
                mDelegate.handleCache(response);
            });
        }
    }

    @Override
    public void handleSame() {
        if (mDelegate != null) {
            ThreadUtils.runOnUiThread(() -> {
                mDelegate.handleSame();
            });
        }
    }
}
