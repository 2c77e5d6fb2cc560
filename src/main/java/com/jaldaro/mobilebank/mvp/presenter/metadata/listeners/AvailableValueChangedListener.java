/*
 * Turns an AvailableValueModel picked by the user into the JSON element that the base listener
 * forwards to the metadata controller. Validation keeps the base default, which accepts every
 * value.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

public class AvailableValueChangedListener extends BaseMetadataValueChangedListener<AvailableValueModel>
{
    //-- Public  Section
    public AvailableValueChangedListener (String valuePath, IMetadataController updateReceiver, boolean performRefresh)
    {
        super(valuePath, updateReceiver, performRefresh);
    }

    //-- Protected  Section
    @Override
    protected JsonElement convertInputToJsonElement(AvailableValueModel inputData)
    {
        // The model already holds a JsonElement, so no conversion is needed.
        return inputData.getValue();
    }
}
