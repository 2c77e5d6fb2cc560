/*
 * Menu picker screen: the caller supplies a title and a request id through newExtras. Tapping an
 * item posts a sticky MenuItemSelectedEvent tagged with that id and closes the activity, so the
 * caller can match the result by id. The title stays fixed whichever group is shown.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.payment_menu.MenuItemSelectedEvent;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

import java.util.Collection;

public class MenuSelectorFragment extends BaseMenuQueryFragment {

    // Constants
    private static final String TAG = MenuSelectorFragment.class.getSimpleName();
    private static final String EXTRA_DISPLAY_NAME = "urn:garvovo:shared:extra.DISPLAY_NAME";
    private static final String EXTRA_REQUEST_ID = "urn:garvovo:shared:extra.REQUEST_ID";

    private String mTitle;
    private int mRequestId;

    public static Bundle newExtras(String endpointTag,
            Collection<String> suppressedFeatures, String title, int requestId) {

        Bundle bundle = BaseMenuFragment.newExtras(endpointTag, suppressedFeatures);

        // An empty or null title is not stored; onInit then reads null and falls back to "", so
        // getDefaultGroupName does not return null after onInit.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString(EXTRA_DISPLAY_NAME, title);
        }
        bundle.putInt(EXTRA_REQUEST_ID, requestId);
        return bundle;
    }

    @Override
    protected void onInit(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInit(intent, args, savedInstanceState);

        mTitle = args.getString(EXTRA_DISPLAY_NAME);
        if (mTitle == null) {
            mTitle = "";
        }

        // Reads 0 when the arguments were not built by newExtras.
        mRequestId = args.getInt(EXTRA_REQUEST_ID);
    }

    @Override
    protected String getDefaultGroupName() {
        return mTitle;
    }

    @Override
    protected void showTitle(NodeGroup group) {
        // Ignores group, so navigation and search never change the title.
        if (getActivity() != null && mTitle != null) {
            getActivity().setTitle(mTitle);
        }
    }

    @Override
    protected void processItemClick(MenuItemModel item) {
        // post an item selected event
        Application.getEventBus().postSticky(new MenuItemSelectedEvent(mRequestId, item));

        // Needs an attached activity; the picker closes right after the event is posted.
        getActivity().finish();
    }
}
