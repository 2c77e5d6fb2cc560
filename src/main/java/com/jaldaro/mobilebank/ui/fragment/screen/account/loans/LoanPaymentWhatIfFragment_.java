/*
 * Adds view binding, dependency setup and main-thread dispatch to the "what if" fragment. onCreate
 * registers the fragment with its own OnViewChangedNotifier and gets the StartOperationPresenter
 * instance for the hosting activity. onCreateView supplies a fallback layout, and onViewCreated
 * triggers onViewChanged, which binds the header fields and the five widgets. The three presenter
 * callbacks are overridden so that the superclass's UI code runs on the main thread whichever
 * thread calls them. onDestroyView clears the bound views, and builder() creates instances of this
 * class with the given arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleActionView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleMultiActionView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanPaymentWhatIfFragment_ extends LoanPaymentWhatIfFragment implements HasViews, OnViewChangedListener {

    /**
     * Made current only during onCreate, so the registration in init_ attaches to this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so the swap covers only init_
        // and the superclass's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view instead of throwing. Only mEditButton is null-checked
        // before use in onViewChanged.
        return (this.contentView_ == null) ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // Inflated only when the superclass returns no view. The inflate call passes false for
            // attachToRoot, so it returns the inflated view itself and does not add it to
            // container.
            this.contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_payment_what_if, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every view field bound in onViewChanged. A new binding there needs a matching
        // line here.
        this.contentView_ = null;
        this.mScreenHeader = null;
        this.mUserDefinedNameContainer = null;
        this.mUserDefinedNameText = null;
        this.mEditButton = null;
        this.mContractLoadingProgress = null;
        this.mUpdateIndicator = null;
        this.mContractStateText = null;
        this.mPayMoreWidget = null;
        this.mPayAllWidget = null;
        this.mPassPaymentWidget = null;
        this.mDecreasePaymentWidget = null;
        this.mChangePaymentDateWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init_ runs inside onCreate, so the presenter is set before onStart calls attachView on
        // it.
        this.mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated, so binding happens once its setup is
        // finished.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        // A widget id missing from the layout leaves its field null, because the lookup returns
        // null rather than throwing.
        mPayMoreWidget = (CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_pay_more);
        mPayAllWidget = (CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_pay_all);
        mPassPaymentWidget = (CollapsibleMultiActionView) hasViews.internalFindViewById(R.id.widget_what_if_pass_case_alt);
        mDecreasePaymentWidget = (CollapsibleMultiActionView) hasViews.internalFindViewById(R.id.widget_what_if_decrease_case_alt);
        mChangePaymentDateWidget = (CollapsibleMultiActionView) hasViews.internalFindViewById(R.id.widget_what_if_change_date_case_alt);
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentWhatIfFragment_.this.onEditButtonClick();
                }
            });
        }
        // Called last, so the no-argument hook sees every field and listener already in place.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Only request code 1337 is passed on to onEditResult.
        if (requestCode == 1337) {
            onEditResult(resultCode, data);
        }
    }

    @Override
    public void showBlockingProgress() {
        // On the main thread the superclass method runs at once. From any other thread it is
        // posted to the UI thread with an empty id and zero delay, so it runs later and not before
        // this method returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    LoanPaymentWhatIfFragment_.super.showBlockingProgress();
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
                    LoanPaymentWhatIfFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // Naming the enclosing class with super calls the superclass's version
                    // directly, so the posted task does not come back into this override.
                    LoanPaymentWhatIfFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_,LoanPaymentWhatIfFragment> {

        @Override
        public LoanPaymentWhatIfFragment build() {
            // Builds this subclass so that view binding and presenter setup take effect for
            // fragments made through the builder.
            LoanPaymentWhatIfFragment_ fragment_ = new LoanPaymentWhatIfFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
