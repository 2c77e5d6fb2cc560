/*
 * Extends WalletManageFragment to bind two views, supply mOperationPresenter and run three UI
 * calls on the main thread. onCreate swaps in its own notifier, and init_ registers the listener
 * and fetches the presenter, all before super.onCreate. onCreateView uses the superclass view or
 * inflates fragment_wallet_manage, and onViewCreated triggers onViewChanged to look up the views.
 * showBlockingProgress, hideBlockingProgress and startOperationScreen call the superclass directly
 * when they are already on the main thread, and otherwise post the call to UiThreadExecutor.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletManageFragment_
        extends WalletManageFragment
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration in init_
        // goes to this instance only during this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            // Returns null once onDestroyView has cleared contentView_.
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the superclass gives no view.
            contentView_ = inflater.inflate(R.layout.fragment_wallet_manage, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Both bound views are cleared so the destroyed hierarchy is not retained.
        mServiceListContainer = null;
        mGetStatementWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the presenter is already set while the superclass
        // onCreate runs; the instance is looked up for the host activity.
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WalletManageFragment_.FragmentBuilder_ builder() {
        return new WalletManageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and an id bound to another view type makes the cast
        // throw.
        mServiceListContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_service_list_container));
        mGetStatementWidget = ((CaptionDescriptionButtonView) hasViews.internalFindViewById(R.id.widget_get_statement));
        // The superclass hook runs only after both fields are assigned.
        onViewChanged();
    }

    @Override
    public void showBlockingProgress() {
        // When the caller is on the main looper thread the call is synchronous; otherwise it is
        // queued with delay 0 and an empty id, so it runs later and the caller returns first.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    WalletManageFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        // Same thread test as showBlockingProgress, so a background caller cannot touch views
        // directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    WalletManageFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operation) {
        // operation is final so the posted Runnable can capture it for the deferred call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOperationScreen(operation);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    WalletManageFragment_.super.startOperationScreen(operation);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WalletManageFragment_.FragmentBuilder_, WalletManageFragment> {

         // Methods

        @Override
        public WalletManageFragment build() {
            // The instance gets the arguments gathered by the builder.
            WalletManageFragment_ fragment_ = new WalletManageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
