/*
 * Binds the card list's views and its operation presenter into CardListFragment, and makes the
 * presenter callbacks run on the main thread. onCreate makes this fragment's notifier current
 * while init_ registers the fragment and fetches the presenter through
 * StartOperationPresenter_.getInstance_ with the activity. After onViewCreated fires the notifier,
 * onViewChanged looks up each widget, hooks the new-card button and calls the parent's
 * onViewChanged. The three IStartOperationView overrides call the parent directly on the main
 * thread; from any other thread they post the call through UiThreadExecutor with no delay.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.CardSectionView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CardListFragment_
        extends CardListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; onViewCreated calls only the listeners registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so ours is installed first and the
        // previous one restored, keeping registrations separate per fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or it has been destroyed; the cast to T is
        // unchecked.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the parent supplies no view, and it is not attached to
        // the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are cleared so destroyed views are not kept; the next onViewChanged
        // binds them again.
        contentView_ = null;
        mUpdateIndicator = null;
        mClosedText = null;
        mNoContractIndicator = null;
        mOpenedCardsWidget = null;
        mClosedCardsWidget = null;
        mNewCardButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is set before super.onCreate, so it already exists when onStart attaches
        // it.
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent; only the new-card button is null-checked
        // before use.
        mUpdateIndicator     = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mClosedText          = (TextView) hasViews.internalFindViewById(R.id.label_closed);
        mNoContractIndicator = hasViews.internalFindViewById(R.id.label_no_contracts);
        mOpenedCardsWidget   = (CardSectionView) hasViews.internalFindViewById(R.id.widget_opened_card_list);
        mClosedCardsWidget   = (CardSectionView) hasViews.internalFindViewById(R.id.widget_closed_card_list);
        mNewCardButton       = (Button) hasViews.internalFindViewById(R.id.button_new_card);
        if (mNewCardButton != null) {
            mNewCardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardListFragment_.this.onNewCardClick();
                }
            });
        }
        // The parent hook runs after every widget field is assigned.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CardListFragment> {

        @Override
        public CardListFragment build() {
            // The builder always yields this subclass so binding and the presenter are set up,
            // with the builder's args attached.
            CardListFragment_ fragment_ = new CardListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void showBlockingProgress() {
        // Comparing with the main looper's thread decides between a direct call and posting.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            // Posting with a 0 delay runs the parent method on the main thread later, so the
            // caller returns before the dialog changes.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    CardListFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    CardListFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        // The final parameter lets the posted Runnable pass the same operation on to the parent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    CardListFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }
}
