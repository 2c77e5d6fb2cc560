/*
 * Sends whole-number text as a JSON integer; the base validation range-checks it between int
 * bounds.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garvovo.androidcommons.util.ParseUtils;

public class IntEditTextChangedListener extends BaseNumberEditTextChangedListener {
    //-- Public  Section
    public IntEditTextChangedListener(String valuePath, IMetadataController updateReceiver, boolean performRefresh,
                                      int minValue, int maxValue) {
        super(valuePath, updateReceiver, performRefresh, minValue, maxValue);
    }

    //-- Protected Section
    @Override
    protected JsonElement convertInputToJsonElement(CharSequence inputData) {
        String result = inputData.toString();
        JsonPrimitive resultElement = null;
        // Unlike the decimal listener, no comma is replaced here. Text that tryParseInt rejects
        // yields null, which the base still forwards to the controller.
        if (ParseUtils.tryParseInt(result)) {
            resultElement = new JsonPrimitive(Integer.parseInt(result));
        }

        return resultElement;
    }
}
