/*
 * Subclass of ArchivePresenter that keeps an Android Context; getInstance_ builds a new instance
 * on each call, and rebind swaps the context and reruns the empty init_.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.content.Context;

public final class ArchivePresenter_
    extends ArchivePresenter
{

    private Context context_;

    private ArchivePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ArchivePresenter_ getInstance_(Context context) {
        return new ArchivePresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
