/*
 * Holds a card payment's statement date, payment date and amount in final fields. The constructor
 * stores the three references as given and the getters return those same references, so a caller
 * that changes a returned Date changes the one held here.
 */
package com.jaldaro.mobilebank.mvp.view.viewmodel.cards;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

public final class PaymentInfo {

    private final Date mStatementDate;
    private final Date mPaymentDate;
    private final MoneyModel mAmount;

    public PaymentInfo(Date statementDate, Date paymentDate, MoneyModel amount) {
        this.mStatementDate = statementDate;
        this.mPaymentDate = paymentDate;
        this.mAmount = amount;
    }

    public Date getStatementDate() {
        return mStatementDate;
    }

    public Date getPaymentDate() {
        return mPaymentDate;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }
}
