/*
 * Receives the fields of a card details screen one call at a time: card state and expiry, balances
 * and limits as money models, payment, grace, loan and overdraft info, contract data, and whether
 * top-up is allowed. It extends no other interface.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import android.util.Pair;

import com.jaldaro.mobilebank.mvp.view.viewmodel.cards.PaymentInfo;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.AccountModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.OverdraftInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanInfoModel;

import java.util.Date;
import java.util.List;

public interface IAboutCardView {

    void showCardPrimary(boolean isPrimary);
    void showStateField(boolean isShown);
    void showExpiryDate(Date expiryDate);
    /**
     * State arrives as a raw int, not an enum.
     */
    void showState(int state);
    void showDepositAmount(MoneyModel depositAmount);
    void showAccounts(List<AccountModel> accounts);
    /**
     * Boxed Float, so callers may pass null.
     */
    void showInterestRate(Float interestRate);
    void showAccountBalanceAmount(MoneyModel accountBalanceAmount);
    void showAvailableLimitAmount(MoneyModel availableLimitAmount);
    void showUsedLimitAmount(MoneyModel usedLimitAmount);
    void showLimitAmount(MoneyModel limitAmount);
    void showPaymentInfo(PaymentInfo paymentInfo);
    /**
     * Grace info reuses the PaymentInfo type that showPaymentInfo takes.
     */
    void showGraceInfo(PaymentInfo graceInfo);
    void showLoanInfo(LoanInfoModel loanInfo);
    void showOverdraftInfo(OverdraftInfoModel overdraftInfo);
    void showCreditAmount(MoneyModel creditAmount);
    void showHoldAmount(MoneyModel holdAmount);
    /**
     * The pair carries two booleans in one call.
     */
    void showCreditOverdraftHeader(Pair<Boolean, Boolean> creditOverdraft);
    void showOverdraftInterestDueAmount(MoneyModel overdraftInterestDueAmount);
    /**
     * The boolean travels with the overdue amount, so one call carries both a flag and the money
     * value.
     */
    void showOverduePaymentsAmount(Pair<Boolean, MoneyModel> overduePaymentsAmount);


    void showCardContractNumber(String contractNumber);
    void showContractInfo(String shortName, Date openDate);
    void showContractName(CharSequence contractName);
    /**
     * Takes an int image resource id.
     */
    void showContractImage(int imgResId);

    void allowTopUp(boolean allowTopUp);
}
