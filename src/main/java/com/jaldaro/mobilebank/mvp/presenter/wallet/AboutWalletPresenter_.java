/*
 * Subclass that keeps a Context; its constructor and rebind both run init, so each rebind looks up
 * the contract manager again.
 */
package com.jaldaro.mobilebank.mvp.presenter.wallet;

import android.content.Context;

public final class AboutWalletPresenter_ extends AboutWalletPresenter {
    private Context context_;

    private AboutWalletPresenter_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public static AboutWalletPresenter_ getInstance_(Context context) {
        return new AboutWalletPresenter_(context);
    }

    private void init_() {
        // Resolves the contract manager for the current user through the parent's init.
        init();
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }
}
