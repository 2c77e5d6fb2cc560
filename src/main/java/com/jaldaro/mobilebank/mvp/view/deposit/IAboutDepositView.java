/*
 * Declares the display operations of a deposit-details screen, one call per contract attribute, so
 * the caller can fill each field on its own. Every parameter is a reference type, including the
 * boxed Boolean, Integer and Float ones, so a caller can pass null. How a null is shown depends on
 * the implementation, and the interface fixes no order of calls.
 */
package com.jaldaro.mobilebank.mvp.view.deposit;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestPayInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.ThirdPartyPersonalInfoModel;

import java.util.Date;
import java.util.List;

public interface IAboutDepositView {

    void showContractInfo(String contractNumber, Date openDate);
    void showContractName(CharSequence contractName);
    void showProductName(CharSequence productName);

    void showHasProlongation(Boolean hasProlongation);
    void showDepositLength(Integer depositLength);
    void showFundsAccount(String fundsAccount);
    void showInterestAccount(String interestAccount);

    void showClosingDate(Date closingDate);
    void showOpenedDate(Date openedDate);

    void showAdditionAvailable(Boolean additionAvailable);
    /**
     * The minimum amount, the maximum amount and the first addition date arrive together, so they
     * are set in one call rather than field by field.
     */
    void showAdditionInfo(MoneyModel additionMinAmount, MoneyModel additionMaxAmount, Date firstAdditionDate);
    void showWithdrawalAvailable(Boolean withdrawalAvailable);

    void showDepositAmount(MoneyModel depositAmount);
    void showMinimalDepositAmount(MoneyModel minimalDepositAmount);

    void showInterestType(InterestPayInfoModel.InterestType interestType);
    /**
     * The payout period comes paired with a repayment date in the same call.
     */
    void showInterestPeriod(InterestPayInfoModel.InterestPeriod interestPeriod, Date repaymentDate);
    void showNextInterestDate(Date nextInterestDate);

    void showPaidInterestAmount(MoneyModel paidInterestAmount);

    /**
     * Rates are boxed Float values, and this interface fixes no unit or scale for them.
     */
    void showInterestRate(Float interestRate);
    void showPrematureInterestRate(Float interestRate);

    /**
     * Takes the full list of rate models at once rather than one rate per call.
     */
    void showInterestRates(List<InterestRateModel> interestRates);

    void showThirdPartyInfo(List<ThirdPartyPersonalInfoModel> thirdPartyInfo);

    /**
     * The pending and overdue-pending variants each pair an amount with its date.
     */
    void showPendingInfo(MoneyModel pendingInfoAmount, Date pendingInfoDate);
    void showOverduePendingInfo(MoneyModel overduePendingInfoAmount, Date overduePendingInfoDate);

    /**
     * This is separate from showClosingDate, and both take a bare Date.
     */
    void showClosedDate(Date closedDate);
    void showState(ContractModel.ContractState state);
}
