/*
 * Subclass of TimeLineFilterContractsPresenter that also holds an Android Context, built through a
 * static factory and able to swap that context later.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline.filter;

import android.content.Context;

public final class TimeLineFilterContractsPresenter_
    extends TimeLineFilterContractsPresenter
{

    private Context context_;

    private TimeLineFilterContractsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance; nothing is shared or cached.
     */
    public static TimeLineFilterContractsPresenter_ getInstance_(Context context) {
        return new TimeLineFilterContractsPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
