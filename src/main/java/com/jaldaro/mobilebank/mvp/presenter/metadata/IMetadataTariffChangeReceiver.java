/*
 * Receives notice that a tariff changed for a request id.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

public interface IMetadataTariffChangeReceiver {

    void notifyTariffChanged(String requestId);

}
