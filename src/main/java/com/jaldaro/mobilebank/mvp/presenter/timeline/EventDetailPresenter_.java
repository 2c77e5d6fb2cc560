/*
 * Subclass of EventDetailPresenter that stores an Android Context; getInstance_ returns a new
 * instance on every call, and rebind replaces the Context before running the empty init_.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.content.Context;

public final class EventDetailPresenter_
        extends EventDetailPresenter {
    private Context context_;

    private EventDetailPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static EventDetailPresenter_ getInstance_(Context context) {
        return new EventDetailPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
