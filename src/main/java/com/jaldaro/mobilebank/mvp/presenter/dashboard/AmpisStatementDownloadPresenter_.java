/*
 * Final subclass of the download presenter, created through getInstance_ with an Android Context
 * that rebind later replaces. Because init_ has no body, construction and rebind only store the
 * context.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.content.Context;

public final class AmpisStatementDownloadPresenter_
    extends AmpisStatementDownloadPresenter
{

    private Context context_;

    private AmpisStatementDownloadPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AmpisStatementDownloadPresenter_ getInstance_(Context context) {
        return new AmpisStatementDownloadPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
