/*
 * Creates a favourite-currency presenter through a static factory that stores an Android Context.
 * rebind replaces that context and runs init_ again, whose body is empty.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.content.Context;

public final class ChangeFavoriteCurrencyPresenter_ extends ChangeFavoriteCurrencyPresenter {

    private Context context_;

    private ChangeFavoriteCurrencyPresenter_(Context context) {

        context_ = context;
        init_();
    }

    /**
     * The only way to construct it, since the constructor is private.
     */
    public static ChangeFavoriteCurrencyPresenter_ getInstance_(Context context) {

        return new ChangeFavoriteCurrencyPresenter_(context);
    }

    public void rebind(Context context) {

        context_ = context;
        init_();
    }

    private void init_() {

    }
}
