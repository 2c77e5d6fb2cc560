/*
 * Presents boolean metadata as a checkbox or a switch. On every fill it rebuilds its change
 * listener and sets caption, description and error from the metadata. It takes the true and false
 * labels from boolean available values, falling back to string resources. It uses a switch when
 * kSwitch is the highest-priority supported type. The current value comes from the controller or
 * else the metadata default, and when neither exists false is written to the controller. The
 * listener is also kept in step with controller changes made through setReceiver.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;
import android.content.res.Resources;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.MetadataBooleanChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BooleanView;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BooleanPresenter extends BaseDataPresenter<BooleanView> {

    private MetadataBooleanChangedListener mChangedListener;

    public BooleanPresenter(MetadataModel metadataModel, String parentItemPath, IMetadataController updateReceiver) {
        super(metadataModel, parentItemPath, updateReceiver);
        // Created already in the constructor, so setReceiver can update the listener before any
        // view exists.
        mChangedListener = new MetadataBooleanChangedListener(getItemPath(), getController(),
                getMetadataModel().isRefreshOnChange());
    }

    @Override
    protected BooleanView makeView(Context context) {
        return BooleanView.newView(context);
    }

    @Override
    protected void fillView(BooleanView view) {
        super.fillView(view);

        // Rebuilt on each fill so path, controller and refreshOnChange match the current metadata.
        mChangedListener = new MetadataBooleanChangedListener(getItemPath(), getController(),
                getMetadataModel().isRefreshOnChange());

        fillCaptionDescriptionError(view);
        setPositiveAndNegativeTexts(view, getMetadataModel().getAvailableValues());
        InputTypeModel type = getFirstSupportedInputType(
                new HashSet<>(Arrays.asList(InputTypeModel.Type.kCheckbox, InputTypeModel.Type.kSwitch)));
        boolean useSwitch = type != null && type.getId() == InputTypeModel.Type.kSwitch;
        view.useSwitch(useSwitch);
        JsonElement value = getController().getElement(getItemPath());
        if (value == null) {
            value = getMetadataModel().getDefaultValue();
        }
        // When neither the controller nor the default has a value, false is reported to the
        // controller so the field holds an explicit value matching the unchecked control.
        if (value == null || value.isJsonNull()) {
            mChangedListener.onValueChanged(false);
        }
        view.setValue(JsonElementValueConverter.toBoolean(value));
        // The listener is attached after setValue.
        view.setListener(mChangedListener);
    }

    @Override
    public void setReceiver(IMetadataController receiver) {
        super.setReceiver(receiver);
        mChangedListener.setUpdateReceiver(receiver);
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        // Insertion order is kept, but it does not affect the lookup, which follows the metadata's
        // priority order.
        Set<InputTypeModel.Type> result = new LinkedHashSet<>();
        result.add(InputTypeModel.Type.kCheckbox);
        result.add(InputTypeModel.Type.kSwitch);
        return result;
    }

    private void setPositiveAndNegativeTexts(BooleanView view, List<AvailableValueModel> availableValues) {
        Resources res = view.getResources();
        String positiveText, negativeText;
        positiveText = res.getString(R.string.label_boolean_true);
        negativeText = res.getString(R.string.label_boolean_false);
        // Only boolean primitive values replace a label, and a later one overrides an earlier one
        // of the same polarity. Values of other kinds are skipped.
        for (AvailableValueModel value : availableValues) {
            JsonElement valueElement = value.getValue();
            if (valueElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = valueElement.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    if (jsonPrimitive.getAsBoolean()) {
                        positiveText = value.getDisplayName();
                    } else {
                        negativeText = value.getDisplayName();
                    }
                }
            }
        }
        view.setValueTexts(positiveText, negativeText);
    }

}
