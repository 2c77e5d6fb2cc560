package com.jaldaro.mobilebank.mvp.presenter;

import android.content.Context;

/**
 * Each getInstance_ call returns a new instance. The ContractManager lookup runs on construction
 * and again on every rebind.
 */
public final class ChangeContractNamePresenter_ extends ChangeContractNamePresenter {

    private Context context_;

    private ChangeContractNamePresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ChangeContractNamePresenter_ getInstance_(Context context) {
        return new ChangeContractNamePresenter_(context);
    }

    private void init_() {
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
