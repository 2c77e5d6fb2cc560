/*
 * Lets a screen ask its host to open a user contract given its id and contract type.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

public interface IContractScreenTransactionAgent {

    void showUserContract(final String contractUid, final ContractModel.ContractType contractType);
}
