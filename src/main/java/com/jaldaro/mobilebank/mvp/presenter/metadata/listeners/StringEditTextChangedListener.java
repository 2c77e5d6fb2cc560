/*
 * Sends free text as a JSON string. The validate override accepts every input and reports neither
 * valid nor invalid to the controller, so the controller's state for this field is not changed by
 * validation.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class StringEditTextChangedListener extends BaseMetadataValueChangedListener<CharSequence>
{
    //-- Public  Section
    public StringEditTextChangedListener(String valuePath, IMetadataController updateReceiver, boolean performRefresh)
    {
        super(valuePath, updateReceiver, performRefresh);
    }

    //-- Protected Section
    @Override
    protected JsonElement convertInputToJsonElement(CharSequence inputData)
    {
        return new JsonPrimitive(inputData.toString());
    }

    @Override
    public boolean validate(CharSequence input) {
        return true;
    }
}
