/*
 * Receives notice that metadata elements changed, with or without a notChangedValuePath.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

public interface IMetadataUpdateReceiver {

    void notifyElementsChanged(String notChangedValuePath);

    void notifyElementsChanged();

}
