/*
 * Presenter subclass holding an Android Context: getInstance_ builds a new presenter through the
 * private constructor, rebind replaces the stored context, and init_ has an empty body.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.content.Context;

public final class EmailStatementPresenter_
    extends EmailStatementPresenter
{
    private Context context_;

    private EmailStatementPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static EmailStatementPresenter_ getInstance_(Context context) {
        return new EmailStatementPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
