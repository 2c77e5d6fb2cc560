/*
 * Wires the payment schedule fragment to the AndroidAnnotations view-binding API. onCreate
 * registers the fragment with its own OnViewChangedNotifier and restores the selected payment
 * number. onCreateView inflates a fallback layout when the superclass supplies no view, and
 * onViewCreated fires the notifier so that onViewChanged looks up every view field by id and
 * attaches the click handlers. onDestroyView clears those same fields and the root view. The state
 * shared across these calls is contentView_, which internalFindViewById searches, and
 * mSelectedPaymentNumber, which is kept in the saved-state Bundle. Instances come from builder(),
 * which puts the collected arguments on a new instance of this class.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.ClickableCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.SeekbarRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanPaymentScheduleFragment_ extends LoanPaymentScheduleFragment implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance. onCreate makes it the current notifier for a short time, so the
     * registration in init_ lands on this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before the view is created and after onDestroyView,
     * and internalFindViewById returns null during those times.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. Putting it back after
        // super.onCreate limits the swap to init_ and the superclass's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so mSelectedPaymentNumber is already restored when the superclass's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when there is no view. This is why onViewChanged
        // checks mEditButton and mTotalText for null before attaching listeners.
        return (this.contentView_ == null) ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view, and the fixed layout is inflated
        // only when it returns null. The inflate call passes false for attachToRoot, so it returns
        // the inflated view itself and does not add it to container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.__drm__fragment_payment_schedule, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field assigned in onViewChanged is set to null here. A new view field bound there
        // needs a matching line in this method.
        this.contentView_ = null;
        this.mScreenHeader = null;
        this.mUserDefinedNameContainer = null;
        this.mUserDefinedNameText = null;
        this.mEditButton = null;
        this.mContractLoadingProgress = null;
        this.mUpdateIndicator = null;
        this.mContractStateText = null;
        this.mLoadingIndicatorContainer = null;
        this.mLoadingIndicator = null;
        this.mErrorIndicator = null;
        this.mLoadingLabel = null;
        this.mContentLayout = null;
        this.mSeekBarRecyclerView = null;
        this.mDebtProgress = null;
        this.mPayedSummaryText = null;
        this.mTotalText = null;
        this.mPaidClickableUpperText = null;
        this.mPaidClickableLowerText = null;
        this.mAdvanceText = null;
        this.mRemainingPaymentText = null;
        this.mOverdueCountText = null;
        this.mOverdueAmountText = null;
        this.mPaidUpperText = null;
        this.mPaidLowerText = null;
        this.mPaymentNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This must run while this instance's notifier is current, which is inside onCreate
        // between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass has finished its own setup before the
        // fields are bound and onViewChanged() is called.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_. An id that is not in the layout leaves its field null
        // instead of raising an error.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = (TextView) hasViews.internalFindViewById(R.id.label_loading);
        mContentLayout = hasViews.internalFindViewById(R.id.layout_content);
        mSeekBarRecyclerView = (SeekbarRecyclerView) hasViews.internalFindViewById(R.id.widget_seekbar_recycler_view);
        mDebtProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_debt);
        mPayedSummaryText = (TextView) hasViews.internalFindViewById(R.id.label_payed);
        mTotalText = (ClickableCaptionTextItemView) hasViews.internalFindViewById(R.id.widget_total);
        mPaidClickableUpperText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_paid_upper_clickable);
        mPaidClickableLowerText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_paid_lower_clickable);
        mAdvanceText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_advance);
        mRemainingPaymentText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_remaining_payment);
        mOverdueCountText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_overdue_count);
        mOverdueAmountText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_overdue_amount);
        mPaidUpperText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_paid_upper);
        mPaidLowerText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_paid_lower);
        mPaymentNumber = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_payment_number);
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentScheduleFragment_.this.onEditButtonClick();
                }
            });
        }
        if (mTotalText != null) {
            mTotalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentScheduleFragment_.this.onTotalClick(view);
                }
            });
        }
        // The no-argument onViewChanged is called only after every field and listener above is
        // set, so it can use the bound views.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putInt("mSelectedPaymentNumber", this.mSelectedPaymentNumber);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no saved Bundle, so the field keeps its initial value.
        if (savedInstanceState == null) {
            return;
        }
        // getInt returns 0 when the key is missing from the Bundle.
        this.mSelectedPaymentNumber = savedInstanceState.getInt("mSelectedPaymentNumber");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Only request code 1337 goes on to onEditResult. Any other code reaches only the
        // superclass handler.
        if (requestCode == 1337) {
            onEditResult(resultCode, data);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_,LoanPaymentScheduleFragment> {

        @Override
        public LoanPaymentScheduleFragment build() {
            // Builds this subclass rather than the base class, so the view binding and state
            // restore above take effect for fragments made through the builder.
            LoanPaymentScheduleFragment_ fragment_ = new LoanPaymentScheduleFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
