/*
 * Subclass of CardManageFragment built on AndroidAnnotations support classes. It inflates the
 * layout, binds the view fields, wires the click and switch listeners, and runs three UI methods
 * on the main thread. Binding runs in order: onCreate registers this fragment on its own notifier,
 * onCreateView keeps or inflates the root, onViewCreated notifies, and onViewChanged looks views
 * up through internalFindViewById. onDestroyView clears each bound reference, so later callbacks
 * see null.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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

public final class CardManageFragment_ extends CardManageFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier during init_, so that
        // registerOnViewChangedListener attaches to this instance; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the superclass wins; fragment_cc_manage is inflated only when the superclass
        // returns none.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cc_manage, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is set before super.onCreate runs.
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on the views just created, after the superclass has handled them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks after the view is gone, such as onContractUpdateStart, skip
        // the switch.
        contentView_ = null;
        mServiceListContainer = null;
        mSpendingSwitch = null;
        mSwitchContainer = null;
        mSwitchContainerDivider = null;
        mBlockCardWidget = null;
        mShowLimitsWidget = null;
        mGetStatementWidget = null;
        mTopUpWidget = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then yield null
        // rather than throwing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CardManageFragment> {

        @Override
        public CardManageFragment build() {
            CardManageFragment_ fragment_ = new CardManageFragment_();
            // args holds whatever was collected through the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mServiceListContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layout_service_list_container);
        mSpendingSwitch = (CompoundButton) hasViews.internalFindViewById(R.id.widget_spending_switch);
        mSwitchContainer = (View) hasViews.internalFindViewById(R.id.layout_spending_switch_container);
        mSwitchContainerDivider = (View) hasViews.internalFindViewById(R.id.view_switch_divider);
        mBlockCardWidget = (CaptionDescriptionButtonView) hasViews.internalFindViewById(R.id.widget_block_card);
        mShowLimitsWidget = (CaptionDescriptionButtonView) hasViews.internalFindViewById(R.id.widget_show_limits);
        mGetStatementWidget = (View) hasViews.internalFindViewById(R.id.widget_get_statement);
        mTopUpWidget = (View) hasViews.internalFindViewById(R.id.widget_top_up);
        {
            // A view absent from the layout comes back null and gets no listener.
            View view = hasViews.internalFindViewById(R.id.button_show_spending_block_info);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CardManageFragment_.this.onShowSpendingBlockInfoClick();
                    }
                });
            }
        }
        if (mTopUpWidget != null) {
            mTopUpWidget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardManageFragment_.this.onTopUpClick();
                }
            });
        }
        if (mSpendingSwitch != null) {
            mSpendingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Passes the new checked state on; the parent decides whether a request is
                    // sent.
                    CardManageFragment_.this.onSpendingSwitchStateChange(b);
                }
            });
        }
        // Calls the no-argument onViewChanged after all fields are bound.
        onViewChanged();
    }

    @Override
    public void showBlockingProgress() {
        // On the main thread the call runs at once. From any other thread it is posted with
        // UiThreadExecutor at zero delay, so this method returns before the progress is shown.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    CardManageFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        // Same main-thread dispatch as showBlockingProgress.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    CardManageFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        // Same main-thread dispatch; operationModel is final so the posted runnable can use it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    CardManageFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }
}
