/*
 * Converts amounts between two fixed currencies at one rate, in either direction, and exposes that
 * rate.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

interface IConverter {

    MoneyModel forwardConvert(long fromAmount);

    MoneyModel reverseConvert(long toAmount);

    double getRate();

}
