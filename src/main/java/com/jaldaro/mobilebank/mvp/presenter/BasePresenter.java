package com.jaldaro.mobilebank.mvp.presenter;

/**
 * Base of the screen presenters. A presenter outlives the views bound to it: the view attaches in
 * its onStart and detaches in its onStop. onFirstAttach runs once, before the first onAttach.
 */
public abstract class BasePresenter<V> {

    // Fields

    private V mView;
    private boolean mWasAttached;

    // Public methods

    public final void attachView(V view) {
        if (mView == view) {
            return;
        }
        // A new view replaces a view still bound, so one view at most is bound at a time.
        if (mView != null) {
            detachView(mView);
        }

        mView = view;
        if (!mWasAttached) {
            mWasAttached = true;
            onFirstAttach(view);
        }
        onAttach(view);
    }

    public final void detachView(V view) {
        // Only the bound view can detach itself.
        if (mView == null || mView != view) {
            return;
        }

        onDetach(view);
        mView = null;
    }

    public boolean isAttached() {
        return mView != null;
    }

    // Protected methods

    protected abstract void onFirstAttach(V view);

    protected abstract void onAttach(V view);

    protected abstract void onDetach(V view);
}
