/*
 * Pairs an int request id with the chosen MenuItemModel. Unlike the operations events, it does not
 * extend BaseTimestampEvent, so no timestamp travels with it.
 */
package com.jaldaro.mobilebank.events.payment_menu;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

public class MenuItemSelectedEvent {

    private int mRequestId;
    private final MenuItemModel mModel;

    public MenuItemSelectedEvent(int requestId, MenuItemModel model) {
        mRequestId = requestId;
        mModel = model;
    }

    public MenuItemModel getModel() {
        return mModel;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
