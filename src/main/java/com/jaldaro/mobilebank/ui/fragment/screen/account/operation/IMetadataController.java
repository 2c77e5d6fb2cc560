/*
 * Declares what a metadata controller offers: pushing field values and validation, visibility and
 * mandatory-field state by string id, triggering refresh, recalculation and confirmation, reading
 * a field's JSON value, and subscribing receivers for field and tariff updates.
 * DummyMetadataController implements it with mostly empty methods, and MetadataControllerWrapper
 * forwards to another instance until detached.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.operation;

import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataTariffChangeReceiver;
import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataUpdateReceiver;
import com.google.gson.JsonElement;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ConfirmationModel;

public interface IMetadataController {
    void triggerConfirmation(String command, String code);
    void updateValue(String id, JsonElement value);

    void notifyValueIncorrect(String id);
    void notifyValueCorrect(String id);

    void triggerRefreshWithField(String id, JsonElement value);
    void triggerRecalculateWithField(String id, JsonElement value);
    /**
     * Both implementations shown answer false here when they have nothing to do.
     */
    boolean processConfirmation(String controlCode, ConfirmationModel initialConfirmation);

    void notifyEmptyMandatoryField(String id);
    void notifyFieldViewIsHidden(String id, boolean isHidden);
    void notifyFieldViewIsReadonly(String id, boolean isReadonly);
	void notifyMandatoryField(String field);

    void exit();
    JsonElement getElement(String id);
    void subscribeForFieldUpdates(IMetadataUpdateReceiver receiver);
    void unsubscribeFromFieldUpdates(IMetadataUpdateReceiver receiver);

    CharSequence subscribeForPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver);
    void unsubscribeFromPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver);
    void notifyPaymentTariffChanged(String id);
}
