/*
 * Drives a single-choice field (a plain list or a payment-tool picker), picking the view type from
 * the metadata type and filling it from the controller's stored value or the metadata default.
 * When a value is found among the available values it is written back to the controller, and a
 * missing required value is reported as an empty mandatory field. Payment-tool fields read
 * "notTheSameParentAs:" and "notTheSameAs:" hints naming sibling elements, and
 * notifyElementsChanged refreshes the forbidden ids whenever those siblings change. Plain lists
 * open their choices through an event-bus request, and a per-request callback applies the
 * selection that comes back.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.operations.AvailableValueSelectedEvent;
import com.jaldaro.mobilebank.events.operations.RequestListSelectionEvent;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.AvailableValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionSelectorView;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataItemView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.BaseSelectorView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CaptionPaymentToolView;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SelectorPresenter extends BaseDataPresenter<MetadataItemView>
{
    private static final String TAG = SelectorPresenter.class.getSimpleName();

    /**
     * Rebuilt in setReceiver as well as in the constructor, because the listener captures the
     * controller that is current when it is created.
     */
    private IMetadataValueChangedListener<AvailableValueModel> mListener;

    /**
     * Full paths of sibling elements parsed from the input-type hints; notifyElementsChanged
     * compares changed paths against them.
     */
    private String mNotSameParentElementPath;
    private String mNotSameElementPath;

    /**
     * Set only for editable payment-tool views, so the listener closes the selector after a pick;
     * configureCaptionSelectorView clears it.
     */
    private CaptionPaymentToolView mDialogHolder;

    /**
     * The last filled payment-tool view, which notifyElementsChanged updates with new forbidden
     * ids.
     */
    private CaptionPaymentToolView mCaptionPaymentToolView;

    // Constructors

    public SelectorPresenter(MetadataModel metadataModel, String itemPath, IMetadataController controller)
    {
        super(metadataModel, itemPath, controller);

        mListener = createListener();
    }

    // Methods

    @Override
    protected MetadataItemView makeView(Context context)
    {
        // fillView and the click handler cast the view according to this choice, so both must use
        // the same type test.
        return getMetadataModel().getType() == MetadataModel.Type.kPaymentTool ? CaptionPaymentToolView.newView(context) : CaptionSelectorView.newView(context);
    }

    @Override
    protected void fillView(MetadataItemView metadataItemView)
    {
        super.fillView(metadataItemView);

        BaseSelectorView selectorView = (BaseSelectorView) metadataItemView;

        if (getMetadataModel().getType() == MetadataModel.Type.kPaymentTool) {
            fillPaymentToolView((CaptionPaymentToolView) selectorView);
        }
        else {
            fillCaptionDescriptionError(selectorView);
            configureCaptionSelectorView(selectorView);
        }
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes()
    {
        return Collections.singleton(InputTypeModel.Type.kCombobox);
    }

    @Override
    public void setReceiver(IMetadataController controller)
    {
        super.setReceiver(controller);
        mListener = createListener();
    }

    @Override
    public void notifyElementsChanged(String path)
    {
        super.notifyElementsChanged(path);

        // A changed sibling that is missing, not a JSON object or fails to convert yields null
        // here, which clears the restriction on the view.
        if (path.equals(mNotSameParentElementPath)) {
            PaymentToolModel paymentToolModel = retrievePaymentTool(mNotSameParentElementPath);
            String parentId = paymentToolModel != null ? paymentToolModel.getParentId() : null;

            if (mCaptionPaymentToolView != null) {
                mCaptionPaymentToolView.setForbiddenParentId(parentId);
            }
        }

        if (path.equals(mNotSameElementPath)) {
            PaymentToolModel paymentToolModel = retrievePaymentTool(mNotSameElementPath);
            String elementId = paymentToolModel != null ? paymentToolModel.getId() : null;

            if (mCaptionPaymentToolView != null) {
                mCaptionPaymentToolView.setForbiddenId(elementId);
            }
        }
    }

    private IMetadataValueChangedListener<AvailableValueModel> createListener()
    {
        // Refresh is requested only for editable fields, so a read-only field never triggers a
        // refresh even if the metadata asks for one.
        boolean refreshOnChange = !getMetadataModel().isReadOnly() && getMetadataModel().isRefreshOnChange();

        return new AvailableValueChangedListener(getItemPath(), getController(), refreshOnChange) {
            @Override
            public void onValueChanged(AvailableValueModel newValue)
            {
                super.onValueChanged(newValue);

                if (mDialogHolder != null) { mDialogHolder.hideSelector(); }
            }
        };
    }

    private void configureCaptionSelectorView(BaseSelectorView selectorView)
    {
        // Plain selectors show the list in a separate screen, so there is no inline selector to
        // hide.
        mDialogHolder = null;

        List<AvailableValueModel> availableValues = getMetadataModel().getAvailableValues();
        int position = getPositionAndUpdateValue(availableValues);

        selectorView.setItems(availableValues, getMetadataModel().getDisplayName(), position);

        // getPositionAndUpdateValue may already have reported a hidden-aware empty field; this
        // check also fires for hidden required fields.
        if (position < 0 && getMetadataModel().isRequired()) {
            getController().notifyEmptyMandatoryField(getItemPath());
        }

        selectorView.setOnSelectedListener(mListener);

        ((CaptionSelectorView) selectorView).setSelectClickListener((title, items, selectedPosition) -> {
                // The random id pairs this request with its AvailableValueSelectedEvent, since
                // other selectors may have requests outstanding on the same bus.
                int requestId = new Random().nextInt();

                Application.getEventBus().post(new RequestListSelectionEvent(requestId, title, items, selectedPosition));
                // A fresh callback is registered on every click and unregisters itself only when
                // an event with its id arrives.
                Application.getEventBus().register(new EventCallback((CaptionSelectorView) selectorView, requestId));
        });
    }

    private void fillPaymentToolView(CaptionPaymentToolView dataView)
    {
        // Without a kPaymentTools input type the view is disabled and no hints are read.
        InputTypeModel inputTypeModel = getFirstSupportedInputType(Collections.singleton(InputTypeModel.Type.kPaymentTools));

        JsonElement element = getController().getElement(getItemPath());
        // A stored value takes priority, and the metadata default is used only when the stored
        // element does not convert to a payment tool.
        PaymentToolModel initPaymentTool = JsonElementValueConverter.toPaymentTool(element);

        if (initPaymentTool == null) {
            initPaymentTool = JsonElementValueConverter.toPaymentTool(getMetadataModel().getDefaultValue());
        }

        fillCaptionDescriptionError(dataView);

        dataView.setEnabled(!getMetadataModel().isReadOnly() && inputTypeModel != null);
        mNotSameParentElementPath = null;

        if (inputTypeModel != null) {
            String hints = inputTypeModel.getRawHints();

            // Hints are comma-separated; for example "notTheSameAs:source" sets
            // mNotSameElementPath to getParentPath() followed by "source", and the text after the
            // second colon is ignored.
            for (String hint : hints.split(",")) {
                if (hint.contains("notTheSameParentAs:")) {
                    String[] values = hint.split(":");
                    if (values.length >= 2) {
                        mNotSameParentElementPath = getParentPath() + values[1];
                    }
                }

                if (hint.contains("notTheSameAs:")) {
                    String[] values = hint.split(":");
                    if (values.length >= 2) {
                        mNotSameElementPath = getParentPath() + values[1];
                    }
                }
            }
        }

        String forbidden = null;
        if (mNotSameParentElementPath != null) {
            PaymentToolModel paymentToolModel = retrievePaymentTool(mNotSameParentElementPath);

            if (paymentToolModel != null) {
                forbidden = paymentToolModel.getParentId();
            }
        }

        String forbiddenId = null;
        if (mNotSameElementPath != null) {
            PaymentToolModel paymentToolModel = retrievePaymentTool(mNotSameElementPath);

            if (paymentToolModel != null) {
                forbiddenId = paymentToolModel.getId();
            }
        }

        // Kept so later changes to the sibling elements can update the same view through
        // notifyElementsChanged.
        mCaptionPaymentToolView = dataView;
        mCaptionPaymentToolView.setForbiddenParentId(forbidden);
        mCaptionPaymentToolView.setForbiddenId(forbiddenId);

        dataView.setForbiddenParentId(forbidden);

        List<AvailableValueModel> availableValues = getMetadataModel().getAvailableValues();
        int position = getPositionAndUpdateValue(availableValues);

        dataView.setItems(availableValues, getMetadataModel().getDisplayName(), position);

        if (!getMetadataModel().isReadOnly()) {
            dataView.setOnSelectedListener(mListener);

            // Only the field named "paymentTool" reports tariffs to the controller, both on later
            // picks and for the initial value below.
            if (getMetadataModel().getName().equals("paymentTool")) {
                dataView.setTariffListener(tariff -> getController().notifyPaymentTariffChanged(tariff));
            }

            mDialogHolder = dataView;
        }

        // A tool of type kUndefined counts as no value, so the view is cleared and a required
        // field is reported as empty.
        if (initPaymentTool != null && initPaymentTool.getType() != PaymentToolModel.Type.kUndefined) {
            dataView.setItem(initPaymentTool);

            if (getMetadataModel().getName().equals("paymentTool")) {
                getController().notifyPaymentTariffChanged(initPaymentTool.getTariff());
            }
        }
        else {
            dataView.setItem(null);
            if (getMetadataModel().isRequired()) { getController().notifyEmptyMandatoryField(getItemPath()); }
        }
    }

    private int getPositionAndUpdateValue(List<AvailableValueModel> availableValues)
    {
        // Example: with stored value "B" and available values A, B, C the position is 1, and B's
        // own value is written back to the controller.
        int position = getValuePositionAmongAvailable(getMetadataModel(), getItemPath());

        if (position >= 0) {
            AvailableValueModel availableValue = availableValues.get(position);
            getController().updateValue(getItemPath(), availableValue.getValue());
        }
        else if (getMetadataModel().isRequired() && !getMetadataModel().isHidden()) {
            getController().notifyEmptyMandatoryField(getItemPath());
        }

        return position;
    }

    private int getValuePositionAmongAvailable(MetadataModel metadataModel, String path)
    {
        List<AvailableValueModel> availableValues = metadataModel.getAvailableValues();
        JsonElement jsonElement = getController().getElement(path);
        // The metadata default stands in only when the controller holds no element at this path.
        JsonElement value = jsonElement == null ? metadataModel.getDefaultValue() : jsonElement;

        AvailableValueModel found = null;

        // The loop does not stop early, so with several matches the last one is kept, and its
        // index then comes from indexOf.
        for (AvailableValueModel availableValue : availableValues) {
            if (elementsEqual(value, availableValue.getValue())) {
                found = availableValue;
            }
        }

        return found == null ? -1 : availableValues.indexOf(found);
    }

    /**
     * JSON objects that both carry an "id" primitive are matched by id alone, so
     * {"id":5,"name":"a"} equals {"id":5}. Because JsonPrimitive.toString keeps string quotes,
     * {"id":"5"} does not equal {"id":5}. In any other case the whole elements must be equal.
     */
    private boolean elementsEqual(JsonElement jsonElement, JsonElement jsonElement2)
    {
        boolean result;

        if (jsonElement.isJsonObject() && jsonElement2.isJsonObject()) {
            JsonPrimitive idJson = jsonElement.getAsJsonObject().getAsJsonPrimitive("id");
            JsonPrimitive idJsonOther = jsonElement2.getAsJsonObject().getAsJsonPrimitive("id");

            String id = idJson != null ? idJson.toString() : null;
            String idOther = idJsonOther != null ? idJsonOther.toString() : null;

            result = id != null && idOther != null ? id.equals(idOther) : jsonElement.equals(jsonElement2);
        }
        else {
            result = jsonElement.equals(jsonElement2);
        }

        return result;
    }

    /**
     * Conversion errors are logged and turned into null, so callers treat a malformed sibling as
     * if it were absent.
     */
    private PaymentToolModel retrievePaymentTool(String path)
    {
        JsonElement paymentJson = getController().getElement(path);
        PaymentToolModel tool = null;

        if (paymentJson != null && paymentJson.isJsonObject()) {
            try {
                tool = JsonElementValueConverter.toPaymentTool(paymentJson);
            }
            catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        return tool;
    }

    public void setTriggerCommissionRefresh(boolean triggerCommissionRefresh)
    {

    }

    /**
     * Holds the view weakly, so a pending request does not keep a closed screen's view in memory.
     */
    public static class EventCallback
    {
        private final int mRequestId;

        private final WeakReference<CaptionSelectorView> mView;

        public EventCallback(CaptionSelectorView view, int requestId)
        {
            mRequestId = requestId;
            mView = new WeakReference<>(view);
        }

        public void onEvent(AvailableValueSelectedEvent event)
        {
            // Events for other requests are ignored and leave the callback registered; a matching
            // event unregisters it even if its view has already been collected.
            if (event.getRequestId() == mRequestId) {
                CaptionSelectorView selectorView = mView.get();

                if (selectorView != null) { selectorView.selectItem(event.getAvailableValueModel()); }

                Application.getEventBus().unregister(this);
            }
        }
    }
}
