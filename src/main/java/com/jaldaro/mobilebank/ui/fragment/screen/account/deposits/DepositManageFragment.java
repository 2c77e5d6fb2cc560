/*
 * Deposit management tab that adds a get-statement action to the product-manage base screen.
 * Tapping the widget opens GetStatementFragment for this contract inside a scroll-holding leaf
 * activity.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.GetStatementFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductManageFragment;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;

public class DepositManageFragment extends BaseProductManageFragment {

    // region Fields

    protected CaptionDescriptionButtonView mGetStatementWidget;

    // endregion


    // region BaseFragment

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        // The base setup runs first. mGetStatementWidget is dereferenced without a null check, so
        // it must already be bound when this method runs.
        super.onInitInterface(intent, arguments, savedInstanceState);

        mGetStatementWidget.setOnClickListener(view -> onGetStatementClick());
    }

    // endregion


    // region Implementation

    private void onGetStatementClick() {
        // The extras carry only the id of the contract this screen shows.
        Bundle extras = GetStatementFragment.newExtras(getContractId());
        LeafScrollHolderActivity.actionStart(getActivity(), GetStatementFragment.class, extras);
    }

    // endregion
}
