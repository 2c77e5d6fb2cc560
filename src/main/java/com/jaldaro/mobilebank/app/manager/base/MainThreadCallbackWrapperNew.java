/*
 * Posts each response, error and cancel of the com.garvovo callback interface to the UI thread
 * through ThreadUtils, so its delegate runs on the UI thread whichever thread the notifier uses.
 * That interface is named in full because the simple name ICallback in this package means the
 * app's own callback, whose errors use a different holder type. A null delegate turns every call
 * into a no-op.
 */
package com.jaldaro.mobilebank.app.manager.base;

import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.concurrent.ThreadUtils;

/**
 * Same behaviour as MainThreadCallbackWrapper, but for the com.garvovo ICallback, whose errors
 * are IErrorAlertParamsHolder.
 */
@Deprecated
public class MainThreadCallbackWrapperNew<T> implements com.garvovo.android.managers.callback.ICallback<T> {


    /**
     * Written fully qualified, because ICallback here would resolve to the app's interface in this
     * package.
     */
    private com.garvovo.android.managers.callback.ICallback<T> mDelegate;

    public MainThreadCallbackWrapperNew(com.garvovo.android.managers.callback.ICallback<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public void handleResponse(T response) {
        if (mDelegate != null) {
            ThreadUtils.runOnUiThread(() -> {
                mDelegate.handleResponse(response);
            });
        }
    }

    @Override
    public void handleError(IErrorAlertParamsHolder errorHolder) {
        // A null delegate drops the error silently; otherwise the error is captured and delivered
        // later on the UI thread.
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
