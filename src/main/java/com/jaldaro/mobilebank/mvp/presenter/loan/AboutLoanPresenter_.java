/*
 * Subclass built through the getInstance_ factory; init_ calls init, so both construction and
 * every rebind resolve the ContractManager again from the current user identity.
 */
package com.jaldaro.mobilebank.mvp.presenter.loan;

import android.content.Context;

public final class AboutLoanPresenter_
    extends AboutLoanPresenter
{


    private Context context_;

    private AboutLoanPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static AboutLoanPresenter_ getInstance_(Context context) {
        return new AboutLoanPresenter_(context);
    }

    private void init_() {
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
