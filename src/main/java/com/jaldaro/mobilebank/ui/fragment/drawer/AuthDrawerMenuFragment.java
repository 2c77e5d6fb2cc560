/*
 * Fills a NavigationView with a header and a menu, highlights the menu item of the current screen,
 * and turns each menu choice into closing the drawer and then starting a screen. The static
 * factories install this fragment as the activity's drawer menu, optionally with an item ID stored
 * in the arguments under EXTRA_NAVIGATION_ITEM. onInit reads that ID into
 * mCurrentScreenNavigationMenuItem, where onResume and the selection listener both use it.
 * mNavigationView must already be assigned when onInitInterface runs, because the header, the menu
 * and the listener are all attached to it there.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.ContactsActivity;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.drawer.base.BaseMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates.CurrencyRatesFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.AboutApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.BankRequisitesFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.MapProviderListFragment;
import com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo.LeafMapActivity;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map.YandexMapKitFragment;
import com.google.android.material.navigation.NavigationView;

public class AuthDrawerMenuFragment extends BaseMenuFragment {

    ////////////////////////////////////////////////////////////////////////
    // Factory Methods
    ////////////////////////////////////////////////////////////////////////

    public static void replaceDrawerMenu(Activity activity) {
        // Installs the menu without naming a current screen item, so no item is highlighted or
        // skipped on reselection.
        replaceDrawerMenu(activity, AuthDrawerMenuFragment.class, null);
    }

    public static void replaceDrawerMenu(Activity activity, int menuItem) {
        Bundle arguments = new Bundle();
        // The ID goes under the same key that onInit reads. For example, passing the rates item ID
        // makes that item checked on resume and makes tapping it again only close the drawer.
        arguments.putInt(EXTRA_NAVIGATION_ITEM, menuItem);
        replaceDrawerMenu(activity, AuthDrawerMenuFragment.class, arguments);
    }

    ////////////////////////////////////////////////////////////////////////
    // IocFragment Members
    ////////////////////////////////////////////////////////////////////////

    @Override
    protected void onInit(Intent argumentsFromIntent, Bundle arguments, Bundle savedState) {
        // Base initialisation runs first. The current item is then read, and it stays View.NO_ID
        // when the key is absent.
        super.onInit(argumentsFromIntent, arguments, savedState);

        // Fetch the menu item of the current screen
        mCurrentScreenNavigationMenuItem = arguments.getInt(EXTRA_NAVIGATION_ITEM, View.NO_ID);
    }

    @Override
    protected void onInitInterface() {
        super.onInitInterface();

        // Header and menu are inflated only after the base interface setup, and item taps are
        // routed to onMenuItemSelected.
        mNavigationView.inflateHeaderView(R.layout.__drm__layout_drawer_header_auth);
        mNavigationView.inflateMenu(R.menu.menu_drawer_auth);
        mNavigationView.setNavigationItemSelectedListener(this::onMenuItemSelected);
    }

    @Override
    public void onResume() {
        super.onResume();

        // View.NO_ID means no current screen, so nothing is checked. Running this on every resume
        // puts the highlight back when the user returns to this screen.
        if (View.NO_ID != mCurrentScreenNavigationMenuItem) {
            mNavigationView.setCheckedItem(mCurrentScreenNavigationMenuItem);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////

    private boolean onMenuItemSelected(MenuItem menuItem) {

        // Stays true for every handled ID and becomes false only in the default case. The return
        // value tells NavigationView whether the item counts as handled and may be shown as
        // selected.
        boolean completed = true;
        final int nextMenuItemID = menuItem.getItemId();

        // If the menu item allready selected
        if (nextMenuItemID == mCurrentScreenNavigationMenuItem) {
            // Reselecting the current screen's item only closes the drawer, so no duplicate screen
            // is started.
            closeDrawer();
            return completed;
        }

        // Captured once so that each deferred launch below uses the activity that hosted the
        // fragment when the item was tapped.
        final FragmentActivity activity = getActivity();

        // Each known item hands its launch to closeDrawer as a task instead of starting it here.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_login: {
                // The login item restarts the application through InitialActivity rather than
                // opening a screen.
                closeDrawer(() -> InitialActivity.restartApplication(activity));
                break;
            }

            case R.id.menu_drawer_item_rates: {
                closeDrawer(() -> LeafScrollHolderActivity.actionStart(activity, CurrencyRatesFragment.class));
                break;
            }

            case R.id.menu_drawer_item_about_bank: {
                closeDrawer(() -> LeafScrollHolderActivity.actionStart(activity, BankRequisitesFragment.class));
                break;
            }

            case R.id.menu_drawer_item_on_map: {
                closeDrawer(() -> LeafMapActivity.actionStart(activity, YandexMapKitFragment.class));
                break;
            }

            case R.id.menu_drawer_item_contacts: {
                closeDrawer(() -> ContactsActivity.actionStart(activity));
                break;
            }

            case R.id.menu_drawer_item_settings: {
                closeDrawer(() -> LeafScrollHolderActivity.actionStart(activity, MapProviderListFragment.class));
                break;
            }

            case R.id.menu_drawer_item_about_app: {
                closeDrawer(() -> LeafScrollHolderActivity.actionStart(activity, AboutApplicationFragment.class));
                break;
            }

            // Unknown IDs start nothing and do not close the drawer; the false result reports the
            // tap as unhandled.
            default: {
                completed = false;
                break;
            }
        }
        return completed;
    }

    ////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////

    private static final String EXTRA_NAVIGATION_ITEM = "urn:garvovo:shared:extra.NAVIGATION_ITEM";

    ////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////

    private int mCurrentScreenNavigationMenuItem = View.NO_ID;

    /**
     * Left package-private, not private, so that AuthDrawerMenuFragment_ in this package can
     * assign it when the view is ready and clear it when the view is destroyed.
     */
    NavigationView mNavigationView;
}
