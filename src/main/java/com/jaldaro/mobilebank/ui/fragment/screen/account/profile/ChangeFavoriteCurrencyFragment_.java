/*
 * Extends ChangeFavoriteCurrencyFragment to bind its presenter, layout and widgets, and to move
 * the presenter's view callbacks onto the main thread. onCreate makes this instance's notifier
 * current, so init_ can register the fragment as a view-change listener and fetch the presenter.
 * onCreateView falls back to inflating screen_change_favorite_currency. onViewCreated fires the
 * notifier, and onViewChanged assigns the selector and Next button and binds Next's click. Each
 * view-interface method runs the superclass version directly on the main thread, or posts it there
 * from any other thread.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeFavoriteCurrencyPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.android.widget.ProgressButton;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeFavoriteCurrencyFragment_ extends ChangeFavoriteCurrencyFragment implements HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier that collects the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current; the previous one is restored after
        // super.onCreate so the swap does not leak.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView, so widget fields become
        // null if bound then.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment's container attaches it.
            contentView_ = inflater.inflate(R.layout.screen_change_favorite_currency, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Widget references are dropped with the view and reassigned in the next onViewChanged.
        mSelectWidget = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained through the hosting activity and assigned before
        // super.onCreate runs.
        mPresenter = ChangeFavoriteCurrencyPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The selector is assigned without a null check; only the Next button's click binding is
        // skipped when its id is absent.
        mSelectWidget = (SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_currencies);
        mNextButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_next);
        if (mNextButton != null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNext();
                }
            });
        }
        // The superclass hook runs after the widgets are assigned, so it can use them.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChangeFavoriteCurrencyFragment> {

        @Override
        public ChangeFavoriteCurrencyFragment build() {
            // Arguments collected by the builder are attached before the instance is returned.
            ChangeFavoriteCurrencyFragment_ fragment_ = new ChangeFavoriteCurrencyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * On the main thread the call runs synchronously. From any other thread it is queued through
     * UiThreadExecutor with an empty id and zero delay, so it runs later on the main thread, after
     * the caller has returned. The parameters are final so the Runnable can capture them.
     */
    public void setChoiceList(final List<String> choices, final String currentChoice) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setChoiceList(choices, currentChoice);
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches the parent implementation rather than this
                    // override, so the thread check is not repeated.
                    ChangeFavoriteCurrencyFragment_.super.setChoiceList(choices, currentChoice);
                }
            }, 0L);
        }
    }

    /**
     * Same main-thread dispatch as setChoiceList; a close requested from a worker thread happens
     * asynchronously.
     */
    public void closeScreen(final boolean finishCurrentActivity) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.closeScreen(finishCurrentActivity);
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeFavoriteCurrencyFragment_.super.closeScreen(finishCurrentActivity);
                }
            }, 0L);
        }
    }

    /**
     * Queued from background threads, so the dialog may appear after the presenter's call has
     * returned.
     */
    public void showBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeFavoriteCurrencyFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    /**
     * Calls from background threads are queued in posting order, so a hide posted after a show
     * from the same thread runs after it.
     */
    public void hideBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeFavoriteCurrencyFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    /**
     * Same dispatch, so changes to the Next button's enabled state always happen on the main
     * thread.
     */
    public void allowConfirmation(final boolean isUnderstood) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.allowConfirmation(isUnderstood);
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeFavoriteCurrencyFragment_.super.allowConfirmation(isUnderstood);
                }
            }, 0L);
        }
    }
}
