/*
 * Sends decimal text as a JSON number, with a comma accepted as the decimal separator. The float
 * bounds are passed to the inherited range check.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garvovo.androidcommons.util.ParseUtils;

public class DecimalEditTextChangedListener extends BaseNumberEditTextChangedListener
{
    //-- Public  Section
    public DecimalEditTextChangedListener(String valuePath, IMetadataController updateReceiver, boolean performRefresh,
                                          float minValue, float maxValue)
    {
        super(valuePath, updateReceiver, performRefresh, minValue, maxValue);
    }

    //-- Protected Section
    @Override
    protected JsonElement convertInputToJsonElement(CharSequence inputData)
    {
        String result = inputData.toString().replace(',', '.');
        JsonPrimitive resultElement = null;
        // Text that tryParseDouble rejects yields null, and the base listener still forwards that
        // null to the controller as the value.
        if (ParseUtils.tryParseDouble(result)) {
            resultElement = new JsonPrimitive(Double.parseDouble(result));
        }

        return resultElement;
    }
}
