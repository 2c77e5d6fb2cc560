/*
 * Subclass of TimelineShortSummaryPresenter that also holds an Android Context, built through a
 * static factory and able to swap that context later.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.content.Context;

public final class TimelineShortSummaryPresenter_
    extends TimelineShortSummaryPresenter
{

    private Context context_;

    private TimelineShortSummaryPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance; nothing is shared or cached.
     */
    public static TimelineShortSummaryPresenter_ getInstance_(Context context) {
        return new TimelineShortSummaryPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
