/*
 * Lets the user pick one operation category for the timeline filter and returns the updated filter
 * to the screen that started it. The filter comes in as a JSON string from newExtras, is parsed in
 * onInit, and is handed to the presenter. The presenter fills the adapter through
 * showOperationCategories and setSelectedOperationCategory. Item clicks go to the presenter's
 * setOperationCategory and swipe-to-refresh reloads the categories. The save button ends in
 * saveOperationCategory, which returns the model as a Serializable extra.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.filter.TimeLineFilterOperationCategoriesPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.filter.ITimeLineFilterOperationCategoriesView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The views, the save click and the presenter bean are injected by AndroidAnnotations from the
 * annotations here, using the screen_timeline_filter_operationcategories layout.
 */
@SuppressWarnings({"WeakerAccess"})
@EFragment(R.layout.screen_timeline_filter_operationcategories)
public class TimeLineFilterOperationCategoriesFragment extends BasePersonalCabinetFragment
    implements ITimeLineFilterOperationCategoriesView, BaseFragment.ActivityTitleProvider, SwipeRefreshLayout.OnRefreshListener {

  // MARK: - Constants

  private static final String EXTRA_FILTER_MODEL = "urn:garvovo:shared:extra.FILTER_MODEL";

  // MARK: - Packing Data / Unpacking Data

  @NonNull
  public static Bundle newExtras(@NonNull TimeLineFilterModel filterModel) {
    // A null model is rejected here, so callers must always pass a filter.
    Guard.notNull(filterModel, "response cannot be null");

    final Bundle extras = new Bundle();
    // The model is stored as JSON, so onInit reads it with getString and DataMapper rather than
    // getSerializable.
    extras.putString(EXTRA_FILTER_MODEL, DataMapper.toJson(filterModel));

    return extras;
  }

  @NonNull
  public static Intent packActivityResult(final TimeLineFilterModel filterModel) {
    // The result is returned as a Serializable extra and read back by unpackActivityResult, unlike
    // the JSON used for the incoming extras.
    return new Intent().putExtra(EXTRA_FILTER_MODEL, filterModel);
  }

  @Nullable
  public static TimeLineFilterModel unpackActivityResult(@NonNull Intent intent) {
    return (TimeLineFilterModel) intent.getSerializableExtra(EXTRA_FILTER_MODEL);
  }

  // MARK: - Fields

  @Bean
  TimeLineFilterOperationCategoriesPresenter mPresenter;

  // Created in onInitInterface; showOperationCategories and setSelectedOperationCategory use it,
  // so that step must run before the presenter calls them.
  private FilterOperationCategoriesListAdapter mFilterOperationCategoriesListAdapter;

  @Nullable
  @SuppressWarnings("unused")
  @ViewById(R.id.list)
  RecyclerView mRecyclerView;

  @Nullable
  @SuppressWarnings("unused")
  @ViewById(R.id.swipe_layout)
  SwipeRefreshLayout mSwipeLayout;

  @Nullable
  @SuppressWarnings("unused")
  @ViewById(R.id.loading_indicator)
  LinearLayout mLoadingIndicator;

  // MARK: - ITimeLineFilterOperationCategoriesView

  @Override
  public void showOperationCategories(List<OperationCategoryModel> operationCategories) {
    mFilterOperationCategoriesListAdapter.show(operationCategories);
  }

  @Override
  public void setSelectedOperationCategory(OperationCategoryModel operationCategory) {
    mFilterOperationCategoriesListAdapter.setSelectedItem(operationCategory);
  }

  @Override
  public void saveOperationCategory(@NonNull TimeLineFilterModel filterModel) {
    getActivity().setResult(Activity.RESULT_OK, packActivityResult(filterModel));
    getActivity().finish();
  }

  @Override
  public void showBlockingProgress() {
    // Shows the in-layout loading indicator rather than a dialog.
    mLoadingIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideBlockingProgress() {
    mLoadingIndicator.setVisibility(View.GONE);
    // Also stops the swipe spinner, so a pull-to-refresh reload ends through this same callback.
    mSwipeLayout.setRefreshing(false);
  }

  // MARK: - Activity Title Provider

  @Override
  public String getActivityTitle() {
    return getString(R.string.title_timeline_filter_category);
  }

  // MARK: - Interface Initialisation

  @Override
  protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInit(intent, extras, savedInstanceState);

    // Reads the JSON written by newExtras; a missing extra is read as an empty string.
    String jsonString = extras.getString(EXTRA_FILTER_MODEL, "");

    TimeLineFilterModel filterModel = DataMapper.fromJson(jsonString, TimeLineFilterModel.class);
    filterModel = (filterModel == null) ? null : filterModel;

    // The presenter receives the model here, before onStart attaches this view to it.
    mPresenter.setFilterModel(filterModel);
  }

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInitInterface(intent, extras, savedInstanceState);

    mSwipeLayout.setOnRefreshListener(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

    mRecyclerView.setLayoutManager(linearLayoutManager);

    // The adapter receives the undefined-category label text, the same text the list screen shows
    // when no category is set.
    mFilterOperationCategoriesListAdapter = new FilterOperationCategoriesListAdapter(getString(R.string.label_operation_category_undefined));
    // A tapped category goes straight to the presenter.
    mFilterOperationCategoriesListAdapter.setClickListener(mPresenter::setOperationCategory);
    mRecyclerView.setAdapter(mFilterOperationCategoriesListAdapter);
  }

  // MARK: - LifeCycle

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

  // MARK: - SwipeRefreshLayout.OnRefreshListener Implementation

  @Override
  public void onRefresh() {
    // Pull-to-refresh asks the presenter to reload, and the spinner is cleared in
    // hideBlockingProgress.
    mPresenter.reloadOperationCategories();
  }

  // MARK: - Events

  @SuppressWarnings("unused")
  @Click(R.id.button_save)
  void onSaveClick() {
    mPresenter.saveOperationCategory();
  }
}
