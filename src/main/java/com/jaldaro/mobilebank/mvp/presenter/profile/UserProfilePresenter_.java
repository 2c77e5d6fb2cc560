/*
 * Subclass of UserProfilePresenter that stores an Android Context; getInstance_ builds a new
 * instance on every call, and rebind replaces the Context before running the empty init_.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.content.Context;

public final class UserProfilePresenter_
        extends UserProfilePresenter {
    private Context context_;

    private UserProfilePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserProfilePresenter_ getInstance_(Context context) {
        return new UserProfilePresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
