/*
 * Screen that lists map providers and lets the user pick and save one, in a presenter and view
 * split. The presenter pushes the list and the current choice through showMapProviders and
 * setSelectedMapProvider. Row taps go to the presenter's setMapProvider, and onSaveClick asks the
 * presenter to save. saveMapProvider then decides where the user goes next. The presenter is
 * attached only between onStart and onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.mvp.presenter.MapProviderListPresenter;
import com.jaldaro.mobilebank.mvp.view.IMapProviderListVIew;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.jaldaro.mobilebank.ui.routing.transaction.DashboardTransaction;
import com.garvovo.geo.api.injection.MapFragmentFactory.MapProviderDescription;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.List;

public class MapProviderListFragment extends BaseCommonFragment implements IMapProviderListVIew, BaseFragment.ActivityTitleProvider {

    /* Views */

    RecyclerView mRecyclerView;


    /* Data */

    MapProviderListPresenter mPresenter;

    private MapProviderListAdapter mMapProviderAdapter;

    /* IMapProviderListVIew Implementation */

    @Override
    public void showMapProviders(List<MapProviderDescription> mapProviders) {
        mMapProviderAdapter.show(mapProviders);
    }

    @Override
    public void setSelectedMapProvider(MapProviderDescription selectedMapProvider) {
        mMapProviderAdapter.setSelectedItem(selectedMapProvider);
    }

    @Override
    public void saveMapProvider(boolean firstLaunch) {
        if (firstLaunch) {
            if (ContextManager.instance().getPersonalCabinetContext().isUserSignedIn()) {
                Router.dispatchTransaction(getActivity(), new DashboardTransaction());
            } else {
                InitialActivity.restartApplication(getActivity());
            }
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /* ActivityTitleProvider Implementation */

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_map_provider);
    }


    /* BaseFragment */

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_settings;
    }

    @Override
    protected void onInitInterface(Intent launchIntent, Bundle savedInstanceState, Bundle nonConfigurationInstance) {
        super.onInitInterface(launchIntent, savedInstanceState, nonConfigurationInstance);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        mMapProviderAdapter = new MapProviderListAdapter();
        mMapProviderAdapter.setClickListener(mPresenter::setMapProvider);
        mRecyclerView.setAdapter(mMapProviderAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop, one call each, limits the presenter's link
        // to this view to the time the fragment is started.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    void onSaveClick() {
        mPresenter.saveMapProvider();
    }
}
