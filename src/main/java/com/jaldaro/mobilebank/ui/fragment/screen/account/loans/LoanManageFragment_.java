/*
 * Adds AndroidAnnotations lifecycle wiring to LoanManageFragment. onCreate registers the fragment
 * for view-change notification and fetches the operation presenter, and onCreateView supplies the
 * content view. onViewCreated then triggers onViewChanged, which binds the service list container
 * and the statement widget, and onDestroyView clears those bindings again. showBlockingProgress,
 * hideBlockingProgress and startOperationScreen run their superclass version directly on the main
 * thread and otherwise post it there, so background callers can use them.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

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

public final class LoanManageFragment_ extends LoanManageFragment implements HasViews,
        OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter field is already set when the
        // superclass onCreate executes, and the registration goes to the notifier installed just
        // above.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the superclass returns no view; the result is not attached to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_loan_manage, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulled together with the view so no destroyed widget stays referenced;
        // internalFindViewById also returns null until a new view is created.
        mServiceListContainer = null;
        mGetStatementWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained for the hosting activity, which the fragment is attached to by
        // the time onCreate runs.
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated returns, so the two widget fields are still
        // unset while the superclass handles the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mServiceListContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layout_service_list_container);
        mGetStatementWidget = (CaptionDescriptionButtonView) hasViews.internalFindViewById(R.id.widget_get_statement);
        onViewChanged();
    }

    @Override
    public void showBlockingProgress() {
        // Compares the calling thread with the main looper's thread; off the main thread the call
        // is posted with no delay and returns before the progress is shown.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    LoanManageFragment_.super.showBlockingProgress();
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
                    LoanManageFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        // operationModel is final so the posted Runnable can capture it for the deferred call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    LoanManageFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanManageFragment> {

        @Override
        public LoanManageFragment build() {
            // Builds the subclass so the wiring above is active, passing the builder's arguments
            // bundle.
            LoanManageFragment_ fragment_ = new LoanManageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
