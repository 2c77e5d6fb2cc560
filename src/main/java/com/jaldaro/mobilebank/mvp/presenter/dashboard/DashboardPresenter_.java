/*
 * Subclass of DashboardPresenter built through the static getInstance_ factory; it stores the
 * given Context and runs an empty init_ hook on construction and on each rebind.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.content.Context;

public final class DashboardPresenter_
    extends DashboardPresenter
{

    private Context context_;

    private DashboardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DashboardPresenter_ getInstance_(Context context) {
        return new DashboardPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
