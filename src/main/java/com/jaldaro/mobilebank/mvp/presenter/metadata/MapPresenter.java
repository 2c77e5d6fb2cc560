/*
 * Shows a point-of-interest field. The view displays the stored or default POI, and a click posts
 * a RequestPoiEvent on the application event bus with a random request id and the POI types
 * allowed by the kMap input type hints. An EventCallback is registered for that id; it shows the
 * POI from the matching PoiSelectedEvent and then unregisters. PoiSelectedListener writes a chosen
 * POI to the controller as JSON. mPendingCallback holds the latest outstanding callback, so each
 * new click first unregisters the previous one.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.map.PoiSelectedEvent;
import com.jaldaro.mobilebank.events.operations.RequestPoiEvent;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.ui.widget.account.operations.PoiSelectorView;
import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MapPresenter extends BaseDataPresenter<PoiSelectorView> {

    /**
     * The callback for the most recent click, or null before the first click; it is replaced on
     * every click.
     */
    private EventCallback mPendingCallback;

    public MapPresenter(MetadataModel model, String itemPath, IMetadataController controller) {
        super(model, itemPath, controller);
    }

    @Override
    protected PoiSelectorView makeView(Context context) {
        return PoiSelectorView.newView(context);
    }

    @Override
    protected void fillView(PoiSelectorView view) {
        super.fillView(view);

        fillCaptionDescriptionError(view);

        PointOfInterestModel poi = getPoiToDisplay();
        view.showPoiModel(poi != null ? new PointOfInterestDecorator(poi) : null);

        // A POI dropped by getPoiToDisplay, for example one of undefined type, counts as empty
        // here.
        if (poi == null && getMetadataModel().isRequired()) {
            getController().notifyEmptyMandatoryField(getItemPath());
        }

        // Форматируем типы точек в модели, чтобы не повторять это на каждое нажатие на кнопку
        List<PointOfInterestType> poiTypes = new ArrayList<>();
        InputTypeModel map = getFirstSupportedInputType(Collections.singleton(InputTypeModel.Type.kMap));
        if (map != null) {
            // Hints are split on commas without trimming, and any key the enum converter maps to
            // null is filtered out. When no kMap input type is found, the list stays empty and the
            // request carries no types.
            List<String> hints = Arrays.asList(map.getRawHints().split(","));
            poiTypes.addAll(Stream.of(DataMapper.getEnumStringConverter(PointOfInterestType.class)
                    .getValuesForKeys(hints))
                    .filter(value -> value != null)
                    .collect(Collectors.toList()));
        }

        view.setSelectPoiClickListener(poiModel -> {
            // A new random id for each click lets the callback accept only the reply to this
            // request.
            final int requestId = new Random().nextInt();
            if (mPendingCallback != null) {
                Application.getEventBus().unregister(mPendingCallback);
            }
            mPendingCallback = new EventCallback(view, requestId);
            Application.getEventBus().post(new RequestPoiEvent(requestId, poiTypes, poiModel));
            // The callback stays registered until an event with its id arrives or the next request replaces it.
            Application.getEventBus().register(mPendingCallback);
        });

        // EventCallback only calls showPoiModel, while storing the value in the controller goes
        // through this listener.
        view.setPoiSelectedListener(new PoiSelectedListener());
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        return Collections.singleton(InputTypeModel.Type.kMap);
    }

    /**
     * Uses the stored element, or the model default when the stored one is null. Only JSON objects
     * are mapped. A POI of type kUndefined becomes null, and a mapping exception is logged and
     * also yields null.
     */
    private PointOfInterestModel getPoiToDisplay() {
        PointOfInterestModel poi = null;

        JsonElement element = getController().getElement(getItemPath());
        if (element == null) {
            element = getMetadataModel().getDefaultValue();
        }

        if (element != null && element.isJsonObject()) {
            try {
                poi = DataMapper.fromJson(element.getAsJsonObject(), PointOfInterestModel.class);
                if (poi.getType() == PointOfInterestType.kUndefined) {
                    poi = null;
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        return poi;
    }

    private class PoiSelectedListener implements PoiSelectorView.IPoiSelectedListener {

        @Override
        public void onPoiSelected(PointOfInterestModel model) {
            // A null selection is ignored, so the previous value stays stored.
            if (model != null) {
                JsonObject data = GsonUtils.toJsonObject(DataMapper.toJson(model, PointOfInterestModel.class));

                if (getMetadataModel().isRefreshOnChange()) {
                    getController().triggerRefreshWithField(getItemPath(), data);
                } else {
                    getController().updateValue(getItemPath(), data);
                }
            }
        }
    }

    /**
     * Holds the view only through a WeakReference, so staying registered on the event bus does not
     * keep the view reachable.
     */
    public static class EventCallback {

        private final int mRequestId;
        private final WeakReference<PoiSelectorView> mView;

        public EventCallback(PoiSelectorView view, int requestId) {
            mRequestId = requestId;
            mView = new WeakReference<>(view);
        }

        public void onEvent(PoiSelectedEvent event) {
            // Events for other request ids are ignored, and the callback stays registered.
            if (event.getRequestId() != mRequestId) {
                return;
            }

            PoiSelectorView view = mView.get();
            if (view != null) {
                view.showPoiModel(event.getPoiModel());
            }

            // Unregisters after its matching event even if the view has already been collected.
            Application.getEventBus().unregister(this);
        }
    }

    private static final String TAG = MapPresenter.class.getSimpleName();
}
