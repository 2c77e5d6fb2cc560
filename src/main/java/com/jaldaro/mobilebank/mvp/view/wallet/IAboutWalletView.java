/*
 * A wallet details screen implements this display interface. It receives each part of the contract
 * through its own show call: name, number and date, available limit, closed date, state id, and
 * flags for a blocked state, transfer availability and requisite requests.
 */
package com.jaldaro.mobilebank.mvp.view.wallet;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

public interface IAboutWalletView {

    void showContractName(CharSequence contractName);

    void showAvailableLimitAmount(MoneyModel availableAmount);

    void showContractNumber(String contractNumber);

    void showContractInfo(String contractNumber, Date contractDate);

    void showClosedDate(Date closedDate);

    void showState(int contractStateId);

    void showIsStateBlocked(boolean isStateBlocked);

    void showTransferAvailable(boolean isTransferAvailable);

    void allowRequisiteRequest(boolean allowedRequest);
}
