/*
 * Warms the general and transfer payment menus. Each request's callback requests the page of every
 * folder item with that same callback, so the whole folder tree is walked one page at a time. Each
 * page's item icons are also queued for the image cache. Errors and cancellations are ignored, so
 * a failed page only stops its own branch, and nothing is returned to the caller.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.content.res.Resources;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.ImageManager;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.menu.MenuManager;
import com.jaldaro.mobilebank.app.manager.menu.MenuResponsePage;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

import java.util.List;

/**
 * Helper class for initial payment menu prefetch
 */

public class PaymentMenuInitHelper {

    /**
     * Prefetch payment items menu
     * @param resources Resources to get some app metrics and metadata (e.g. icon size)
     */
    public static void prefetchMenu(Resources resources) {
        // The general and transfer walks are independent; neither waits for the other.
        requestMenu(false, resources);
        requestMenu(true, resources);
    }

    private static void requestMenu(boolean transfer, Resources resources) {
        // The icon size is read once per walk and captured, so every nested page uses the same
        // size.
        final int iconSize = resources.getInteger(R.integer.menu_icon_size);
        PersonalCabinetContext.UserIdentity userIdentity =
                ContextManager.instance()
                        .getPersonalCabinetContext()
                        .getUserIdentity();
        final MenuManager manager = MenuManager.instance(userIdentity.getEndpointTag(), userIdentity.getLangCode());
        // Read by the callback to pick the request type for each folder, so a walk stays in the
        // menu it started in.
        final boolean isTransfer = transfer;
        final ICallback<MenuResponsePage> menuCallback = new ICallback<MenuResponsePage>() {

            @Override
            public void handleResponse(MenuResponsePage response) {
                // Inside the lambda, this still means the anonymous callback, so each folder's
                // page comes back to this same handler: a root with two folders sends two more
                // requests, and each expands its own folders.
                Stream.of(response.getItems())
                        .filter(menuItemModel -> menuItemModel.getType() == MenuItemModel.Type.kFolder)
                        .forEach(menuItemModel -> {
                            if (isTransfer) {
                                manager.requestTransfersMenuPage(menuItemModel.getId(), "", 0, this);
                            } else {
                                manager.requestGeneralMenuPage(menuItemModel.getId(), "", 0, this);
                            }
                        });

                // Icons are requested for every item on the page, folders included.
                fetchImagesForMenuPages(response.getItems(), iconSize);
            }

            @Override
            public void handleError(ErrorAlertParamsHolder errorAlertParamsHolder) {
            }

            @Override
            public void handleCancel() {
            }
        };

        if (transfer) {
            // The top request passes an empty id; nested requests pass the folder's id with the
            // same empty string and 0.
            manager.requestTransfersMenuPage("", "", 0, menuCallback);
        } else {
            manager.requestGeneralMenuPage("", "", 0, menuCallback);
        }
    }

    private static void fetchImagesForMenuPages(List<MenuItemModel> menuItems, int iconSize) {
        ImageManager imageManager = ImageManager.instance();
        // Items with an empty image name are skipped; each other name becomes a URI in the default
        // image location at the icon size and goes to warmUpCacheFor.
        Stream.of(menuItems)
                .filter(item -> !StringUtils.isEmpty(item.getImageName()))
                .map(item -> ImageManager
                        .composeImageUriWithDefaultImagesLocation(item.getImageName(), iconSize))
                .forEach(imageManager::warmUpCacheFor);
    }
}
