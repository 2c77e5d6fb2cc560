/*
 * Shows the management screen for a loan contract. After the base setup from a ContractModel, it
 * collapses the service list when no service entry is visible. It also makes the statement widget
 * open a statement screen for the current contract.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.view.View;

import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.GetStatementFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductManageFragment;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

public class LoanManageFragment extends BaseProductManageFragment {

    protected CaptionDescriptionButtonView mGetStatementWidget;

    // -------------------------------------------------------------------------------------
    // BaseProductManageFragment members
    // -------------------------------------------------------------------------------------

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contract) {
        // Runs first, so the scan below sees whatever child visibilities the base setup leaves.
        super.onInitInterfaceFromContractModel(contract);

        // Hide the service list when none of its children is visible
        boolean visible = false;
        // Any single visible child keeps the container shown: with children GONE, GONE, VISIBLE
        // the flag ends true, while an empty container leaves it false and hides the list.
        for (int i = 0; i < mServiceListContainer.getChildCount(); i++) {
            View child = mServiceListContainer.getChildAt(i);
            visible = visible || (child.getVisibility() == View.VISIBLE);
        }
        mServiceListContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

        mGetStatementWidget.setOnClickListener(v -> onGetStatementClick());
    }

    private void onGetStatementClick() {
        // The statement screen receives only the contract id, packed by
        // GetStatementFragment.newExtras, and is hosted in LeafScrollHolderActivity.
        Bundle extras = GetStatementFragment.newExtras(getContractId());

        LeafScrollHolderActivity.actionStart(getActivity(), GetStatementFragment.class, extras);
    }

}
