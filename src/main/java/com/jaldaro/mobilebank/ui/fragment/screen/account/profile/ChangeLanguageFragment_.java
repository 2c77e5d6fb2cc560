/*
 * Extends ChangeLanguageFragment to bind its presenter, layout and widgets, and to move the
 * presenter's view callbacks onto the main thread. onCreate makes this instance's notifier
 * current, so init_ can register the fragment as a view-change listener and fetch the presenter.
 * onCreateView falls back to inflating screen_change_language. onViewCreated fires the notifier,
 * and onViewChanged assigns the recycler and Next button and binds Next's click. Each
 * view-interface method runs the superclass version immediately on the main thread, or posts it
 * there from any other thread.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeLanguagePresenter_;
import com.garvovo.android.widget.ProgressButton;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLanguageFragment_ extends ChangeLanguageFragment implements HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier that receives the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate so registration targets this fragment's
        // notifier; the prior notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root view is held, so lookups then assign null.
        return (contentView_ == null) ? null
                : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout, inflated with attachToRoot false because the fragment's container
            // attaches it.
            contentView_ = inflater.inflate(R.layout.screen_change_language, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View references are dropped with the view and reassigned on the next onViewChanged.
        mRecyclerView = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Presenter obtained through the hosting activity before super.onCreate runs.
        mPresenter = ChangeLanguagePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangeLanguageFragment_.FragmentBuilder_ builder() {
        return new ChangeLanguageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The recycler is assigned without a null check, so a missing id leaves it null.
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_languages);
        mNextButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_next);
        if (mNextButton != null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNext();
                }
            });
        }
        // The superclass hook runs after the fields are assigned.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ChangeLanguageFragment_.FragmentBuilder_, ChangeLanguageFragment> {

        @Override
        public ChangeLanguageFragment build() {
            // The builder's arguments are attached before the instance is returned typed as the
            // base class.
            ChangeLanguageFragment_ fragment_ = new ChangeLanguageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * A main-thread call runs synchronously. Any other thread queues it through UiThreadExecutor
     * with an empty id and zero delay, so the adapter is only touched on the main thread, after
     * the caller returns.
     */
    public void setChoiceList(final List<String> choices, final String currentChoice) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setChoiceList(choices, currentChoice);
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // The qualified super call runs the parent implementation directly, avoiding
                    // another pass through this thread check.
                    ChangeLanguageFragment_.super.setChoiceList(choices, currentChoice);
                }
            }, 0L);
        }
    }

    /**
     * Same dispatch; a close from a worker thread happens after the caller has returned.
     */
    public void closeScreen(final boolean finishCurrentActivity) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.closeScreen(finishCurrentActivity);
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLanguageFragment_.super.closeScreen(finishCurrentActivity);
                }
            }, 0L);
        }
    }

    /**
     * Calls from background threads are queued, so the progress dialog may appear slightly after
     * the request.
     */
    public void showBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLanguageFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    /**
     * Posted hides from one thread run in posting order after any earlier posted show.
     */
    public void hideBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLanguageFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    /**
     * Keeps changes to the Next button's enabled state on the main thread whichever thread the
     * presenter uses.
     */
    public void allowConfirmation(final boolean isUnderstood) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.allowConfirmation(isUnderstood);
        } else {
            // Run in UiThread
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLanguageFragment_.super.allowConfirmation(isUnderstood);
                }
            }, 0L);
        }
    }
}
