/*
 * Subclass of AboutDepositPresenter built through getInstance_. It stores the given Context and
 * calls the parent's init on construction and again on every rebind, so the contract manager is
 * looked up again for the current user.
 */
package com.jaldaro.mobilebank.mvp.presenter.deposit;

import android.content.Context;

public final class AboutDepositPresenter_
    extends AboutDepositPresenter
{

    private Context context_;

    private AboutDepositPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AboutDepositPresenter_ getInstance_(Context context) {
        return new AboutDepositPresenter_(context);
    }

    private void init_() {
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
