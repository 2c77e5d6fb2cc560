/*
 * Shows a metadata field as a carousel of products built from the metadata's available values.
 * fillView parses each available value into a ProductModel, skipping entries that fail validation.
 * It keeps the available values whose "id" matches a parsed product and binds both lists to a
 * ProductAdapter only when their sizes agree. If the stored or default value matches no product,
 * the first kept value is selected through the listener; otherwise, for a required field, an empty
 * mandatory field is reported. setReceiver replaces the listener built in the constructor and adds
 * refresh-on-change for editable payment-tool fields.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.AvailableValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataCarouselView;
import com.jaldaro.mobilebank.ui.widget.account.operations.ProductAdapter;
import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductPresenter extends BaseDataPresenter<MetadataCarouselView> {

    // Logging
    private static final String TAG = ProductPresenter.class.getSimpleName();

    // Data bindings
    private IMetadataValueChangedListener<AvailableValueModel> mListener;

    public ProductPresenter(MetadataModel metadataModel, String itemPath, IMetadataController controller) {
        super(metadataModel, itemPath, controller);

        // This listener refreshes only when the metadata asks for it; setReceiver replaces it with
        // a listener bound to the new controller.
        mListener = new AvailableValueChangedListener(getItemPath(), getController(), metadataModel.isRefreshOnChange());
    }

    @Override
    protected MetadataCarouselView makeView(Context context) {
        return MetadataCarouselView.newView(context);
    }

    @Override
    protected void fillView(MetadataCarouselView view) {
        super.fillView(view);

        List<AvailableValueModel> availableValues = getMetadataModel().getAvailableValues();

        // Values that are not objects or that fail validation are dropped here, so positions in
        // products can differ from positions in availableValues.
        List<ProductModel> products = toProductModelsSafe(availableValues);
        List<AvailableValueModel> safeAvailableValues = filterPresent(availableValues, products);

        // The adapter pairs products and values by position, so it is bound only when both lists
        // have the same length.
        if (products.size() == safeAvailableValues.size()) {
            ProductAdapter adapter = new ProductAdapter(products, safeAvailableValues);

            view.setAdapter(adapter);
            view.setListener(mListener);
        }

        // The position is -1 when neither the stored nor the default value matches a product id.
        int valuePosition = getValuePositionAmongAvailable(products);

        if (valuePosition < 0) {
            if (safeAvailableValues.size() > 0) {
                // Selects the first valid value as if the user had chosen it, so the controller
                // receives a value for the field.
                mListener.onValueChanged(safeAvailableValues.get(0));
            } else if (getMetadataModel().isRequired()) {
                // Reported only when no valid product exists at all and the field is required.
                getController().notifyEmptyMandatoryField(getItemPath());
            }
        }
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        // Only the combobox input type is accepted.
        return Collections.singleton(InputTypeModel.Type.kCombobox);
    }

    // Properties

    @Override
    public void setReceiver(IMetadataController controller) {
        super.setReceiver(controller);

        // Editable payment-tool fields always refresh on change, in addition to fields whose
        // metadata requests it.
        boolean refreshOnChange = (getMetadataModel().getType() == MetadataModel.Type.kPaymentTool &&
                                    !getMetadataModel().isReadOnly())
                                    || getMetadataModel().isRefreshOnChange();

        mListener = new AvailableValueChangedListener(getItemPath(), getController(), refreshOnChange);
    }

    // Private Methods

    private List<ProductModel> toProductModelsSafe(List<AvailableValueModel> values) {
        // Non-object values are skipped silently, while objects that fail validation are logged
        // and then skipped.
        List<ProductModel> products = new ArrayList<>();

        for (AvailableValueModel availableValue : values) {
            JsonElement value = availableValue.getValue();

            if (value != null && value.isJsonObject()) {
                try {
                    products.add(new ProductModel(value.getAsJsonObject()));
                } catch (JsonValidationException e) {
                    Logger.e(TAG, e);
                }
            }
        }

        return products;
    }

    private List<AvailableValueModel> filterPresent(List<AvailableValueModel> availableValues, List<ProductModel> products) {
        // Only the presence of a key is checked, so with duplicate product ids the later entry
        // replacing the earlier one does not matter.
        Map<String, ProductModel> productIds = new HashMap<>(products.size());

        for (ProductModel product : products) {
            productIds.put(product.getId(), product);
        }

        // Works on a copy, so removing through the iterator leaves the metadata's own list
        // unchanged.
        List<AvailableValueModel> presentValues = new ArrayList<>(availableValues);

        Iterator<AvailableValueModel> iterator = presentValues.iterator();

        while (iterator.hasNext()) {
            AvailableValueModel availableValue = iterator.next();

            String id = getAvailableValueIdSafe(availableValue);
            boolean present = id != null && productIds.containsKey(id);

            if (!present) {
                iterator.remove();
            }
        }

        return presentValues;
    }

    private String getAvailableValueIdSafe(AvailableValueModel availableValue) {
        JsonElement value = availableValue.getValue();

        // Null when the value is missing, is not an object or has no "id".
        return value != null && value.isJsonObject() ? GsonUtils.getString(value.getAsJsonObject(), "id", null) : null;
    }

    /**
     * Uses the controller value, falling back to the metadata default, and returns its index in
     * products; -1 when it is missing, is not an object, fails validation (logged) or matches no
     * id.
     */
    private int getValuePositionAmongAvailable(List<ProductModel> products) {
        JsonElement possibleValue = getController().getElement(getItemPath());

        if (possibleValue == null) {
            possibleValue = getMetadataModel().getDefaultValue();
        }

        if (possibleValue != null && possibleValue.isJsonObject()) {
            try {
                ProductModel possibleProduct = new ProductModel(possibleValue.getAsJsonObject());

                for (int index = 0; index < products.size(); index++) {
                    ProductModel product = products.get(index);

                    if (product.getId().equals(possibleProduct.getId())) {
                        return index;
                    }
                }
            } catch (JsonValidationException e) {
                Logger.e(TAG, e);
            }
        }

        return -1;
    }
}
