/*
 * Presenter subclass created only through getInstance_, which stores the Context and runs init_.
 * rebind replaces the Context and runs init_ again, and all summary behavior comes from
 * TimelineDateSummaryPresenter.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.content.Context;

public final class TimelineDateSummaryPresenter_ extends TimelineDateSummaryPresenter {

    private Context context_;



    private TimelineDateSummaryPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static TimelineDateSummaryPresenter_ getInstance_(Context context) {
        return new TimelineDateSummaryPresenter_(context);
    }



    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {

    }

}
