/*
 * Base class for deposit product screens that derives a contract-state label from the contract
 * model passed in by BaseProductFragment. A model that is not a DepositContractModel marks the
 * data as corrupted, and every later model is then ignored.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.base;

import androidx.annotation.NonNull;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;

public abstract class BaseDepositProductFragment extends BaseProductFragment {

    private static final String TAG = BaseDepositProductFragment.class.getSimpleName();

    // ------------------------------------------------------
    // BaseProductFragment
    // ------------------------------------------------------

    @Override
    protected void onInitInterfaceFromContractModel(@NonNull ContractModel contractModel) {
        if (isDataCorrupted()) {
            return;
        }

        ContractModel deposit = contractModel;
        // A model of any other type sets the corruption flag, so each later call returns at the
        // check above.
        if ( !(deposit instanceof DepositContractModel) ) {
            setDataCorrupted(true);
            return;
        }

        updateDepositStatus(deposit);
    }

    private void updateDepositStatus(@NonNull ContractModel deposit) {
        String status = null;
        switch (deposit.getState()) {
            case kClosed:
                status = getString(R.string.label_state_closed);
                break;

            case kCanceled:
                status = getString(R.string.label_state_cancelled);
                break;

            default:
                break;
        }

        // Only closed and canceled states get a label; every other state passes null to
        // setContractState.
        setContractState(status);
    }

    // ------------------------------------------------------
}
