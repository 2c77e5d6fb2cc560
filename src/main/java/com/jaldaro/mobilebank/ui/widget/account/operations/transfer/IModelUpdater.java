/*
 * Receives the transfer's chosen payment tools, both amounts and the exchange rate as the
 * presenter publishes them. IPaymentToolHolder pairs a payment tool model with its JSON value.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import com.google.gson.JsonElement;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;

public interface IModelUpdater {

    void updateExchangeRate(double rate);

    void updateFromPaymentTool(IPaymentToolHolder paymentTool);

    void updateToPaymentTool(IPaymentToolHolder paymentTool);

    void updateFromAmount(MoneyModel amount);

    void updateToAmount(MoneyModel amount);

    interface IPaymentToolHolder {

        PaymentToolModel getModel();

        JsonElement getValue();

    }

}
