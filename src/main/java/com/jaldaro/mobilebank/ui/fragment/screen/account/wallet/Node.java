/*
 * One row of a menu list: either a menu item, or a caption that holds only a display name and acts
 * as a section header. isCaptionNode tells the two apart by the missing item.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

class Node {
    public Node(String displayName) {
        mItem = null;
        mDisplayName = displayName;
    }

    /**
     * item must not be null; its display name is read once here.
     */
    public Node(MenuItemModel item) {
        mItem = item;
        mDisplayName = item.getDisplayName();
    }

    public MenuItemModel getItem() {
        return mItem;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public boolean isCaptionNode() {
        return mItem == null;
    }

    private MenuItemModel mItem;
    private String mDisplayName;
}
