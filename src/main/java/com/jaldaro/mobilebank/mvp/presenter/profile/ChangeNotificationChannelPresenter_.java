/*
 * Subclass built only via getInstance_, as its constructor is private; it stores the given Android
 * Context, and since init_ is empty, rebind only swaps that stored context.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.content.Context;

public final class ChangeNotificationChannelPresenter_ extends ChangeNotificationChannelPresenter {
    private Context context_;

    private ChangeNotificationChannelPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChangeNotificationChannelPresenter_ getInstance_(Context context) {
        return new ChangeNotificationChannelPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
