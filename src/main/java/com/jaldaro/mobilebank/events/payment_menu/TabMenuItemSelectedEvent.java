/*
 * Holds a MenuItemModel and a transfer flag as a plain object outside BaseTimestampEvent, so no
 * timestamp travels with it; nothing in the class changes either value after the constructor
 * returns.
 */
package com.jaldaro.mobilebank.events.payment_menu;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

public class TabMenuItemSelectedEvent {

    private final MenuItemModel mMenuItemModel;
    private boolean mIsTransfer;

    public TabMenuItemSelectedEvent(MenuItemModel menuItemModel, boolean isTransfer) {
        mMenuItemModel = menuItemModel;
        mIsTransfer = isTransfer;
    }

    public MenuItemModel getMenuItemModel() {
        return mMenuItemModel;
    }

    public boolean isTransfer() {
        return mIsTransfer;
    }
}
