/*
 * Supplies a converter for an ordered pair of currency codes.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

public interface IConverterProvider {

    IConverter getConverter(String currency1, String currency2);

}
