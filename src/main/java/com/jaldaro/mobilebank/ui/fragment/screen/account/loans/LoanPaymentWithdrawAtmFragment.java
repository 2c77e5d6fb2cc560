/*
 * Shows the screen for withdrawing loan funds at an ATM, built from a contract model.
 * onInitInterfaceFromContractModel hands the contract id to the barcode section and, for a loan,
 * shows the contract number and one amount line. That line reads a plain prompt followed by a bold
 * amount. A preclosed loan shows its deposit amount, and an opened loan whose limit is not closed
 * shows its available limit. Any other state, or a model that is not a LoanContractModel, marks
 * the data as corrupted. The view fields are assigned in the subclass
 * LoanPaymentWithdrawAtmFragment_ (onViewChanged) and cleared there in onDestroyView.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.BarcodeSectionView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

public class LoanPaymentWithdrawAtmFragment extends BaseProductFragment
        implements BaseFragment.ActivityTitleProvider {

    // Constants

    private final static String TAG = LoanPaymentWithdrawAtmFragment.class.getSimpleName();

    // Layout elements

    protected BarcodeSectionView mBarcodeView;

    /**
     * Shows the loan's contract number; set only when the model is a LoanContractModel.
     */
    protected TextView mContractNumberText;

    /**
     * Holds the prompt-plus-bold-amount line built by showRemainingFunds; it is left untouched
     * when the data is marked corrupted.
     */
    protected TextView mAvailableMoneyText;

    // BaseProductFragment methods

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // This runs before the type check, so even a model that is not a loan configures the
        // barcode section with "withdraw_atm" and its id.
        mBarcodeView.setNetworkParams("withdraw_atm", contractModel.getId());

        if (contractModel instanceof LoanContractModel) {
            LoanContractModel loanContractModel = (LoanContractModel) contractModel;

            mBarcodeView.setNetworkParams("withdraw_atm", contractModel.getId());
            mContractNumberText.setText(loanContractModel.getContractNumber());

            // The preclosed check comes first, so a preclosed loan always shows its deposit
            // amount, whatever its limit flag says.
            if (loanContractModel.getState() == ContractModel.ContractState.kPreclosed) {
                showRemainingFunds(loanContractModel.getDepositAmount(), R.string.label_loan_preclosed_remaining_funds_prefix);
            }
            else if (loanContractModel.getState() == ContractModel.ContractState.kOpened && !loanContractModel.isLimitClosed()) {
                showRemainingFunds(contractModel.getAvailableLimitAmount(), R.string.label_available_for_withdraw);
            }
            else {
                // Covers, for example, an opened loan whose limit is closed, or a loan in any
                // state other than preclosed or opened.
                setDataCorrupted(true);
            }
        } else {
            setDataCorrupted(true);
            // The log names the model's canonical class, so the unexpected model type can be seen
            // in the log.
            Logger.e(TAG, "Loan fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
        }
    }

    // Private methods

    private void showRemainingFunds(MoneyModel money, @StringRes int promptTextId) {
        // The amount is formatted together with its currency code before the bold span is applied.
        CharSequence amountStr = CommonUtils.formatMoney(money.getAmount(), money.getCurrencyCode());
        Spannable strongAmountStr = new SpannableString(amountStr);

        // The span runs from 0 to the full length, so the whole formatted amount is bold.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from becoming bold.
        strongAmountStr.setSpan(
                new StyleSpan(Typeface.BOLD), 
                0, 
                amountStr.length(), 
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TextUtils.concat keeps the span, so the prompt stays plain and the amount bold. No
        // separator is added, so any space between them must come from the prompt string.
        mAvailableMoneyText.setText(
                TextUtils.concat(getString(promptTextId), strongAmountStr));
    }

    @Override
    public String getActivityTitle() {
        // Supplies the host activity's title through ActivityTitleProvider.
        return getString(R.string.label_withdraw_atm);
    }
}
