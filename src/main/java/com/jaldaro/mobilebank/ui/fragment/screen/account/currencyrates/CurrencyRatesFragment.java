/*
 * Shows currency exchange rates as a vertical list with a date label, pull-to-refresh and a
 * loading or error placeholder. The presenter drives the screen through the ICurrencyRatesView
 * methods: setScreenState switches between placeholder and content, showRates hands row models to
 * the adapter, showTimestamp fills the date, and showErrorAlertDialog shows a Snackbar.
 * onInitInterface builds the list and asks the presenter for data, and swiping repeats that
 * request. The presenter is attached in onStart and detached in onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.CurrencyRatesPresenter;
import com.jaldaro.mobilebank.mvp.view.ICurrencyRatesView;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.jaldaro.mobilebank.ui.widget.common.DividerItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.sql.Timestamp;
import java.util.List;

public class CurrencyRatesFragment extends BaseCommonFragment implements BaseFragment.ActivityTitleProvider, ICurrencyRatesView
{
    private static final String TAG = CurrencyRatesFragment.class.getSimpleName();
    /**
     * The presenter and view fields are package-private so CurrencyRatesFragment_ can assign them.
     * They stay null until its binding runs.
     */
    CurrencyRatesPresenter mPresenter;

    private CurrencyRatesAdapter mRecyclerAdapter;

    TextView mDateLabel;

    RecyclerView mRecyclerView;

    SwipeRefreshLayout mSwipeLayout;



    View mLoadingIndicatorContainer;
    View mLoadingIndicator;

    View mErrorIndicator;

    TextView mLoadingLabel;

    LinearLayout mContainer;

    @Override
    public void showTimestamp(Timestamp timestamp) {
        // The timestamp is passed as the format argument of label_rates_date.
        mDateLabel.setText(getString(R.string.label_rates_date, timestamp));
    }

    @Override
    public void showRates(List<CurrencyRateViewModel> rates) {
        mRecyclerAdapter.setModels(rates);
    }

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder paramsHolder) {
        // The resolved message is shown as a short Snackbar on the fragment's view rather than as
        // a dialog.
        IErrorAlertParams params = paramsHolder.resolve(getActivity());
        Snackbar.make(getView(), params.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setScreenState(ScreenState state) {
        Logger.d(TAG, "Screen state " + state);
        // Full states hide the content and fill the placeholder: loading shows the progress
        // indicator and loading label, and error shows the error image and the pull-to-retry
        // label. Partial states hide the placeholder and keep the content visible. Only
        // kPartialLoading turns the swipe spinner on, and kPartialError also shows a long Toast.
        switch (state) {
            case kFullLoading:
                mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                // Spinner changes are posted through the swipe layout, so they run later on the UI
                // thread rather than inline.
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                mLoadingIndicator.setVisibility(View.VISIBLE);
                mErrorIndicator.setVisibility(View.GONE);
                mLoadingLabel.setText(R.string.label_loading);
                break;
            case kFullError:
                mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                mLoadingIndicator.setVisibility(View.GONE);
                mErrorIndicator.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(R.string.label_loading_error_pull_to_retry);
                break;
            case kPartialLoading:
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(true));
                break;
            case kPartialError:
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                Toast.makeText(getActivity(), R.string.label_loading_error_pull_to_retry, Toast.LENGTH_LONG).show();
                break;
            case kNormal:
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                break;
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_rates);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The divider is inset by padding_large on both the left and right.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_large);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), R.drawable.divider);
        itemDecoration.setLeftPaddingInPx(padding);
        itemDecoration.setRightPaddingInPx(padding);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerAdapter = new CurrencyRatesAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Pulling to refresh repeats the same request as the initial load below.
        mSwipeLayout.setOnRefreshListener(() -> mPresenter.requestCategoriesAndRates());

        // Data is requested only after the adapter is set on the list, so results can be delivered
        // to it.
        mPresenter.requestCategoriesAndRates();
    }

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_rates;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter holds this view only between onStart and onStop.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }
}
