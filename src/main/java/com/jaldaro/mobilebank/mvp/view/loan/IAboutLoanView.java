/*
 * Declares the display operations of a loan or credit-limit screen: contract header, debt and
 * limit amounts, rates, term, overdue and fee data, payment schedule, and the super-rate and
 * insurance sections. Unlike most other parameters here, the contract state is a primitive int and
 * several flags are primitive booleans, so those calls cannot carry null.
 */
package com.jaldaro.mobilebank.mvp.view.loan;

import com.jaldaro.mobilebank.mvp.view.viewmodel.cards.PaymentInfo;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.FeeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;

import java.util.Date;
import java.util.List;

public interface IAboutLoanView {

    // ========================================================================
    // contract views
    // ========================================================================

    void showState(int state);
    void showContractInfo(String contractNumber, Date openDate);
    void showContractName(CharSequence contractName);

    void showDebtDueAmount(MoneyModel debtDueAmount);
    void showAvailableLimitAmount(MoneyModel availableLimitAmount);
    void showTotalDebtAmount(MoneyModel totalDebtAmount);
    void showTotalLimitAmount(MoneyModel totalLimitAmount);
    void showOriginalDebtAmount(MoneyModel originalDebtAmount);

    void showInitialInterestRate(Float initialInterestRate);
    void showCurrentInterestRate(Float currentInterestRate);
    /**
     * The term is a boxed Integer counted in months.
     */
    void showTermDuration(Integer durationMonths);

    void showClosingDate(Date closingDate);

    void showLoanInfo(LoanInfoModel loanInfo);

    /**
     * The primitive flag travels with the amount, so one call carries both whether the overdue
     * block applies and its value.
     */
    void showOverdueInfo(boolean shouldShow, MoneyModel overdueAmount);

    void showInterestDueAmount(MoneyModel interestDueAmount);
    void showFeesOverdueAmounts(List<FeeModel> feeOverduesAmounts);

    /**
     * This takes a primitive boolean, so every call must choose true or false explicitly.
     */
    void allowRequisiteRequest(boolean allow);
    void showPaymentInfo(PaymentInfo paymentInfo);

    /**
     * initialPosition is a plain int, so nothing in the signature ties it to the length of the
     * schedule array.
     */
    void showPaymentSchedule(PaymentState[] schedule, int initialPosition);
    /**
     * The second parameter is named description but typed Date, so a date goes there and the text
     * goes in details.
     */
    void showPaymentScheduleDetails(String details, Date description);

    /**
     * This closing date is distinct from the one given to showClosingDate.
     */
    void showLimitClosingDate(Date closingDate);

    void showSuperRateInfo(String message);
    void showSuperRateState(String message);

    void showInsuranceName(String insuranceName);
    void showInsuranceInfo(String message, ServiceStateModel serviceState);
}
