/*
 * Shows a menu-item field. The view displays the stored or default MenuItemModel, and a click
 * posts a RequestMenuItemEvent with ids from the kMenuSelector hints and the model description. An
 * EventCallback registered for that request shows the item from the matching
 * MenuItemSelectedEvent. MenuSelectedListener writes a chosen item to the controller as JSON,
 * either refreshing or only updating depending on the model flag. Unlike MapPresenter, the pending
 * callback lives in the click listener that fillView creates, not in the presenter.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.operations.RequestMenuItemEvent;
import com.jaldaro.mobilebank.events.payment_menu.MenuItemSelectedEvent;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.MenuSelectorView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MenuSelectorPresenter extends BaseDataPresenter<MenuSelectorView> {
    public MenuSelectorPresenter(MetadataModel model, String itemPath, IMetadataController controller) {
        super(model, itemPath, controller);
    }

    @Override
    protected MenuSelectorView makeView(Context context) {
        return MenuSelectorView.newView(context);
    }

    @Override
    protected void fillView(MenuSelectorView view) {
        super.fillView(view);

        fillCaptionDescriptionError(view);

        // The description is read once per fill and sent with every request made from this
        // listener.
        final String description = getMetadataModel().getDescription();
        final MenuItemModel selectedMenuItemModel = getModelToDisplay();

        view.showMenuItemModel(selectedMenuItemModel);

        final List<String> availableMenuItemIds = new ArrayList<>();
        InputTypeModel menuSelector = getFirstSupportedInputType(Collections.singleton(InputTypeModel.Type.kMenuSelector));
        if (menuSelector != null) {
            // Ids are split on commas without trimming. Without a kMenuSelector input type, the
            // request carries an empty list.
            Collections.addAll(availableMenuItemIds, menuSelector.getRawHints().split(","));
        }

        view.setSelectMenuItemListener(new MenuSelectorView.ISelectMenuItemClickListener() {
            // Each fillView creates a new click listener, so this field only tracks clicks on the
            // current listener.
            private EventCallback mCallback;

            @Override
            public void onClick() {
                // The id is the listener's hashCode, so every click on the same listener uses the
                // same id, and the newest callback also matches a reply to an earlier click.
                final int requestId = hashCode();
                Application.getEventBus().post(new RequestMenuItemEvent(requestId, availableMenuItemIds, description));
                // Each click registers a new EventCallback. It stays registered until an event
                // with its id arrives or the next click replaces it.
                if (mCallback != null) {
                    // unregisterOnce avoids unregistering a second time when the callback already
                    // unregistered itself after its event.
                    mCallback.unregisterOnce();
                }
                mCallback = new EventCallback(view, requestId);
                Application.getEventBus().register(mCallback);
            }
        });

        view.setMenuItemSelectedListener(new MenuSelectedListener());
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        return Collections.singleton(InputTypeModel.Type.kMap);
    }

    /**
     * Uses the stored element, or the model default when the stored one is null. Only a JSON
     * object is turned into a MenuItemModel, and a constructor exception is logged and yields
     * null.
     */
    private MenuItemModel getModelToDisplay() {
        MenuItemModel modelToDisplay = null;

        JsonElement element = getController().getElement(getItemPath());
        if (element == null) {
            element = getMetadataModel().getDefaultValue();
        }

        if (element != null && element.isJsonObject()) {
            try {
                modelToDisplay = new MenuItemModel(element.getAsJsonObject());
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        return modelToDisplay;
    }

    private class MenuSelectedListener implements MenuSelectorView.IMenuItemSelectedListener {
        @Override
        public void onMenuItemSelected(MenuItemModel model) {
            // A null selection is ignored, so the previous value stays stored.
            if (model != null) {
                JsonObject data = model.toJsonObject();

                if (getMetadataModel().isRefreshOnChange()) {
                    getController().triggerRefreshWithField(getItemPath(), data);
                } else {
                    getController().updateValue(getItemPath(), data);
                }
            }
        }
    }

    /**
     * Holds the view weakly, so staying registered on the bus does not keep the view reachable.
     */
    public static class EventCallback {
        private final int mRequestId;
        private final WeakReference<MenuSelectorView> mView;
        /**
         * Set on the first unregister, so a later call from either onEvent or a replacing click
         * does nothing.
         */
        private boolean mUnregistered;

        public EventCallback(MenuSelectorView view, int requestId) {
            mRequestId = requestId;
            mView = new WeakReference<>(view);
        }

        public void onEvent(MenuItemSelectedEvent event) {
            // Events for other request ids are ignored, and the callback stays registered.
            if (mRequestId != event.getRequestId()) {
                return;
            }

            MenuSelectorView view = mView.get();
            if (view != null) {
                view.showMenuItemModel(event.getModel());
            }

            // Unregisters after its matching event even if the view has already been collected.
            unregisterOnce();
        }

        private void unregisterOnce() {
            if (!mUnregistered) {
                mUnregistered = true;
                Application.getEventBus().unregister(this);
            }
        }
    }

    private static final String TAG = MenuSelectorPresenter.class.getSimpleName();
}
