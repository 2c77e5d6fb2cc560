/*
 * Creates a login presenter through a static factory that stores an Android Context. rebind
 * replaces the context and reruns init_, which has an empty body.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.content.Context;

public final class ChangeLoginPresenter_ extends ChangeLoginPresenter {

    private Context context_;

    private ChangeLoginPresenter_(Context context) {

        context_ = context;
        init_();
    }

    public static ChangeLoginPresenter_ getInstance_(Context context) {

        // Sole construction path, because the constructor is private.
        return new ChangeLoginPresenter_(context);
    }

    public void rebind(Context context) {

        context_ = context;
        init_();
    }

    private void init_() {

    }
}
