/*
 * Presenter subclass created only through getInstance_, which stores the given Context and runs
 * init_. rebind swaps in a new Context and runs init_ again, and all summary behavior comes from
 * TimelineCategorySummaryPresenter.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.content.Context;

public final class TimelineCategorySummaryPresenter_ extends TimelineCategorySummaryPresenter {

    private Context context_;



    private TimelineCategorySummaryPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static TimelineCategorySummaryPresenter_ getInstance_(Context context) {
        return new TimelineCategorySummaryPresenter_(context);
    }



    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {

    }

}
