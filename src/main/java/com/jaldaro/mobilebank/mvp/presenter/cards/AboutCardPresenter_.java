/*
 * Subclass of AboutCardPresenter that holds an Android Context and calls init at construction and
 * on each rebind, so the contract manager is looked up for the user identity current at that
 * moment.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.content.Context;

public final class AboutCardPresenter_
    extends AboutCardPresenter
{
    private Context context_;

    private AboutCardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AboutCardPresenter_ getInstance_(Context context) {
        return new AboutCardPresenter_(context);
    }

    private void init_() {
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
