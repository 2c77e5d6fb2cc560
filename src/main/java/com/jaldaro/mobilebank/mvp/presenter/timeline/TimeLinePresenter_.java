/*
 * Subclass that keeps a Context and is created only through getInstance_; rebind swaps that
 * context and runs the empty init_ again.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.content.Context;

public final class TimeLinePresenter_ extends TimeLinePresenter {
    private Context context_;

    private TimeLinePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TimeLinePresenter_ getInstance_(Context context) {
        return new TimeLinePresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }
}
