/*
 * Shows one menu page inside the payments pager and forwards every click as a
 * TabMenuItemSelectedEvent on the event bus, so the parent screen does the handling. Each event
 * carries the page's transfer flag.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.payment_menu.TabMenuItemSelectedEvent;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

public class PaymentMenuProxyFragment extends BaseMenuFragment {

    public static Bundle newExtras(boolean isTransfer) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_TRANSFER_TAB, isTransfer);
        return args;
    }

    @Override
    protected void onInit(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInit(intent, args, savedInstanceState);
        // A missing flag reads as false.
        boolean isTransfer = args.getBoolean(EXTRA_IS_TRANSFER_TAB);
        setIsTransfer(isTransfer);
    }

    @Override
    protected void processGroupClick(MenuItemModel menuItemModel) {
        // Folder clicks take the same path as item clicks, so the parent decides how to open them.
        processItemClick(menuItemModel);
    }

    @Override
    protected void processItemClick(MenuItemModel menuItemModel) {
        TabMenuItemSelectedEvent event = new TabMenuItemSelectedEvent(menuItemModel, isTransfer());
        Application.getEventBus().post(event);
    }

    @Override
    protected String getDefaultGroupName() {
        return "";
    }

    /**
     * These base steps are left empty for this embedded page.
     */
    @Override
    protected void replaceDrawerMenuIfRequired() { /* DO NOTHING */ }

    @Override
    protected void restartApplicationIfSessionExpired() { }

    public static final String TAG = PaymentMenuFragment.class.getSimpleName();
    private static final String EXTRA_IS_TRANSFER_TAB = "urn:garvovo:shared:extra.IS_TRANSFER_TAB";

}
