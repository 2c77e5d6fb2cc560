/*
 * Sends a Boolean field value as a JSON boolean primitive, with no validation beyond the base
 * default, which accepts every value.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class MetadataBooleanChangedListener extends BaseMetadataValueChangedListener<Boolean>
{
    //-- Public  Section
    public MetadataBooleanChangedListener(String valuePath, IMetadataController updateReceiver, boolean performRefresh)
    {
        super(valuePath, updateReceiver, performRefresh);
    }

    //-- Protected Section
    @Override
    protected JsonElement convertInputToJsonElement(Boolean inputData)
    {
        // The value must be non-null, because Gson's JsonPrimitive rejects null.
        return new JsonPrimitive(inputData);
    }
}
