/*
 * Presenter subclass holding an Android Context: getInstance_ builds a new presenter through the
 * private constructor, rebind swaps the stored context, and init_ has an empty body.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.content.Context;

public final class CardLimitsPresenter_
    extends CardLimitsPresenter
{
    private Context context_;

    private CardLimitsPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static CardLimitsPresenter_ getInstance_(Context context) {
        return new CardLimitsPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
