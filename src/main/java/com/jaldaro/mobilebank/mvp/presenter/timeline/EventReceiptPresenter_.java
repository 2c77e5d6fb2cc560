/*
 * Subclass whose static factory stores an Android Context, which rebind later replaces. init_ is
 * empty, so construction and rebind only store the context.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.content.Context;

public final class EventReceiptPresenter_ extends EventReceiptPresenter {

    private Context context_;

    private EventReceiptPresenter_(final Context context) {
        context_ = context;
        init_();
    }

    public static EventReceiptPresenter_ getInstance_(final Context context) {
        return new EventReceiptPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(final Context context) {
        context_ = context;
        init_();
    }
}
