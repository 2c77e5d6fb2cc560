/*
 * Backs the card-details screen: it resolves two presenters before the parent's onCreate body
 * runs, inflates a fallback layout when the parent supplies no view, binds every view field once
 * the view exists, hooks the edit-name and add-funds buttons, and drops all view references when
 * the view is destroyed. Control runs onCreate → init_ (which registers this object on a notifier
 * installed only for that call) → onCreateView → onViewCreated → notifier →
 * onViewChanged(HasViews), which binds fields and finally calls the parent's no-argument
 * onViewChanged hook. Instances come from builder() so that arguments are attached before the
 * fragment is used.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter_;
import com.jaldaro.mobilebank.mvp.presenter.cards.AboutCardPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutCardFragment_
        extends AboutCardFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: listeners registered while onCreate runs are collected here, and they
     * are fired once from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, and it is
     * null before the view is created and again after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so that the registration
        // in init_ lands on onViewChangedNotifier_. The previous notifier is restored right after,
        // so registrations made elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mPresenter and mChangeNamePresenter are already
        // assigned for anything the parent's onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null instead of throwing when no view exists, for example after onDestroyView.
        // The cast to T is unchecked, so asking for the wrong type only fails where the caller
        // uses the result.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view built by the parent takes priority. The fallback inflate passes
        // attachToRoot=false because the fragment framework attaches the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent's teardown, every view reference is cleared so the old hierarchy can be
        // garbage-collected while the fragment object itself may live on. onViewChanged binds
        // fresh references the next time a view is created; until then these fields are null.
        super.onDestroyView();
        contentView_ = null;
        mCardImage = null;
        mContractNameText = null;
        mAvailableLimitAmountCaptionText = null;
        mAvailableLimitAmountText = null;
        mAccountBalanceAmountCaptionText = null;
        mAccountBalanceAmountText = null;
        mHoldAmountCaptionText = null;
        mHoldAmountText = null;
        mContractNumberText = null;
        mExpiryDateText = null;
        mCardTypeText = null;
        mContractStateCaptionText = null;
        mContractStateText = null;
        mAccountsCaptionText = null;
        mAccountsContainer = null;
        mOverdraftHeaderText = null;
        mOpenedDateCaptionText = null;
        mOpenedDateText = null;
        mOverdraftLimitAmountCaptionText = null;
        mOverdraftLimitAmountText = null;
        mLimitAmountCaptionText = null;
        mLimitAmountText = null;
        mOverdraftAvailableLimitAmountCaptionText = null;
        mOverdraftAvailableLimitAmountText = null;
        mUnusedLimitPartCaptionText = null;
        mUnusedLimitPartText = null;
        mDepositAmountCaptionText = null;
        mDepositAmountText = null;
        mInterestDueAmountCaptionText = null;
        mInterestDueAmountText = null;
        mOverduePaymentCaptionText = null;
        mOverduePaymentText = null;
        mOverduePenaltyCaptionText = null;
        mOverduePenaltyText = null;
        mCreditAmountCaptionText = null;
        mCreditAmountText = null;
        mInterestRateCaptionText = null;
        mInterestRateText = null;
        mOverdueCreationDateCaptionText = null;
        mOverdueCreationDateText = null;
        mOverdueDaysCountCaptionText = null;
        mOverdueDaysCountText = null;
        mPaymentDateCaptionText = null;
        mPaymentDateText = null;
        mTechnicalOverdraftAmountCaptionText = null;
        mTechnicalOverdraftAmountText = null;
        mTechnicalOverdraftPenaltyCaptionText = null;
        mTechnicalOverdraftPenaltyText = null;
        mReducedPaymentRateCaptionText = null;
        mReducedPaymentRateText = null;
        mRegularRateCaptionText = null;
        mRegularRateText = null;
        mReducedPaymentPeriodCaptionText = null;
        mReducedPaymentPeriodText = null;
        mReducedPaymentAmountCaptionText = null;
        mReducedPaymentAmountText = null;
        mMonthlyPaymentAmountCaptionText = null;
        mMonthlyPaymentAmountText = null;
        mCurrencyNameCaptionText = null;
        mCurrencyNameText = null;
        mHowToTopUpButton = null;
        mGraceWidget = null;
        mContractInfoWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_, so onViewChanged later fires for this fragment's own view.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both presenters are obtained through their getInstance_ factories with the host
        // activity. This runs during onCreate, when the fragment is attached and getActivity() is
        // available.
        mPresenter = AboutCardPresenter_.getInstance_(getActivity());
        mChangeNamePresenter = ChangeContractNamePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification comes after the parent's onViewCreated, so code in the parent's
        // onViewCreated still sees the view fields unbound (null, either on first creation or
        // after onDestroyView cleared them).
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the screen; build() on the returned builder makes an
     * AboutCardFragment_ carrying the builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the layout (or when no content view
        // exists). The null is stored as is, so code that uses these fields must tolerate null for
        // layouts lacking an id.
        mCardImage = ((ImageView) hasViews.internalFindViewById(R.id.image_card_icon));
        mContractNameText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_name));
        mAvailableLimitAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_available_limit_amount_caption));
        mAvailableLimitAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_available_limit_amount));
        mAccountBalanceAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_account_balance_amount_caption));
        mAccountBalanceAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_account_balance_amount));
        mHoldAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_hold_amount_caption));
        mHoldAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_hold_amount));
        mContractNumberText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_number));
        mExpiryDateText = ((TextView) hasViews.internalFindViewById(R.id.label_expiry_date));
        mCardTypeText = ((TextView) hasViews.internalFindViewById(R.id.label_card_type));
        mContractStateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state_caption));
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        mAccountsCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_accounts_caption));
        mAccountsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_accounts_container));
        mOverdraftHeaderText = ((TextView) hasViews.internalFindViewById(R.id.label_overdraft_header));
        mOpenedDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_opened_date_caption));
        mOpenedDateText = ((TextView) hasViews.internalFindViewById(R.id.label_opened_date));
        mOverdraftLimitAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_limit_amount_caption));
        mOverdraftLimitAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_limit_amount));
        mLimitAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_limit_caption));
        mLimitAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_limit));
        mOverdraftAvailableLimitAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_overdraft_available_limit_amount_caption));
        mOverdraftAvailableLimitAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_overdraft_available_limit_amount));
        mUnusedLimitPartCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_unused_limit_part_caption));
        mUnusedLimitPartText = ((TextView) hasViews.internalFindViewById(R.id.label_unused_limit_part));
        mDepositAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_amount_caption));
        mDepositAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_amount));
        mInterestDueAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_due_amount_caption));
        mInterestDueAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_due_amount));
        mOverduePaymentCaptionText = hasViews.internalFindViewById(R.id.label_overdue_payment_caption);
        mOverduePaymentText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_payment));
        mOverduePenaltyCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_penalty_caption));
        mOverduePenaltyText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_penalty));
        mCreditAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_credit_funds_caption));
        mCreditAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_credit_funds));
        mInterestRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_rate_caption));
        mInterestRateText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_rate));
        mOverdueCreationDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_creation_date_caption));
        mOverdueCreationDateText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_creation_date));
        mOverdueDaysCountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_days_count_caption));
        mOverdueDaysCountText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_days_count));
        mPaymentDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_payment_date_caption));
        mPaymentDateText = ((TextView) hasViews.internalFindViewById(R.id.label_payment_date));
        mTechnicalOverdraftAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_technical_overdraft_amount_caption));
        mTechnicalOverdraftAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_technical_overdraft_amount));
        mTechnicalOverdraftPenaltyCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_technical_overdraft_penalty_caption));
        mTechnicalOverdraftPenaltyText = ((TextView) hasViews.internalFindViewById(R.id.label_technical_overdraft_penalty));
        mReducedPaymentRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_reduced_payment_rate_caption));
        mReducedPaymentRateText = ((TextView) hasViews.internalFindViewById(R.id.label_reduced_payment_rate));
        mRegularRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_regular_rate_caption));
        mRegularRateText = ((TextView) hasViews.internalFindViewById(R.id.label_regular_rate));
        mReducedPaymentPeriodCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_reduced_payment_period_caption));
        mReducedPaymentPeriodText = ((TextView) hasViews.internalFindViewById(R.id.label_reduced_payment_period));
        mReducedPaymentAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_reduced_payment_amount_caption));
        mReducedPaymentAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_reduced_payment_amount));
        mMonthlyPaymentAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_monthly_payment_amount_caption));
        mMonthlyPaymentAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_monthly_payment_amount));
        mCurrencyNameCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_currency_name_caption));
        mCurrencyNameText = ((TextView) hasViews.internalFindViewById(R.id.label_currency_name));
        mHowToTopUpButton = hasViews.internalFindViewById(R.id.button_how_to_add_funds);
        mGraceWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_grace_info));
        mContractInfoWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_contract_info));
        // The edit button is looked up only to attach a listener and is not kept in a field. A
        // click is forwarded to onEditNameClick; if the id is absent, nothing is wired.
        View view_button_edit = hasViews.internalFindViewById(R.id.button_edit);
        if (view_button_edit != null) {
            view_button_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutCardFragment_.this.onEditNameClick();
                }
            });
        }
        // Null-guarded like the edit button, because a layout without this id would leave the
        // field null. A click is forwarded to onAddFundsClick.
        if (mHowToTopUpButton != null) {
            mHowToTopUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutCardFragment_.this.onAddFundsClick();
                }
            });
        }
        // Called last, after all fields are bound and both listeners are set, so the parent's
        // onViewChanged hook can safely populate the views.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first. Then a result whose request code is 1337 is passed
        // to onEditResult with its result code and intent; results with any other code reach only
        // the parent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1337:
                onEditResult(resultCode, data);
                break;
        }
    }

    /**
     * Builder returned by builder(). It inherits an args bundle from FragmentBuilder, which
     * callers fill before calling build().
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AboutCardFragment> {


        @Override
        public AboutCardFragment build() {
            AboutCardFragment_ fragment_ = new AboutCardFragment_();
            // Arguments are attached before the fragment is returned, so the fragment can read
            // them via getArguments once it is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
