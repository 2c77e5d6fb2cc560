/*
 * Subclass of DashboardRootPresenter built through the static getInstance_ factory; it keeps the
 * given Context and runs an empty init_ hook when constructed and on every rebind.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.content.Context;

public final class DashboardRootPresenter_
    extends DashboardRootPresenter
{

    private Context context_;

    private DashboardRootPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DashboardRootPresenter_ getInstance_(Context context) {
        return new DashboardRootPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
