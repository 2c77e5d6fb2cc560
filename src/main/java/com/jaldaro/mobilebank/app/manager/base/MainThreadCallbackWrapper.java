/*
 * Re-posts each ICallback notification to the UI thread through ThreadUtils.runOnUiThread, so the
 * delegate runs on the UI thread whichever thread the manager calls from. A null delegate turns
 * every call into a no-op, checked on the calling thread before posting.
 */
package com.jaldaro.mobilebank.app.manager.base;

import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.androidcommons.concurrent.ThreadUtils;

@Deprecated
public class MainThreadCallbackWrapper<T> implements ICallback<T> {


    private ICallback<T> mDelegate;

    public MainThreadCallbackWrapper(ICallback<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public void handleResponse(T response) {
        if (mDelegate != null) {
            // The response is captured by the lambda, and the delegate may run after this method
            // has returned.
            ThreadUtils.runOnUiThread(() -> {
                mDelegate.handleResponse(response);
            });
        }
    }

    @Override
    public void handleError(ErrorAlertParamsHolder errorHolder) {
        if (mDelegate != null) {
            ThreadUtils.runOnUiThread(() -> {
                mDelegate.handleError(errorHolder);
            });
        }
    }

    @Override
    public void handleCancel() {
        if (mDelegate != null) {
            ThreadUtils.runOnUiThread(() -> {
                mDelegate.handleCancel();
            });
        }
    }
}
