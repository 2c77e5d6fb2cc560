/*
 * Fills the "what if" screen of a deposit contract from a contract model. It shows, hides and
 * captions collapsible action widgets according to the contract state and whether partial
 * withdrawal is available, and it supplies the activity title. Non-deposit models are rejected by
 * marking the data corrupted. The widget fields are not assigned in this class;
 * DepositDepositWhatIfFragment_ binds them from the layout before the interface is filled.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.base.BaseDepositProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleActionView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleContactBankActionView;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;

public class DepositDepositWhatIfFragment
    extends BaseDepositProductFragment
    implements BaseFragment.ActivityTitleProvider
{

    // region Constants

    public static final String TAG = DepositDepositWhatIfFragment.class.getSimpleName();

    // endregion

    // region UI Components

    protected CollapsibleActionView mCloseDepositEarlyWidget;
    /**
     * Shown only for opened contracts; its description and action caption switch with withdrawal
     * availability.
     */
    protected CollapsibleActionView mWithdrawFromDepositWidget;
    protected CollapsibleActionView mProlongDepositWidget;
    protected CollapsibleContactBankActionView mGetCashWidget;
    protected CollapsibleActionView mNoAdditionsWidget;
    protected CollapsibleActionView mFailedToPayPendingSumWidget;

    // endregion

    // region Interface updating

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // The base class processes the model first, so it still runs for a model that fails the
        // deposit check below.
        super.onInitInterfaceFromContractModel(contractModel);

        // For a non-deposit model the data is flagged corrupted, the class name is logged, and the
        // widgets keep whatever state they had.
        if (!(contractModel instanceof DepositContractModel)) {
            setDataCorrupted(true);
            Logger.e(TAG, "Deposit fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
            return;
        }
        DepositContractModel depositContractModel = (DepositContractModel) contractModel;

        // The two flags do not cover every state: for example kPending is neither, so the
        // close-early and prolong widgets stay visible while the withdraw widget is hidden.
        boolean contractIsClosed = contractModel.getState() == ContractModel.ContractState.kCanceled;
        boolean contractOpened = contractModel.getState() == ContractModel.ContractState.kOpened;

        mCloseDepositEarlyWidget.setVisibility(contractIsClosed ? View.GONE : View.VISIBLE);
        if (contractOpened) {
            mWithdrawFromDepositWidget.setVisibility(View.VISIBLE);
            // An opened deposit that allows withdrawal offers a transfer to the wallet; one that
            // does not offers closing the deposit instead.
            if (depositContractModel.isWithdrawalAvailable()) {
                mWithdrawFromDepositWidget.setDescription(getString(R.string.label_partial_withdrawal_available_description));
                mWithdrawFromDepositWidget.setActionCaption(getString(R.string.label_action_transfer_money_to_wallet));
            } else {
                mWithdrawFromDepositWidget.setDescription(getString(R.string.label_partial_withdrawal_unavailable_description));
                mWithdrawFromDepositWidget.setActionCaption(getString(R.string.label_action_close_deposit));
            }
        } else {
            mWithdrawFromDepositWidget.setVisibility(View.GONE);
        }

        // Prolongation is offered in every state except kCanceled, matching the rule for the
        // close-early widget above.
        if (!contractIsClosed) {
            mProlongDepositWidget.setVisibility(View.VISIBLE);
            mProlongDepositWidget.setDescription(getString(R.string.label_prolongation_description));
        } else {
            mProlongDepositWidget.setVisibility(View.GONE);
        }


        // kPending offers adding funds, kCanceled offers a new deposit, and every other state
        // hides this widget.
        switch (depositContractModel.getState()) {
            case kPending:
                mFailedToPayPendingSumWidget.setVisibility(View.VISIBLE);
                mFailedToPayPendingSumWidget.setActionCaption(getString(R.string.label_add_funds_to_deposit));
                break;
            case kCanceled:
                mFailedToPayPendingSumWidget.setVisibility(View.VISIBLE);
                mFailedToPayPendingSumWidget.setActionCaption(getString(R.string.button_new_deposit));
                break;
            default:
                mFailedToPayPendingSumWidget.setVisibility(View.GONE);
                break;
        }
    }

    // endregion

    // region ActivityTitleProvider Interface
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        // The screen title is a fixed string resource, independent of the contract.
        return getString(R.string.label_what_if);
    }

    // endregion
}
