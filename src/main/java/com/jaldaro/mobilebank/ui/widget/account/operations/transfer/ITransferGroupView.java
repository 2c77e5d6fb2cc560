/*
 * Display side of the transfer form: sets the two amounts and the rate, and shows or hides each of
 * them.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

public interface ITransferGroupView {

    void setExchangeRate(double rate);

    void setExchangeRateVisible(boolean visible);

    void setFromAmount(long amount);

    void setFromAmountVisible(boolean visible);

    void setToAmount(long amount);

    void setToAmountVisible(boolean visible);

}
