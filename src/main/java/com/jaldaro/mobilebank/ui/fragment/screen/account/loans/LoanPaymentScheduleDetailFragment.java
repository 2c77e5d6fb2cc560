/*
 * Shows the breakdown of one scheduled loan payment: debt, interest and fee rows, either as
 * already paid or as still due, plus overdue debt, interest and fees when the payment is due and
 * carries overdue info. Callers build the arguments with newExtras; extractDataFromBundle reads
 * the payment and the paid flag back, or marks the data corrupted when the payment is absent.
 * onInitInterfaceFromContractModel then fills the views held in the protected fields. It
 * dereferences mPaymentModel without a check, so it depends on that extraction having succeeded
 * first.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.FeeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.OverdueInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ScheduledPaymentModelWrapper;

public class LoanPaymentScheduleDetailFragment extends BaseProductFragment {
    /**
     * Bundle keys for the payment and the paid flag; newExtras writes both only together.
     */
    public static final String EXTRA_SCHEDULED_PAYMENT =
            "urn:garvovo:shared:extra.SCHEDULED_PAYMENT";
    public static final String EXTRA_SHOW_PAID =
            "urn:garvovo:shared:extra.SHOW_PAID";

    private static final String TAG = LoanPaymentScheduleDetailFragment.class.getSimpleName();

    /**
     * Views filled by onInitInterfaceFromContractModel; LoanPaymentScheduleDetailFragment_ assigns
     * them when the view is bound, not this class.
     */
    protected CaptionTextItemView mDebtText;
    protected CaptionTextItemView mInterestText;
    protected CaptionTextItemView mOverdueDebtText;
    protected CaptionTextItemView mOverdueInterestText;

    /**
     * Fee rows are added here at runtime, one CaptionTextItemView per fee.
     */
    protected ViewGroup mFeesContainer;
    protected ViewGroup mOverdueFeesContainer;

    private ScheduledPaymentModelWrapper mPaymentModel;
    /**
     * False means due amounts are shown, and it stays false when the argument is missing because
     * the current value is passed as the default.
     */
    private boolean mShowPayed = false;

    public static Bundle newExtras(String contractId, ScheduledPaymentModelWrapper scheduledPayment, boolean showPaid) {
        Bundle result = BaseProductFragment.newExtras(contractId);
        // With a null payment neither extra is written, not even showPaid, so
        // extractDataFromBundle later finds no payment and marks the data corrupted.
        if (scheduledPayment != null) {
            result.putParcelable(EXTRA_SCHEDULED_PAYMENT, scheduledPayment);
            result.putBoolean(EXTRA_SHOW_PAID, showPaid);
        }
        return result;
    }

    @Override
    protected void extractDataFromBundle(Bundle arguments) {
        super.extractDataFromBundle(arguments);

        // Stops when the base class's own extraction has already flagged the data, leaving
        // mPaymentModel null.
        if (isDataCorrupted()) {
            return;
        }

        ScheduledPaymentModelWrapper paymentModel = arguments.getParcelable(EXTRA_SCHEDULED_PAYMENT);
        if (paymentModel != null) {
            mPaymentModel = paymentModel;
            // The flag is read only when a payment is present; without a payment it keeps its
            // false default.
            mShowPayed = arguments.getBoolean(EXTRA_SHOW_PAID, mShowPayed);
        } else {
            setDataCorrupted(true);
        }
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        MoneyModel moneyModel;
        CaptionTextItemView itemView;
        // The term is reduced to a two-digit month and four-digit year, and it is appended
        // straight onto the title string with no separator added here.
        String dateFormatted = CommonUtils.formatDateString(mPaymentModel.getTerm(), "MM.yyyy");

        // Set a title
        final int titleId = mShowPayed ? R.string.label_total_payed_on : R.string.label_total_to_pay_on;
        getActivity().setTitle(getString(titleId) + dateFormatted);

        // show either paid or due amounts
        if (mShowPayed) {

            // set payed item's data
            moneyModel = mPaymentModel.getDebtPayedAmount();
            // The same two widgets serve both modes; only their captions and the amounts they show
            // switch with mShowPayed.
            mDebtText.setCaption(getString(R.string.label_debt_payed_sum));
            mDebtText.setText(CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), false));

            moneyModel = mPaymentModel.getInterestPayedAmount();
            mInterestText.setCaption(getString(R.string.label_interest_payed_sum));
            mInterestText.setText(CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), false));

            final FragmentActivity activity = getActivity();
            // Clearing first keeps rows from piling up if the interface is filled again for the
            // same view.
            mFeesContainer.removeAllViews();
            // Every paid fee gets a row, including fees with a zero amount, unlike the due and
            // overdue loops that skip zeros.
            for (FeeModel payedFee : mPaymentModel.getFeesPayedAmounts()) {
                itemView = CaptionTextItemView.newView(activity);
                itemView.setCaption(payedFee.getName().toUpperCase());
                itemView.setShowBottomDivider(true);
                itemView.setText(CommonUtils.formatMoney(payedFee.getAmount().getAmount(), payedFee.getAmount().getCurrencyCode(), false));
                mFeesContainer.addView(itemView);
            }
        } else {
            // set debt item's data
            moneyModel = mPaymentModel.getDebtDueAmount();
            mDebtText.setCaption(getString(R.string.label_debt_sum));
            mDebtText.setText(CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), false));

            // set interest item's data
            moneyModel = mPaymentModel.getInterestDueAmount();
            mInterestText.setCaption(getString(R.string.label_interest_sum));
            mInterestText.setText(CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), false));

            final FragmentActivity activity = getActivity();
            mFeesContainer.removeAllViews();

            // For example, due fees of 0 and 150 yield a single row, for the 150 fee.
            for (FeeModel dueFee : mPaymentModel.getFeesDueAmounts()) {
                if (dueFee.getAmount().getAmount() == 0) { continue; } // skip fees with zero price

                itemView = CaptionTextItemView.newView(activity);
                itemView.setCaption(dueFee.getName().toUpperCase());
                itemView.setShowBottomDivider(true);
                itemView.setText(CommonUtils.formatMoney(dueFee.getAmount().getAmount(), dueFee.getAmount().getCurrencyCode(), false));
                mFeesContainer.addView(itemView);
            }
        }

        // show overdue items if exists
        if (mPaymentModel.getOverdueInfo() != null && mPaymentModel.getState() == PaymentState.kDue && !mShowPayed) {

            // Reached only when overdue info exists, the state is kDue and due amounts are shown;
            // in paid mode or in any other state, the two overdue rows are set to GONE instead.
            mOverdueDebtText.setVisibility(View.VISIBLE);
            mOverdueInterestText.setVisibility(View.VISIBLE);

            final OverdueInfoModel overdueInfo = mPaymentModel.getOverdueInfo();

            // set overdue debt item's data
            moneyModel = overdueInfo.getDebtOverdueAmount();
            mOverdueDebtText.setText(CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), false));

            // set overdue interest item's data
            moneyModel = overdueInfo.getInterestOverdueAmount();
            mOverdueInterestText.setText(CommonUtils.formatMoney(
                    moneyModel.getAmount(), moneyModel.getCurrencyCode(), false));

            final FragmentActivity activity = getActivity();
            // Cleared like mFeesContainer before the overdue fee rows are added, and zero amounts
            // are skipped the same way.
            mOverdueFeesContainer.removeAllViews();

            for (FeeModel overdueFee : overdueInfo.getFeesOverdueAmounts()) {
                if (overdueFee.getAmount().getAmount() == 0) { continue; } // skip fees with zero price

                itemView = CaptionTextItemView.newView(activity);
                itemView.setCaption(overdueFee.getName().toUpperCase());
                itemView.setShowBottomDivider(true);
                itemView.setText(CommonUtils.formatMoney(overdueFee.getAmount().getAmount(), overdueFee.getAmount().getCurrencyCode(), false));
                mOverdueFeesContainer.addView(itemView);
            }
        } else {
            mOverdueDebtText.setVisibility(View.GONE);
            mOverdueInterestText.setVisibility(View.GONE);
        }
    }

    @Override protected boolean allowNoContract() { return true; }
}
