/*
 * Final subclass of the send presenter, built by getInstance_ around an Android Context that
 * rebind swaps. Since init_ is empty, both only store the context.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.content.Context;

public final class AmpisStatementSendPresenter_
    extends AmpisStatementSendPresenter
{

    private Context context_;

    private AmpisStatementSendPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AmpisStatementSendPresenter_ getInstance_(Context context) {
        return new AmpisStatementSendPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
