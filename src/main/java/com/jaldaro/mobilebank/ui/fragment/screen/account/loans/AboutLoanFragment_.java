/*
 * Binds the loan-details screen of AboutLoanFragment to its layout and presenters through the
 * AndroidAnnotations runtime. During onCreate this instance's notifier is made current, so that
 * init_ can register the fragment as a view-change listener and fetch both presenters before the
 * base onCreate runs. onCreateView keeps the root view in contentView_. onViewCreated then fires
 * the notifier, and onViewChanged looks up every widget, attaches click handlers and finally calls
 * the base onViewChanged hook. onDestroyView clears the root and every view field, and the next
 * onCreateView/onViewCreated pair fills them again; FragmentBuilder_ creates instances with an
 * arguments bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter_;
import com.jaldaro.mobilebank.mvp.presenter.loan.AboutLoanPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.GridIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutLoanFragment_
  extends AboutLoanFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root of the current view hierarchy: null before onCreateView and after onDestroyView, and in
   * those windows internalFindViewById returns null for every id.
   */
  private View contentView_;
  /**
   * Per-instance notifier: only listeners registered while it is the current notifier, as in
   * init_, are called back from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The base onCreate runs after init_, so it can already use mPresenter and
    // mChangeNamePresenter.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast to T is unchecked, so a caller that expects the wrong widget type fails with
    // ClassCastException at its assignment, not here.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class may supply its own view, and the layout is inflated only when it returns
    // null. attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_info, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The base class tears down first, while the fields below still point at the old views.
    super.onDestroyView();
    // Releasing every view reference lets the detached hierarchy be collected while the fragment
    // object lives on, for example on the back stack. Any new view field must be both cleared here
    // and assigned in onViewChanged.
    contentView_ = null;
    mPaymentCounterLabel = null;
    mPaymentsGridIndicator = null;
    mShowScheduleButton = null;
    mContractNameText = null;
    mContractStateText = null;
    mCurrencyNameCaptionText = null;
    mCurrencyNameText = null;
    mApprovedAmountCaptionText = null;
    mApprovedAmountText = null;
    mOriginalDebtAmountCaptionText = null;
    mOriginalDebtAmountText = null;
    mAvailableLimitCaptionText = null;
    mAvailableLimitText = null;
    mContractNumberCaptionText = null;
    mContractNumberText = null;
    mOpenedDateCaptionText = null;
    mOpenedDateText = null;
    mClosingDateCaptionText = null;
    mClosingDateText = null;
    mTotalDebtCaptionText = null;
    mTotalDebtText = null;
    mTermDurationCaptionText = null;
    mTermDurationText = null;
    mDebtDueAmountCaptionText = null;
    mDebtDueAmountText = null;
    mInterestDueAmountCaptionText = null;
    mInterestDueAmountText = null;
    mFeesOverdueAmountCaptionText = null;
    mFeesOverdueAmountText = null;
    mFeesCaptionText = null;
    mFeesContainer = null;
    mInitialInterestRateCaptionText = null;
    mInitialInterestRateText = null;
    mCurrentInterestRateCaptionText = null;
    mCurrentInterestRateText = null;
    mOverduePaymentCaptionText = null;
    mOverduePaymentText = null;
    mNextPaymentDateCaptionText = null;
    mNextPaymentDateText = null;
    mNextPaymentCaptionText = null;
    mNextPaymentText = null;
    mLastPaymentCaptionText = null;
    mLastPaymentText = null;
    mLastPaymentDateCaptionText = null;
    mLastPaymentDateText = null;
    mPenaltyFeeBlockText = null;
    mPenaltyFeeRateCaptionText = null;
    mPenaltyFeeRateText = null;
    mPenaltyFeeMinAmountCaptionText = null;
    mPenaltyFeeMinAmountText = null;
    mPenaltyFeeMaxAmountCaptionText = null;
    mPenaltyFeeMaxAmountText = null;
    mContractInfoWidget = null;
    mInsuranceWidget = null;
    mSuperRateWidget = null;
    mShowRequisitesButton = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which during onCreate is
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both presenters are fetched through getInstance_ with the host activity on every onCreate,
    // so a recreated fragment gets them again.
    mChangeNamePresenter = ChangeContractNamePresenter_.getInstance_(getActivity());
    mPresenter = AboutLoanPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View parentView, Bundle savedInstanceState) {
    super.onViewCreated(parentView, savedInstanceState);
    // Runs after the base onViewCreated and triggers onViewChanged with this fragment as the
    // HasViews source, so lookups search contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * For example, builder().build() yields a new AboutLoanFragment_ carrying the builder's argument
   * bundle.
   */
  public static AboutLoanFragment_ .FragmentBuilder_ builder() {
    return new AboutLoanFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup searches contentView_. An id missing from the inflated layout leaves its field
    // null instead of failing, so base code must tolerate null for optional views.
    mPaymentCounterLabel = ((TextView) hasViews.internalFindViewById(R.id.label_payment_counter));
    mPaymentsGridIndicator = ((GridIndicator) hasViews.internalFindViewById(R.id.widget_payments_grid));
    mShowScheduleButton = ((Button) hasViews.internalFindViewById(R.id.button_show_payment_schedule));
    mContractNameText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_name));
    mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
    mCurrencyNameCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_currency_name_caption));
    mCurrencyNameText = ((TextView) hasViews.internalFindViewById(R.id.label_currency_name));
    mApprovedAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_total_approved_caption));
    mApprovedAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_total_approved));
    mOriginalDebtAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_original_debt_amount_caption));
    mOriginalDebtAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_original_debt_amount));
    mAvailableLimitCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_total_available_caption));
    mAvailableLimitText = ((TextView) hasViews.internalFindViewById(R.id.label_total_available));
    mContractNumberCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_number_caption));
    mContractNumberText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_number));
    mOpenedDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_opened_date_caption));
    mOpenedDateText = ((TextView) hasViews.internalFindViewById(R.id.label_opened_date));
    mClosingDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_closing_date_caption));
    mClosingDateText = ((TextView) hasViews.internalFindViewById(R.id.label_closing_date));
    mTotalDebtCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_total_debt_caption));
    mTotalDebtText = ((TextView) hasViews.internalFindViewById(R.id.label_total_debt));
    mTermDurationCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_term_duration_caption));
    mTermDurationText = ((TextView) hasViews.internalFindViewById(R.id.label_term_duration));
    mDebtDueAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_debt_due_amount_caption));
    mDebtDueAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_debt_due_amount));
    mInterestDueAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_due_amount_caption));
    mInterestDueAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_due_amount));
    mFeesOverdueAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_fees_overdue_amount_caption));
    mFeesOverdueAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_fees_overdue_amount));
    mFeesCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_fee_info_caption));
    mFeesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_fee_info_container));
    mInitialInterestRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_initial_interest_rate_caption));
    mInitialInterestRateText = ((TextView) hasViews.internalFindViewById(R.id.label_initial_interest_rate));
    mCurrentInterestRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_current_interest_rate_caption));
    mCurrentInterestRateText = ((TextView) hasViews.internalFindViewById(R.id.label_current_interest_rate));
    mOverduePaymentCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_payment_caption));
    mOverduePaymentText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_payment));
    mNextPaymentDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_next_payment_date_caption));
    mNextPaymentDateText = ((TextView) hasViews.internalFindViewById(R.id.label_next_payment_date));
    mNextPaymentCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_next_payment_caption));
    mNextPaymentText = ((TextView) hasViews.internalFindViewById(R.id.label_next_payment));
    mLastPaymentCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_last_payment_caption));
    mLastPaymentText = ((TextView) hasViews.internalFindViewById(R.id.label_last_payment));
    mLastPaymentDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_last_payment_date_caption));
    mLastPaymentDateText = ((TextView) hasViews.internalFindViewById(R.id.label_last_payment_date));
    mPenaltyFeeBlockText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_block));
    mPenaltyFeeRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_rate_caption));
    mPenaltyFeeRateText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_rate));
    mPenaltyFeeMinAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_min_amount_caption));
    mPenaltyFeeMinAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_min_amount));
    mPenaltyFeeMaxAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_max_amount_caption));
    mPenaltyFeeMaxAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_penalty_fee_max_amount));
    mContractInfoWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_contract_info));
    mInsuranceWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_insurance));
    mSuperRateWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_superrate_info));
    mShowRequisitesButton = ((Button) hasViews.internalFindViewById(R.id.button_requisites));
    // These two buttons are only needed to attach listeners, so they live in locals rather than
    // fields and are not cleared in onDestroyView.
    View view_button_edit = hasViews.internalFindViewById(R.id.button_edit);
    View view_button_how_to_repay = hasViews.internalFindViewById(R.id.button_how_to_repay);
    // Every listener is attached only when its view exists. Each one just forwards the click to
    // the matching base-class handler, so click behaviour is changed there, not here.
    if (view_button_edit != null) {
      view_button_edit.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutLoanFragment_.this.onEditNameClick();
        }

      }
      );
    }
    if (mShowScheduleButton!= null) {
      mShowScheduleButton.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutLoanFragment_.this.onShowPaymentScheduleClick();
        }

      }
      );
    }
    if (view_button_how_to_repay!= null) {
      view_button_how_to_repay.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutLoanFragment_.this.onHowToRepayClick();
        }

      }
      );
    }
    if (mShowRequisitesButton!= null) {
      mShowRequisitesButton.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutLoanFragment_.this.onShowRequisitesClick();
        }

      }
      );
    }
    if (mSuperRateWidget!= null) {
      mSuperRateWidget.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutLoanFragment_.this.onShowSuperRateInfoClick();
        }

      }
      );
    }
    if (mInsuranceWidget!= null) {
      mInsuranceWidget.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutLoanFragment_.this.onInsuranceClick();
        }

      }
      );
    }
    // Called last, so the base hook sees every field assigned and every click listener attached.
    onViewChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The base class sees every result first. Only request code 1337 is then routed to
    // onEditResult, and all other codes are left to the base handling.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1337:
        onEditResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  /**
   * Argument bundle handling comes from the AndroidAnnotations FragmentBuilder, and build only
   * creates the fragment and attaches that bundle.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<AboutLoanFragment_ .FragmentBuilder_, AboutLoanFragment>
  {


    @Override
    public AboutLoanFragment build() {
      // The subclass is instantiated even though the declared return type is AboutLoanFragment, so
      // the view binding and notifier wiring above apply to every built fragment.
      AboutLoanFragment_ fragment_ = new AboutLoanFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
