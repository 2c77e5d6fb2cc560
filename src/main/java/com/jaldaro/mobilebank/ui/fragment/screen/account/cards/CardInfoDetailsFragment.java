/*
 * Fills a credit-card details screen from the contract model that the base class passes to
 * onInitInterfaceFromContractModel. The model must be a CreditCardContractModel; otherwise the
 * data is marked corrupted and nothing is drawn. Three passes then run in a fixed order over the
 * protected view fields, which must already be bound. The first covers overdue, minimal and grace
 * payments with their rests, the second the breakdown of debt for today, total, limit, grace and
 * terms, and the third the interest rate, fee rows and overdue amount. Each row's caption, text
 * and visibility are decided from the model on every call.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.FeeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.OverdueInfoModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Card-product screen that also supplies the hosting activity's title. Its view fields are
 * protected so that a subclass can bind them from the layout before the contract model arrives.
 */
public class CardInfoDetailsFragment extends BaseCardProductFragment implements BaseFragment.ActivityTitleProvider {
    // region Constants
    private static final String TAG = CardInfoDetailsFragment.class.getSimpleName();
    // endregion


    // region UI Fields
    protected CaptionTextItemView mTotalOverduePaymentsWidget;

    /**
     * Caption carries the due date when a non-zero minimal payment is due; otherwise it shows the
     * plain caption with a "not required" text.
     */
    protected CaptionTextItemView mMinimalMonthlyPaymentWidget;

    protected CaptionTextItemView mGracePaymentWidget;

    protected CaptionTextItemView mPaidWidget;

    /**
     * Visible only when the contract reports an overdue. The caption switches between an
     * overdue-payments label and a payment-required label, depending on whether the overdue rest
     * is zero.
     */
    protected CaptionTextItemView mOverduePaymentsRestWidget;

    protected CaptionTextItemView mMinimalMonthlyPaymentRestWidget;

    protected CaptionTextItemView mGracePaymentRestWidget;

    protected CaptionTextItemView mLimitAmountWidget;

    /**
     * Made visible at the start of the payment breakdown but hidden again later in the same pass,
     * so it always ends hidden.
     */
    protected CaptionTextItemView mLimitAmountFractionWidget;

    protected CaptionTextItemView mDebtAmountForDateWidget;

    /**
     * Always hidden by the payment breakdown, as is the debt fraction row below.
     */
    protected CaptionTextItemView mFeesAndPercentsWidget;

    protected CaptionTextItemView mDebtFractionWidget;

    protected CaptionTextItemView mGraceAmountInBreakdownWidget;

    protected CaptionTextItemView mTotalAmountWidget;

    protected TextView mBreakdownCommentLabel;

    protected View mBreakdownCommentContainer;

    protected CaptionTextItemView mInterestRateWidget;

    /**
     * Cleared and refilled with one row per named, non-zero fee on each debt breakdown pass.
     */
    protected ViewGroup mFeesContainer;

    protected CaptionTextItemView mOverdueAmountWidget;
    // endregion


    // region BaseContractFragment
    @Override
    protected void onInitInterfaceFromContractModel( ContractModel contractModel ) {
        super.onInitInterfaceFromContractModel( contractModel );

        // A model of any other type sets the corrupted flag and returns before any widget is
        // touched.
        if( !( contractModel instanceof CreditCardContractModel ) ) {
            setDataCorrupted( true );
            Logger.e( TAG, "Loan fragment cannot be supplied with " + contractModel.getClass().getCanonicalName() );
            return;
        }

        CreditCardContractModel loanContractModel = (CreditCardContractModel)contractModel;
        // The card is used only by the payment breakdown, as the currency source when amounts lack
        // one.
        CardModel cardModel = loanContractModel.getCardById( getCardId() );

        processGeneralPaymentInfo( loanContractModel );
        processPaymentBreakdown( loanContractModel, cardModel );
        processDebtBreakdown( loanContractModel );
    }
    // endregion


    // region ActivityTitleProvider
    @Override
    public String getActivityTitle() {
        return getString( R.string.label_title_credit_details );
    }
    // endregion


    // region Private Methods
    private void processGeneralPaymentInfo( CreditCardContractModel contractModel ) {

        // Computed once and reused further down to decide the overdue-rest row, so both overdue
        // rows appear or vanish together.
        boolean hasOverdue = contractModel.hasOverdue();
        if( hasOverdue ) {
            int color = getResources().getColor( R.color.text_red_dark );
            MoneyModel amount = contractModel.getOverdueInfo().getOverduePaymentsAmount();
            CharSequence scheduleAmount = CommonUtils.formatMoney( amount.getAmount(), amount.getCurrencyCode(), false );
            Spannable totalOverduePaymentsText = new SpannableString( scheduleAmount );
            // The red span covers the whole formatted amount, from index 0 to its full length.
            totalOverduePaymentsText.setSpan( new ForegroundColorSpan( color ), 0, scheduleAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

            mTotalOverduePaymentsWidget.setText( totalOverduePaymentsText );
            mTotalOverduePaymentsWidget.setVisibility( View.VISIBLE );
        } else {
            mTotalOverduePaymentsWidget.setVisibility( View.GONE );
        }

        // rest and total

        Date dueDate = contractModel.getPaymentDueDate();
        // With no due date, the row still shows, with the undated caption and a "not required"
        // text.
        if( CommonUtils.isDateEmpty( dueDate ) ) {
            mMinimalMonthlyPaymentWidget.setCaption( getString( R.string.label_caps_minimal_payment ) );
            mMinimalMonthlyPaymentWidget.setText( getString( R.string.label_not_required ) );
        } else {
            MoneyModel amount = contractModel.getPaymentDueAmount();
            // A zero due amount is treated like a missing date, so no dated caption is shown for a
            // payment of nothing.
            if( amount.getAmount() == 0 ) {
                mMinimalMonthlyPaymentWidget.setCaption( getString( R.string.label_caps_minimal_payment ) );
                mMinimalMonthlyPaymentWidget.setText( getString( R.string.label_not_required ) );
            } else {
                // The view locale's full month name is upper-cased to match the capitalised
                // captions.
                String dateText = CommonUtils.formatDate( LocaleUtils.getViewLocale( getContext() ), dueDate, "d MMMM yyyy" ).toUpperCase();
                mMinimalMonthlyPaymentWidget.setCaption( getString( R.string.label_caps_minimal_payment_for_date, dateText ) );
                mMinimalMonthlyPaymentWidget.setText( CommonUtils.formatMoney( amount.getAmount(), amount.getCurrencyCode(), false ) );
            }
        }

        Date graceDate = contractModel.getGraceDate();
        // The grace row follows the same rule as the minimal payment, except that a zero grace
        // amount still gets the dated caption.
        if( CommonUtils.isDateEmpty( graceDate ) ) {
            mGracePaymentWidget.setCaption( getString( R.string.label_caps_grace_payment ) );
            mGracePaymentWidget.setText( getString( R.string.label_not_required ) );
        } else {
            String dateText = CommonUtils.formatDate( LocaleUtils.getViewLocale( getContext() ), graceDate, "d MMMM yyyy" ).toUpperCase();
            mGracePaymentWidget.setCaption( getString( R.string.label_caps_grace_payment_for_date, dateText ) );
            MoneyModel amount = contractModel.getGraceAmount();
            mGracePaymentWidget.setText( CommonUtils.formatMoney( amount.getAmount(), amount.getCurrencyCode(), false ) );
        }

        // The paid amount is always shown, with no empty or zero check.
        MoneyModel amount = contractModel.getPayedAmount();
        mPaidWidget.setText( CommonUtils.formatMoney( amount.getAmount(), amount.getCurrencyCode(), false ) );

        if( hasOverdue ) {
            MoneyModel rest = contractModel.getOverdueInfo().getOverdueAmount();
            // A zero overdue rest means all overdue payments are covered, so the plural "repaid"
            // label replaces a red zero amount.
            if( rest.getAmount() == 0 ) {
                mOverduePaymentsRestWidget.setCaption( getString( R.string.label_caps_overdue_payments ) );
                mOverduePaymentsRestWidget.setText( getString( R.string.label_repaid_plural ) );
            } else {
                mOverduePaymentsRestWidget.setCaption( getString( R.string.label_caps_payment_required ) );

                int color = getResources().getColor( R.color.text_red_dark );
                CharSequence scheduleAmount = CommonUtils.formatMoney( rest.getAmount(), rest.getCurrencyCode(), false );
                Spannable debtBreakdownText = new SpannableString( scheduleAmount );
                debtBreakdownText.setSpan( new ForegroundColorSpan( color ), 0, scheduleAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

                mOverduePaymentsRestWidget.setText( debtBreakdownText );
            }
            mOverduePaymentsRestWidget.setVisibility( View.VISIBLE );
        } else {
            mOverduePaymentsRestWidget.setVisibility( View.GONE );
        }

        // The condition matches the one for the dated minimal payment above. The rest row
        // therefore appears only when a dated, non-zero minimal payment is shown.
        if( CommonUtils.isDateEmpty( dueDate ) || contractModel.getPaymentDueAmount().getAmount() == 0 ) {
            mMinimalMonthlyPaymentRestWidget.setVisibility( View.GONE );
        } else {
            mMinimalMonthlyPaymentRestWidget.setVisibility( View.VISIBLE );
            MoneyModel rest = contractModel.getPaymentDueAmountRest();
            // A zero rest shows the single "repaid" label under a generic payment caption instead
            // of an amount.
            if( rest.getAmount() == 0 ) {
                mMinimalMonthlyPaymentRestWidget.setCaption( getString( R.string.label_caps_payment ) );
                mMinimalMonthlyPaymentRestWidget.setText( getString( R.string.label_repaid_single ) );
            } else {
                mMinimalMonthlyPaymentRestWidget.setCaption( getString( R.string.label_caps_minimal_payment_rest ) );
                mMinimalMonthlyPaymentRestWidget.setText( CommonUtils.formatMoney( rest.getAmount(), rest.getCurrencyCode(), false ) );
            }
        }

        // This checks the grace date, like the grace payment row above, and a null grace rest also
        // hides the row.
        if( CommonUtils.isDateEmpty( graceDate ) || ( contractModel.getGraceAmountRest() == null ) ) {
            mGracePaymentRestWidget.setVisibility( View.GONE );
        } else {
            mGracePaymentRestWidget.setVisibility( View.VISIBLE );
            MoneyModel rest = contractModel.getGraceAmountRest();
            // A zero grace rest is shown as "paid" rather than as a zero amount.
            if( rest.getAmount() == 0 ) {
                mGracePaymentRestWidget.setCaption( getString( R.string.label_caps_grace_sum ) );
                mGracePaymentRestWidget.setText( getString( R.string.label_grace_sum_paid ) );
            } else {
                mGracePaymentRestWidget.setCaption( getString( R.string.label_caps_grace_payment_rest ) );
                mGracePaymentRestWidget.setText( CommonUtils.formatMoney( rest.getAmount(), rest.getCurrencyCode(), false ) );
            }
        }
    }

    private void processPaymentBreakdown( CreditCardContractModel contractModel, CardModel cardModel ) {
        // The caption date is today's date in the long style of the view locale, not a date from
        // the model.
        String dateText = SimpleDateFormat.getDateInstance( SimpleDateFormat.LONG, LocaleUtils.getViewLocale( getContext() ) ).format( new Date() ).toUpperCase();
        mDebtAmountForDateWidget.setCaption( getString( R.string.label_caps_overdue_for_date, dateText ) );
        MoneyModel amount = contractModel.getDebtDueAmount();

        // A missing debt amount is shown as zero in the card's currency, so the row never goes
        // blank.
        if( amount == null ) {
            amount = new MoneyModel( 0L, cardModel.getCurrency() );
        }

        mDebtAmountForDateWidget.setText( CommonUtils.formatMoney( amount.getAmount(), amount.getCurrencyCode(), false ) );
        amount = contractModel.getPaymentDueAmount();
        // The total takes its currency from the card, not from the amount's own currency code.
        mTotalAmountWidget.setText( CommonUtils.formatMoney( amount.getAmount(), cardModel.getCurrency(), false ) );

        // The terms text and its container appear only when the contract has non-empty payment
        // terms.
        if( !TextUtils.isEmpty( contractModel.getPaymentTerms() ) ) {
            mBreakdownCommentLabel.setText( contractModel.getPaymentTerms() );
            mBreakdownCommentContainer.setVisibility( View.VISIBLE );
        } else {
            mBreakdownCommentContainer.setVisibility( View.GONE );
        }

        mFeesAndPercentsWidget.setVisibility( View.GONE );
        mDebtFractionWidget.setVisibility( View.GONE );

        // These rows start visible so that the checks below decide them afresh on each call.
        mLimitAmountWidget.setVisibility( View.VISIBLE );
        mLimitAmountFractionWidget.setVisibility( View.VISIBLE );
        mGraceAmountInBreakdownWidget.setVisibility( View.VISIBLE );

        MoneyModel creditLimitAmount = contractModel.getLimitAmount();
        // An empty limit hides the row; otherwise the row shows the limit in its own currency.
        if( MoneyModel.isEmpty( creditLimitAmount ) ) {
            mLimitAmountWidget.setVisibility( View.GONE );
        } else {
            mLimitAmountWidget.setVisibility( View.VISIBLE );
            mLimitAmountWidget.setText( CommonUtils.formatMoney( creditLimitAmount.getAmount(), creditLimitAmount.getCurrencyCode(), false ) );
        }

        mLimitAmountFractionWidget.setVisibility( View.GONE );

        MoneyModel graceAmount = contractModel.getGraceAmount();
        // A null or zero grace amount hides the row; otherwise it stays visible from the reset
        // above.
        if( graceAmount == null || graceAmount.getAmount() == 0 ) {
            mGraceAmountInBreakdownWidget.setVisibility( View.GONE );
        } else {
            mGraceAmountInBreakdownWidget.setText( CommonUtils.formatMoney( graceAmount.getAmount(), graceAmount.getCurrencyCode(), false ) );
        }
    }

    private void processDebtBreakdown( CreditCardContractModel contractModel ) {
        // "0.##" keeps at most two fraction digits and drops trailing zeros, using the default
        // locale's separator. For example, 24.0 gives "24%", 23.9 gives "23.9%" and 19.456 gives
        // "19.46%".
        DecimalFormat format = new DecimalFormat( "0.##" );
        // The rate from the model is printed as is and suffixed with a percent sign; no scaling is
        // applied.
        String rate = format.format( contractModel.getInterestRate() ) + "%";
        mInterestRateWidget.setText( rate );

        // Clearing first keeps repeated model updates from stacking duplicate fee rows.
        mFeesContainer.removeAllViews();

        // Each fee row gets the same medium horizontal padding and no vertical padding.
        int padding = getResources().getDimensionPixelOffset( R.dimen.padding_medium );
        for( FeeModel fee : contractModel.getFeesDueAmounts() ) {
            // Fees with a zero amount or a blank name are skipped, so an all-zero fee list leaves
            // the container empty.
            if( fee.getAmount().getAmount() == 0 || TextUtils.isEmpty( fee.getName() ) ) {
                continue;
            }

            CaptionTextItemView feeView = CaptionTextItemView.newView( getActivity() );
            feeView.setCaption( fee.getName().toUpperCase() );
            feeView.setText( CommonUtils.formatMoney( fee.getAmount().getAmount(), fee.getAmount().getCurrencyCode() ) );
            feeView.setPadding( padding, 0, padding, 0 );
            feeView.setShowTopDivider( false );
            // Only the bottom divider is drawn, so stacked rows get one divider between each pair.
            feeView.setShowBottomDivider( true );

            mFeesContainer.addView( feeView );
        }

        OverdueInfoModel overdueInfo = contractModel.getOverdueInfo();
        // This row depends on the presence of overdue info, while the general section relies on
        // hasOverdue.
        if( overdueInfo != null ) {
            MoneyModel amount = overdueInfo.getOverduePaymentsAmount();
            mOverdueAmountWidget.setText( CommonUtils.formatMoney( amount.getAmount(), amount.getCurrencyCode(), false ) );
            mOverdueAmountWidget.setVisibility( View.VISIBLE );
        } else {
            mOverdueAmountWidget.setVisibility( View.GONE );
        }
    }
    // endregion
}
