/*
 * Creates the presenter and stores a context: getInstance_ returns a new instance on every call,
 * rebind only replaces the stored context, and init_ has an empty body.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter;

import android.content.Context;

public final class SinglePointOfInterestPresenter_
    extends SinglePointOfInterestPresenter
{

    private Context context_;

    private SinglePointOfInterestPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SinglePointOfInterestPresenter_ getInstance_(Context context) {
        return new SinglePointOfInterestPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
