/*
 * Implements IMetadataController with almost no behaviour: confirmation, validation, visibility,
 * mandatory-field and tariff calls do nothing, processConfirmation always answers false and
 * subscribeForPaymentTariffUpdates returns an empty string. Only two parts are live. getElement
 * reads fields from the ModelWithMetadata given to the constructor, and field-update receivers are
 * kept in a list. Receivers added through subscribeForFieldUpdates hear nothing until a caller
 * invokes notifySubscribed, which sends notifyElementsChanged to each of them in subscription
 * order.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.operation;

import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataTariffChangeReceiver;
import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataUpdateReceiver;
import com.google.gson.JsonElement;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ConfirmationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

import java.util.ArrayList;
import java.util.List;

public class DummyMetadataController implements IMetadataController {
    /**
     * May be null, in which case getElement returns null for every id.
     */
    private ModelWithMetadata mModelWithMetadata;
    /**
     * An ArrayList keeps duplicates, so a receiver subscribed twice is notified twice by
     * notifySubscribed and needs two unsubscribes, because remove drops only the first match.
     */
    private List<IMetadataUpdateReceiver> mUpdateReceivers = new ArrayList<>();


    public DummyMetadataController(ModelWithMetadata modelWithMetadata) {
        mModelWithMetadata = modelWithMetadata;
    }

    @Override
    public void triggerConfirmation(String command, String code) {
        // NOP
    }

    @Override
    public void updateValue(String id, JsonElement value) {
      // NOP
    }

    @Override
    public void notifyValueIncorrect(String id) {
        // NOP
    }

    @Override
    public void notifyValueCorrect(String id) {
        // NOP
    }

    @Override
    public void triggerRefreshWithField(String id, JsonElement value) {
        // NOP
    }

    @Override
    public void triggerRecalculateWithField(String id, JsonElement value) {
        // NOP
    }

    @Override
    public boolean processConfirmation(String controlCode, ConfirmationModel initialConfirmation) {
        return false;
    }

    @Override
    public void notifyEmptyMandatoryField(String id) {
        // NOP
    }

    @Override
    public void notifyFieldViewIsHidden(String id, boolean isHidden) {
        // NOP
    }

    @Override
    public void notifyFieldViewIsReadonly(String id, boolean isReadonly) {
        // NOP
    }

    @Override
    public void notifyMandatoryField(String id) {

    }

    @Override
    public void exit() {
        // NOP
    }

    @Override
    public JsonElement getElement(String id) {
        return mModelWithMetadata != null ? mModelWithMetadata.getElement(id, null) : null;
    }

    @Override
    public void subscribeForFieldUpdates(IMetadataUpdateReceiver receiver) {
        mUpdateReceivers.add(receiver);
    }

    @Override
    public void unsubscribeFromFieldUpdates(IMetadataUpdateReceiver receiver) {
        mUpdateReceivers.remove(receiver);
    }

    @Override
    public CharSequence subscribeForPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
        // Returns an empty string rather than null, unlike a detached MetadataControllerWrapper.
        return "";
    }

    @Override
    public void unsubscribeFromPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
        // NOP
    }

    @Override
    public void notifyPaymentTariffChanged(String id) {
        // NOP
    }

    /**
     * Nothing in this class calls this method, so the owner must call it after receivers have
     * subscribed for them to hear anything.
     */
    public void notifySubscribed() {
        for(IMetadataUpdateReceiver receiver: mUpdateReceivers) {
            receiver.notifyElementsChanged();
        }
    }
}
