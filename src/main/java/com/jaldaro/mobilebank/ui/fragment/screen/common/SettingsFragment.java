/*
 * Settings screen where the user picks a map provider from MapFragmentFactory and can open the
 * bank requisites screen. It keeps two providers: the one in effect when the screen opened, kept
 * across recreation by its tag, and the one currently chosen. A choice from the popup is applied
 * at once to the factory, the widget and the preferences. When back or home is pressed and the two
 * tags differ, a signed-in user is routed to the dashboard and otherwise the application restarts.
 * In that case the press is reported as handled.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.jaldaro.mobilebank.ui.routing.transaction.DashboardTransaction;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionView;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.List;

@Deprecated
public class SettingsFragment
    extends BaseCommonFragment
    implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentBackPressed,
        BaseFragmentActivity.FragmentHomePressed
{
    // ----------------------------------------------------------------------
    // Data Members
    // ----------------------------------------------------------------------

    private static final String STATE_INITIAL_MAP_PROVIDER_TAG = "initial_map_provider_tag";

    /**
     * The two are compared by tag in handleMapChange to decide whether leaving the screen must
     * reload the app.
     */
    private MapFragmentFactory.MapProviderDescription mInitialMapProvider, mCurrentMapProvider;

    private MapFragmentFactory mMapFragmentFactory;

    /**
     * Package-private so the subclass can bind it to the view and attach its click listener.
     */
    CaptionDescriptionView mMapProviderWidget;

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------

    public SettingsFragment() {
        super();
    }

    // ----------------------------------------------------------------------
    // Protected Methods
    // ----------------------------------------------------------------------

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        mMapFragmentFactory = MapFragmentFactory.instance();

        // Both start as the factory's default provider, so leaving the screen unchanged causes no
        // reload.
        mInitialMapProvider = mMapFragmentFactory.getDefaultProviderDescription();
        mCurrentMapProvider = mInitialMapProvider;
        // After recreation the saved tag restores the initial provider; if no available provider
        // has that tag, the default is kept.
        final String initialTag = savedInstanceState != null
            ? savedInstanceState.getString(STATE_INITIAL_MAP_PROVIDER_TAG) : null;
        if (initialTag != null) {
            mInitialMapProvider = Stream.of(mMapFragmentFactory.getAvailableProviders())
                .filter(d -> d.getTag().equals(initialTag))
                .findFirst()
                .orElse(mInitialMapProvider);
        }
        // The widget shows the current provider's label.
        mMapProviderWidget.setDescription(getString(mCurrentMapProvider.getTextId()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips saving when onInitInterface has not run yet.
        if (mInitialMapProvider != null) {
            outState.putString(STATE_INITIAL_MAP_PROVIDER_TAG, mInitialMapProvider.getTag());
        }
    }

    // ------------------------------------------------------
    // ActivityTitleProvider interface
    // ------------------------------------------------------

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_settings);
    }

    // ------------------------------------------------------
    // Event Handlers
    // ------------------------------------------------------

    public void onClickShowMapProviderSelector(View v) {
        final Context context = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        final PopupMenu popup = new PopupMenu(context, v);

        final Menu menu = popup.getMenu();

        // Sorting by tag gives the menu a stable order; each item's id and order equal its index
        // in this list.
        final List<MapFragmentFactory.MapProviderDescription> descriptions = Stream.of(mMapFragmentFactory.getAvailableProviders())
            .sorted((we, that) -> we.getTag().compareTo(that.getTag()))
            .collect(Collectors.toList());

        final int groupId = 0;
        for (int i = 0; i < descriptions.size(); i++) {

            final MapFragmentFactory.MapProviderDescription d = descriptions.get(i);
            // Checks only the item whose tag matches the current provider.
            menu.add(groupId, i, i, d.getTextId()).setChecked(d.getTag().equals(mCurrentMapProvider.getTag()));
        }

        // set the group as "Radiobuttons"
        menu.setGroupCheckable(groupId, true, true);

        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // getOrder equals the index used in menu.add; for example, the third item in tag
                // order has order 2 and maps to descriptions.get(2).
                mCurrentMapProvider = descriptions.get(item.getOrder());
                mMapFragmentFactory.setDefaultProvider(mCurrentMapProvider);
                mMapProviderWidget.setDescription(getString(mCurrentMapProvider.getTextId()));

                // save in preferences
                Preferences.setMapProviderTag(mCurrentMapProvider.getTag());

                // Returning true marks the click as consumed.
                return true;
            }
        });

        popup.show();
    }

    public void onClickShowBankRequisites() {
        LeafScrollHolderActivity.actionStart(getActivity(), BankRequisitesFragment.class);
    }

    // ------------------------------------------------------
    // FragmentHomePressed interface
    // ------------------------------------------------------

    @Override
    public boolean onHomePressed() {
        // Home and back share the same check, so both trigger the reload when the provider
        // changed.
        return handleMapChange();
    }

    // ------------------------------------------------------
    // FragmentBackPressed interface
    // ------------------------------------------------------

    @Override
    public boolean onBackPressed() {
        return handleMapChange();
    }

    // ----------------------------------------------------------------------
    // Private Methods
    // ----------------------------------------------------------------------

    private boolean handleMapChange() {
        // For example, an initial tag "a" and a current tag "b" give true, and the app is
        // reloaded; equal tags leave the press to default handling.
        boolean isMapChanged = !mInitialMapProvider.getTag().equals(mCurrentMapProvider.getTag());
        if (isMapChanged) {

            // A signed-in user is routed to the dashboard; otherwise the whole application
            // restarts from InitialActivity.
            if (ContextManager.instance().getPersonalCabinetContext().isUserSignedIn()) {
                DashboardTransaction transaction = new DashboardTransaction();
                Router.dispatchTransaction(getActivity(), transaction);
            } else {
                InitialActivity.restartApplication(getActivity());
            }
        }
        // true tells the activity the press was handled here.
        return isMapChanged;
    }

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_settings;
    }
}
