/*
 * Forwards every IMetadataController call to a wrapped controller until detach clears the
 * reference, after which each call is dropped. Once detached, void methods do nothing,
 * processConfirmation answers false, and getElement and subscribeForPaymentTariffUpdates answer
 * null. A holder of the wrapper keeps a usable object after detach, so later calls through it no
 * longer reach the controller it wrapped. Detach is one-way, since no method sets the reference
 * again.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.operation;

import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataTariffChangeReceiver;
import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataUpdateReceiver;
import com.google.gson.JsonElement;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ConfirmationModel;

public class MetadataControllerWrapper implements IMetadataController {

    /**
     * Null either when the wrapper was built with null or after detach, and every method checks it
     * before delegating.
     */
    private IMetadataController mReceiver;


    public MetadataControllerWrapper(IMetadataController receiver) {
        mReceiver = receiver;
    }


    @Override
    public void triggerConfirmation(String command, String code) {
        if (mReceiver != null) {
            mReceiver.triggerConfirmation(command, code);
        }
    }

    @Override
    public void updateValue(String id, JsonElement value) {
        if (mReceiver != null) {
            mReceiver.updateValue(id, value);
        }
    }

    @Override
    public void notifyValueIncorrect(String id) {
        if (mReceiver != null) {
            mReceiver.notifyValueIncorrect(id);
        }
    }

    @Override
    public void notifyValueCorrect(String id) {
        if (mReceiver != null) {
            mReceiver.notifyValueCorrect(id);
        }
    }

    @Override
    public void triggerRefreshWithField(String id, JsonElement value) {
        if (mReceiver != null) {
            mReceiver.triggerRefreshWithField(id, value);
        }
    }

    @Override
    public void triggerRecalculateWithField(String id, JsonElement value) {
        if (mReceiver != null) {
            mReceiver.triggerRecalculateWithField(id, value);
        }
    }

    @Override
    public boolean processConfirmation(String controlCode, ConfirmationModel initialConfirmation) {
        // Short-circuits: with no receiver the result is false and nothing is called.
        return mReceiver != null && mReceiver.processConfirmation(controlCode, initialConfirmation);
    }

    @Override
    public void notifyEmptyMandatoryField(String id) {
        if (mReceiver != null) {
            mReceiver.notifyEmptyMandatoryField(id);
        }
    }

    @Override
    public void notifyFieldViewIsHidden(String id, boolean isHidden) {
        if (mReceiver != null) {
            mReceiver.notifyFieldViewIsHidden(id, isHidden);
        }
    }

    @Override
    public void notifyFieldViewIsReadonly(String id, boolean isReadonly) {
        if (mReceiver != null) {
            mReceiver.notifyFieldViewIsReadonly(id, isReadonly);
        }
    }

	@Override
	public void notifyMandatoryField(String id) {
		if (mReceiver != null) {
			mReceiver.notifyMandatoryField(id);
		}
	}

	@Override
    public void exit() {
        if (mReceiver != null) {
            mReceiver.exit();
        }
    }

    @Override
    public JsonElement getElement(String id) {
        // A detached wrapper gives null, the same as a receiver that has no such field, so callers
        // cannot tell the two apart.
        return mReceiver != null ? mReceiver.getElement(id) : null;
    }

    @Override
    public void subscribeForFieldUpdates(IMetadataUpdateReceiver receiver) {
        // Subscriptions made while detached are dropped, so a receiver registered then never hears
        // from the wrapped controller.
        if (mReceiver != null) {
            mReceiver.subscribeForFieldUpdates(receiver);
        }
    }

    @Override
    public void unsubscribeFromFieldUpdates(IMetadataUpdateReceiver receiver) {
        // Unsubscribing after detach does nothing, so a receiver subscribed before detach stays
        // registered on the wrapped controller.
        if (mReceiver != null) {
            mReceiver.unsubscribeFromFieldUpdates(receiver);
        }
    }

    @Override
    public CharSequence subscribeForPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
        // Gives null when detached, whereas DummyMetadataController gives an empty string, so
        // callers of the interface must handle both.
        return mReceiver != null ? mReceiver.subscribeForPaymentTariffUpdates(receiver) : null;
    }

    @Override
    public void unsubscribeFromPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
        if (mReceiver != null) {
            mReceiver.unsubscribeFromPaymentTariffUpdates(receiver);
        }
    }

    @Override
    public void notifyPaymentTariffChanged(String id) {
        if (mReceiver != null) {
            mReceiver.notifyPaymentTariffChanged(id);
        }
    }

    /**
     * The wrapped controller is not told about the detach, and any receivers it already holds stay
     * subscribed to it.
     */
    public final void detach() {
        mReceiver = null;
    }
}
