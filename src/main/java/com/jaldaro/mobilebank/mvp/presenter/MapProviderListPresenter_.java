/*
 * Subclass of MapProviderListPresenter that holds an Android Context; getInstance_ builds a new
 * instance on every call, rebind swaps the context, and init_ does nothing.
 */
package com.jaldaro.mobilebank.mvp.presenter;

import android.content.Context;

public final class MapProviderListPresenter_
    extends MapProviderListPresenter
{
    private Context context_;

    private MapProviderListPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MapProviderListPresenter_ getInstance_(Context context) {
        return new MapProviderListPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
