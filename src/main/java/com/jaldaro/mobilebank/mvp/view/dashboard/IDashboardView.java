/*
 * Dashboard view built on the contract list. It shows advice, planned expenses and an
 * important-event count, toggles card order, loan order and Ampis statements, and starts
 * product-order, transfer or statement flows.
 */
package com.jaldaro.mobilebank.mvp.view.dashboard;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.Date;

public interface IDashboardView extends IContractListView {
    void showAdvice(CharSequence anAdvice);

    /**
     * Card and loan ordering each take a flag plus a url string, unlike the flag-only
     * allowCardOrder in IContactsView.
     */
    void allowCardOrder(boolean allowCardOrder, String url);
    void allowLoanOrder(boolean allowLoanOrder, String url);
    void allowAmpisStatement(boolean allowAmpisStatement);

    /**
     * Counterpart of hidePlannedExpenses.
     */
    void showPlannedExpenses(Date date, MoneyModel amount);
    void hidePlannedExpenses();

    void showImportantEventCount(int value);

    void startProductOrderOperation(OperationModel operation);

    void showStartOperationError();

    /**
     * Transfers pass a contract number alongside the operation model.
     */
    void startTransferWithContract(String contractNumber, OperationModel operation);

    void startAmpisStatement();
}
