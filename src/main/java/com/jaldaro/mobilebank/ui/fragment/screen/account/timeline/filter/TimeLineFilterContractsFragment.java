/*
 * Lets the user choose one contract to filter the timeline by, and hands the updated filter back
 * to the calling activity. The filter arrives as JSON in the extras, is parsed in onInit and given
 * to the presenter. The presenter then drives the screen through showContracts,
 * setSelectedContract, the progress methods and saveContract. Row clicks, pull-to-refresh and the
 * save button all forward to the presenter. saveContract stores the filter JSON as the result and
 * closes the activity. The presenter is attached in onStart and detached in onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.filter.TimeLineFilterContractsPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.filter.ITimeLineFilterContractsView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.screen_timeline_filter_contracts)
public class TimeLineFilterContractsFragment extends BasePersonalCabinetFragment implements
        ITimeLineFilterContractsView, BaseFragment.ActivityTitleProvider, SwipeRefreshLayout.OnRefreshListener {

    // region Bundle Parameters

    private static final String EXTRA_FILTER_MODEL = "urn:garvovo:shared:extra.FILTER_MODEL";

    // endregion

    // region Views

    @ViewById(R.id.layout_loading_indicator)
    LinearLayout mLoadingIndicator;

    /**
     * These view fields are assigned in TimeLineFilterContractsFragment_.onViewChanged and set
     * back to null in its onDestroyView.
     */
    @ViewById(R.id.layout_swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    @ViewById(R.id.recycler_view_contracts)
    RecyclerView mRecyclerView;

    // endregion

    // region Fields

    @Bean
    TimeLineFilterContractsPresenter mPresenter;

    /**
     * Created in onInitInterface. showContracts and setSelectedContract use it without a check, so
     * they must not be called before that.
     */
    private FilterContractsListAdapter mFilterContractsListAdapter;

    // endregion

    // region Calling an Activity

    public static Bundle newExtras(@NonNull TimeLineFilterModel filter) {
        Guard.notNull(filter, "response cannot be null");
        Bundle extras = new Bundle();
        // The same key carries the filter both ways: into the screen as an argument, and back out
        // in the result intent.
        extras.putString(EXTRA_FILTER_MODEL, DataMapper.toJson(filter));
        return extras;
    }

    // endregion

    // region Returning Result from an Activity

    public static Intent packActivityResult(@NonNull TimeLineFilterModel result) {
        return new Intent().putExtra(EXTRA_FILTER_MODEL, DataMapper.toJson(result));
    }

    /**
     * Expects an intent built by packActivityResult, since it reads the JSON under the same key.
     */
    public static TimeLineFilterModel unpackActivityResult(@NonNull Intent data) {
        return DataMapper.fromJson(data.getStringExtra(EXTRA_FILTER_MODEL), TimeLineFilterModel.class);
    }

    // endregion

    // region Methods

    @Override
    public void showContracts(List<ContractModel> contracts) {
        mFilterContractsListAdapter.show(contracts);
    }


    @Override
    public void setSelectedContract(ContractModel contract) {
        mFilterContractsListAdapter.setSelectedItem(contract);
    }

    @Override
    public void saveContract(TimeLineFilterModel statementsRequestFilter) {
        // The result is set before finish so the caller receives RESULT_OK with the filter. The
        // fragment must still be attached, because getActivity() is used without a check.
        getActivity().setResult(Activity.RESULT_OK, packActivityResult(statementsRequestFilter));
        getActivity().finish();
    }

    @Override
    public void showBlockingProgress() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBlockingProgress() {
        mLoadingIndicator.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner, so a refresh started in onRefresh ends with the
        // same call that hides the blocking indicator.
        mSwipeLayout.setRefreshing(false);
    }

    // endregion

    // region Overridden Methods

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_timeline_filter_contract);
    }

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedState) {
        super.onInit(intent, extras, savedState);
        // A missing argument is read as an empty string rather than null before parsing. The
        // parsed filter is passed to the presenter as is.
        String response = extras.getString(EXTRA_FILTER_MODEL, "");
        TimeLineFilterModel filter = DataMapper.fromJson(response, TimeLineFilterModel.class);
        mPresenter.setFilterModel(filter == null ? null : filter);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedState) {
        super.onInitInterface(intent, extras, savedState);

        mSwipeLayout.setOnRefreshListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mFilterContractsListAdapter = new FilterContractsListAdapter(getString(R.string.label_contract_undefined));
        // Row 0 passes null to setContract, and other rows pass their contract.
        mFilterContractsListAdapter.setClickListener(mPresenter::setContract);
        mRecyclerView.setAdapter(mFilterContractsListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attach and detach are paired with onStart and onStop, so the presenter holds this view
        // only between them.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.reloadContracts();
    }

    @Click(R.id.button_save)
    void onSaveClick() {
        // Saving is left to the presenter; the result reaches the activity through saveContract
        // above.
        mPresenter.saveContract();
    }

    // endregion
}
