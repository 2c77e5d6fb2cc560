/*
 * Binds a map-type metadata field to an AddressSelectorView. Filling the view shows the stored or
 * default address and installs two listeners. The click handler posts a RequestAddressEvent tagged
 * with a random id and the last known address and point. It then registers an EventCallback that
 * puts the matching AddressSelectedEvent reply on the view. The address-selected listener records
 * the address and point the view reports in the presenter's fields and forwards the address text
 * to the controller as the field value. These two fields are the state shared between the
 * listener, which writes them, and the click handler, which reads them to seed the next request.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.map.AddressSelectedEvent;
import com.jaldaro.mobilebank.events.operations.RequestAddressEvent;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.StringEditTextChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.AddressSelectorView;
import com.google.gson.JsonElement;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Random;
import java.util.Set;

public class AddressPresenter extends BaseDataPresenter<AddressSelectorView> {

    private static final String TAG = AddressPresenter.class.getSimpleName();

    /**
     * Last point and address the view reported. Both are null until the first selection, and both
     * are sent as the starting values of the next selection request.
     */
    private GeoPoint mPoint;
    private String mAddress;

    /** Callback of the latest selection request; replaced (and unregistered) on the next click. */
    private EventCallback mPendingCallback;

    public AddressPresenter(MetadataModel metadataModel, String parentItemPath, IMetadataController receiver) {
        super(metadataModel, parentItemPath, receiver);
    }

    @Override
    protected AddressSelectorView makeView(Context context) {
        return AddressSelectorView.newView(context);
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        // Only kMap is offered to the base class when it looks up this field's input types, for
        // comparator mode and the state hint.
        return Collections.singleton(InputTypeModel.Type.kMap);
    }

    @Override
    protected void fillView(final AddressSelectorView view) {
        super.fillView(view);

        fillCaptionDescriptionError(view);

        // The controller's current value is used first, then the metadata default. If it resolves
        // to null, nothing is shown. The point is passed as null because only the address text is
        // stored in the field.
        String address = getStringValueOrDefault(getItemPath(), getMetadataModel());
        if (address != null) {
            view.showAddress(address, null);
        }
        view.setSelectPoiClickListener(new AddressSelectorView.ISelectAddressClickListener() {

            @Override
            public void onClick() {
                // The random id is the only link between this request and its reply. EventCallback
                // ignores any AddressSelectedEvent that carries another id.
                int requestId = new Random().nextInt();
                Application.getEventBus().post(new RequestAddressEvent(requestId, mAddress, mPoint));
                // Unregistering the previous callback means only the latest request's reply
                // reaches the view. A reply to an earlier click finds no listener.
                if (mPendingCallback != null) {
                    Application.getEventBus().unregister(mPendingCallback);
                }
                mPendingCallback = new EventCallback(view, requestId);
                Application.getEventBus().register(mPendingCallback);
            }
        });
        // Path, controller and refreshOnChange are read at fill time. A later updateViewMetadata
        // runs fillView again and installs a fresh listener with the new values.
        view.setAddressSelectedListener(new AddressSelectedListener(getItemPath(), getController(), getMetadataModel()
                .isRefreshOnChange()));
    }

    /**
     * A value present in the controller always wins over the metadata default, even when that
     * value converts to an empty string.
     */
    private String getStringValueOrDefault(String path, MetadataModel metadataModel) {
        JsonElement value = getController().getElement(path);
        if (value != null) {
            return JsonElementValueConverter.toString(value);
        }
        return JsonElementValueConverter.toString(metadataModel.getDefaultValue());
    }


    private class AddressSelectedListener extends StringEditTextChangedListener
            implements AddressSelectorView.IAddressSelectedListener {

        public AddressSelectedListener(String targetItemPath, IMetadataController updateReceiver,
                                       boolean refreshOnChange) {
            super(targetItemPath, updateReceiver, refreshOnChange);
        }

        @Override
        public void onAddressSelected(String address, GeoPoint point) {
            mPoint = point;
            mAddress = address;
            // A null address is sent to the controller as an empty string, while mAddress itself
            // stays null.
            onValueChanged(mAddress == null ? "" : mAddress);
        }

    }

    /**
     * Stays registered on the global bus until a reply with its id arrives or the next selection
     * request of its presenter replaces it. The weak reference
     * keeps that pending registration from holding the view in memory.
     */
    public static class EventCallback {

        private final int mRequestId;
        private final WeakReference<AddressSelectorView> mView;

        public EventCallback(AddressSelectorView view, int requestId) {
            mRequestId = requestId;
            mView = new WeakReference<>(view);
        }

        /**
         * Replies with another id leave the callback registered. On a match it unregisters even
         * when the view has already been collected and nothing is shown.
         */
        public void onEvent(AddressSelectedEvent event) {
            if (event.getRequestId() == mRequestId) {
                AddressSelectorView view = mView.get();
                if (view != null) {
                    view.showAddress(event.getAddress(), event.getPoint());
                }
                Application.getEventBus().unregister(EventCallback.this);
            }
        }
    }
}
