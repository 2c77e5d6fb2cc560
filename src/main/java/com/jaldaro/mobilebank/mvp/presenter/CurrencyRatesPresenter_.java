/*
 * Makes a new presenter on each getInstance_ call and keeps its Context; rebind swaps the Context
 * and reruns init_, whose body is empty, so both only store it.
 */
package com.jaldaro.mobilebank.mvp.presenter;

import android.content.Context;

public final class CurrencyRatesPresenter_ extends CurrencyRatesPresenter {

    private Context context_;

    private CurrencyRatesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CurrencyRatesPresenter_ getInstance_(Context context) {
        return new CurrencyRatesPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }
}
