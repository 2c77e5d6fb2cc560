/*
 * Subclass of CardCardLimitsFragment that binds three views, looks up its presenter, and makes
 * four view methods callable from any thread. onCreate installs its own notifier, registers on it,
 * and fetches mPresenter before the parent's onCreate runs. onViewCreated then fires
 * onViewChanged, which binds the limit groups container, the save button and the card selector,
 * and routes save clicks to onSaveClick. showBlockingProgress, hideBlockingProgress, showLimits
 * and closeScreen each run the parent implementation on the main thread, and only while the view
 * exists. That state is tracked by viewDestroyed_, which onCreateView clears and onDestroyView
 * sets.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.CardLimitsPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.cards.CardSelectorView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitModel;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardCardLimitsFragment_
        extends CardCardLimitsFragment
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so view calls arriving before onCreateView are dropped; volatile so a value
     * written on the main thread is visible to the check on whichever thread calls in.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) 
    {
        return (contentView_ == null)?((T) null):((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_limits, container, false);
        }
        // Set only after the content view exists, which opens the window in which the overridden
        // view methods pass through to the parent.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mGroupsContainerView = null;
        mSaveLimitButton = null;
        mCardSelectorView = null;
        // Set after the fields are cleared; runnables already queued then see true when they run
        // and skip the parent call.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) 
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate runs, so the presenter is already set during the parent's
        // onCreate; getInstance_ receives the hosting activity.
        mPresenter = CardLimitsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() 
    {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) 
    {
        mGroupsContainerView = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_limit_groups_container));
        mSaveLimitButton = ((Button) hasViews.internalFindViewById(R.id.button_save_limits));
        mCardSelectorView = ((CardSelectorView) hasViews.internalFindViewById(R.id.widget_card_selector));
        if (mSaveLimitButton!= null) {
            mSaveLimitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardLimitsFragment_.this.onSaveClick();
                }
            }
            );
        }
        onViewChanged();
    }

    @Override
    public void showBlockingProgress() {
        // Compares the current thread with the main looper's thread. Off that thread the call is
        // posted; on it, the call runs at once, still only if the view exists.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // UiThreadExecutor posts the runnable to the main thread with zero delay, so the
            // caller returns before the parent method runs.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Checked when the runnable runs, not when it is posted, so a view destroyed
                    // in between turns the call into a no-op; the three methods below repeat this
                    // pattern.
                    if (!viewDestroyed_) {
                        CardCardLimitsFragment_.super.showBlockingProgress();
                    }
                }
            }, 0L);
        } else {
            if (!viewDestroyed_) {
                super.showBlockingProgress();
            }
        }
    }

    @Override
    public void hideBlockingProgress() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        CardCardLimitsFragment_.super.hideBlockingProgress();
                    }
                }
            }, 0L);
        } else {
            if (!viewDestroyed_) {
                super.hideBlockingProgress();
            }
        }
    }

    @Override
    public void showLimits(final List<LimitModel> limits) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        // limits is final so the runnable can capture it; the same list reference
                        // is handed to the parent.
                        CardCardLimitsFragment_.super.showLimits(limits);
                    }
                }
            }, 0L);
        } else {
            if (!viewDestroyed_) {
                super.showLimits(limits);
            }
        }
    }

    @Override
    public void closeScreen() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        CardCardLimitsFragment_.super.closeScreen();
                    }
                }
            }, 0L);
        } else {
            if (!viewDestroyed_) {
                super.closeScreen();
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CardCardLimitsFragment>
    {


        @Override
        public CardCardLimitsFragment build() {
            // Returns the subclass so the thread handling and view binding apply; args is the
            // bundle from the FragmentBuilder base.
            CardCardLimitsFragment fragment_ = new CardCardLimitsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
