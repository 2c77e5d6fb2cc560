/*
 * Presenter subclass holding an Android Context: getInstance_ builds a new presenter through the
 * private constructor, rebind replaces the stored context, and init_ has an empty body.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.content.Context;

public final class GetStatementPresenter_
    extends GetStatementPresenter
{
    private Context context_;

    private GetStatementPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static GetStatementPresenter_ getInstance_(Context context) {
        return new GetStatementPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
