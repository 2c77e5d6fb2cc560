/*
 * Subclass that creates a StartOperationPresenter through a static factory and stores a Context;
 * init_ is empty, so rebind only replaces the stored Context.
 */
package com.jaldaro.mobilebank.mvp.presenter.drawer;

import android.content.Context;

public final class StartOperationPresenter_
    extends StartOperationPresenter
{


    private Context context_;

    private StartOperationPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call.
     */
    public static StartOperationPresenter_ getInstance_(Context context) {
        return new StartOperationPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
