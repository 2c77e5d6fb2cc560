/*
 * Creates a language presenter through a static factory that stores an Android Context. rebind
 * swaps the context and runs init_ again, whose body is empty.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.content.Context;

public final class ChangeLanguagePresenter_ extends ChangeLanguagePresenter {

    private Context context_;

    private ChangeLanguagePresenter_(Context context) {

        context_ = context;
        init_();
    }

    public static ChangeLanguagePresenter_ getInstance_(Context context) {

        // The constructor is private, so construction goes through this method.
        return new ChangeLanguagePresenter_(context);
    }

    public void rebind(Context context) {

        context_ = context;
        init_();
    }

    private void init_() {

    }
}
