/*
 * Adds a get-statement action to the base product-management screen. After the base interface is
 * initialised, a click on the statement widget opens GetStatementFragment in a
 * LeafScrollHolderActivity, with extras built from the current contract id.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.GetStatementFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductManageFragment;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;

public class WalletManageFragment extends BaseProductManageFragment {

  /**
   * Assigned by the view lookup in WalletManageFragment_; onInitInterface calls a method on it
   * with no null check.
   */
  protected CaptionDescriptionButtonView mGetStatementWidget;


  // Overrides

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInitInterface(intent, extras, savedInstanceState);

    // Specify click handlers
    mGetStatementWidget.setOnClickListener(view -> onGetStatementClick());
  }

  private void onGetStatementClick() {
    // getContractId is read when the click happens, not when the listener is set up.
    Bundle argumentsBuilder = GetStatementFragment.newExtras(
        getContractId()
    );
    LeafScrollHolderActivity.actionStart(
        getActivity(),
        GetStatementFragment.class,
        argumentsBuilder);
  }

  
}
