/*
 * Subclass that keeps a Context and exposes a factory and a rebind hook; its init_ step is empty,
 * so creating or rebinding does no extra setup.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline.filter;

import android.content.Context;

public final class TimeLineFilterOperationCategoriesPresenter_
    extends TimeLineFilterOperationCategoriesPresenter {
    private Context context_;

    private TimeLineFilterOperationCategoriesPresenter_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public static TimeLineFilterOperationCategoriesPresenter_ getInstance_(Context context) {
        return new TimeLineFilterOperationCategoriesPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }
}
