/*
 * Supplies DepositManageFragment's views and thread handling. It inflates fragment_deposit_manage
 * when the parent returns no view, binds the service list container and the statement widget, and
 * obtains the operation presenter. onCreate runs init_ under this fragment's own
 * OnViewChangedNotifier, so after onViewCreated the notifier calls onViewChanged, which binds the
 * fields and then calls the parent's hook. showBlockingProgress, hideBlockingProgress and
 * startOperationScreen run the parent's version directly on the main thread and post it there from
 * any other thread.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositManageFragment_ extends DepositManageFragment
    implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this fragment; init_ registers the fragment with it, and onViewCreated
     * triggers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the static registration target
        // it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no root view exists, which is before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; fragment_deposit_manage is inflated only when the parent returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_deposit_manage, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Both bound views are dropped together with the root so that none of them outlives the
        // destroyed view tree.
        super.onDestroyView();
        contentView_ = null;
        mServiceListContainer = null;
        mGetStatementWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from StartOperationPresenter_.getInstance_ with the host activity.
        // It is set in onCreate, before any view exists.
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in the layout with these types; a missing id leaves the field null,
        // and a different type throws ClassCastException.
        mServiceListContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layout_service_list_container);
        mGetStatementWidget = (CaptionDescriptionButtonView) hasViews.internalFindViewById(R.id.widget_get_statement);
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DepositManageFragment> {
        @Override
        public DepositManageFragment build() {
            DepositManageFragment_ fragment_ = new DepositManageFragment_();
            // The arguments collected by the builder become the fragment's arguments before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void showBlockingProgress() {
        // Compares the calling thread with the main looper's thread. On the main thread the parent
        // runs synchronously. On any other thread the call is queued to the UI thread with an
        // empty id and zero delay, so it runs asynchronously from the caller.
        if ((Thread.currentThread()==android.os.Looper.getMainLooper().getThread())) {
            super.showBlockingProgress();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // DepositManageFragment_.super reaches the parent's method from inside the
                    // anonymous Runnable; an unqualified call would re-enter this override.
                    DepositManageFragment_.super.showBlockingProgress();
                }
            }
            , 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if ((Thread.currentThread()==android.os.Looper.getMainLooper().getThread())) {
            super.hideBlockingProgress();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DepositManageFragment_.super.hideBlockingProgress();
                }
            }
            , 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        // operationModel is final so the Runnable can capture it; the same main-thread check
        // applies as for the progress methods.
        if ((Thread.currentThread()==android.os.Looper.getMainLooper().getThread())) {
            super.startOperationScreen(operationModel);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DepositManageFragment_.super.startOperationScreen(operationModel);
                }
            }
            , 0L);
        }
    }

}
