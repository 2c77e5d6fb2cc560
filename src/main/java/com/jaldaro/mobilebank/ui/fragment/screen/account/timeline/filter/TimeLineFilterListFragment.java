/*
 * Shows the current timeline filter as five labelled buttons, lets the user edit each part, and
 * returns the finished filter to the calling activity. The filter arrives as a Serializable extra
 * from newExtras and is passed to the presenter in onInitInterface. The presenter renders the
 * filter through showFilters. Contract, category and period are edited in separate
 * LeafHolderActivity screens started for a result, and their results are unpacked and handed back
 * to the presenter. Operation type and currency are chosen from popup menus in place. Save ends in
 * saveFilters, which packs the model as JSON into the activity result.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.mvp.presenter.timeline.filter.TimeLineFilterListPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.filter.ITimeLineFilterListView;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.ClickableCaptionTextItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * View side of the filter-list presenter; the presenter is attached between onStart and onStop,
 * and the activity-result handlers below feed child-screen answers back into it.
 */
@SuppressWarnings({"WeakerAccess"})
public class TimeLineFilterListFragment extends BasePersonalCabinetFragment
    implements ITimeLineFilterListView, BaseFragment.ActivityTitleProvider {

  // MARK: - Constants

  private static final String EXTRA_FILTER_MODEL = "urn:garvovo:shared:extra.FILTER_MODEL";

  // These values must stay equal to the literal case labels in the subclass's onActivityResult
  // switch, which routes each result to its handler; changing one side alone drops that result.
  private static final int REQUEST_CODE_FILTER_CONTRACTS = 3456;
  private static final int REQUEST_CODE_FILTER_OPERATION_CATEGORIES = 3457;
  private static final int REQUEST_CODE_FILTER_PERIOD = 3458;

  // MARK: - Packing Data / Unpacking Data

  @NonNull
  public static Bundle newExtras(@Nullable TimeLineFilterModel filterModel) {
    // A null model leaves the bundle empty, and onInitInterface then hands the presenter null.
    final Bundle extras = new Bundle();

    if (filterModel != null) {
      extras.putSerializable(EXTRA_FILTER_MODEL, filterModel);
    }

    return extras;
  }

  @NonNull
  public static Intent packActivityResult(@Nullable TimeLineFilterModel filterModel) {
    // The outgoing result is a JSON string, not the Serializable used by newExtras, so callers
    // must read it with unpackActivityResult rather than getSerializableExtra.
    return new Intent().putExtra(EXTRA_FILTER_MODEL, DataMapper.toJson(filterModel));
  }

  @Nullable
  public static TimeLineFilterModel unpackActivityResult(@NonNull Intent intent) {
    String parcelableJSON = intent.getStringExtra(EXTRA_FILTER_MODEL);

    // Parses the JSON string that packActivityResult wrote under the same key back into a model.
    return DataMapper.fromJson(parcelableJSON, TimeLineFilterModel.class);
  }

  // MARK: - Fields

  TimeLineFilterListPresenter mPresenter;
  // Stays null when onInit finds no user identity; getContractDisplayName then falls back to the
  // undefined-contract label.
  private ContractManager mContractManager;

  // The button fields are bound by the subclass once the view is created and cleared in its
  // onDestroyView, so they are null outside the view's lifetime.
  @Nullable
  @SuppressWarnings("unused")
  ClickableCaptionTextItemView mFilterContractButton;

  @Nullable
  @SuppressWarnings("unused")
  ClickableCaptionTextItemView mFilterOperationsTypeButton;

  @Nullable
  @SuppressWarnings("unused")
  ClickableCaptionTextItemView mFilterCurrencyButton;

  @Nullable
  @SuppressWarnings("unused")
  ClickableCaptionTextItemView mFilterCategoryButton;

  @Nullable
  @SuppressWarnings("unused")
  ClickableCaptionTextItemView mFilterPeriodButton;

  // MARK: - Localization

  private Locale mLocale;

  // MARK: - ITimeLineFilterListView

  @Override
  public void saveFilters(@NonNull TimeLineFilterModel filterModel) {
    // Sets RESULT_OK with the JSON-packed model and closes the host activity, so the screen that
    // started it receives the filter in its own result callback.
    getActivity().setResult(Activity.RESULT_OK, packActivityResult(filterModel));
    getActivity().finish();
  }

  @Override
  public void showFilters(@NonNull TimeLineFilterModel filterModel) {

    // Each label comes from one filter field through the helper methods below, which supply
    // placeholder text for missing values.
    mFilterContractButton.setText(getContractDisplayName(filterModel.getContractId()));
    mFilterOperationsTypeButton.setText(getOperationTypeDisplayName(filterModel.getOperationType()));
    mFilterCurrencyButton.setText(getCurrencyDisplayName(filterModel.getCurrency()));
    mFilterCategoryButton.setText(getOperationCategoryDisplayName(filterModel.getOperationCategory()));
    mFilterPeriodButton.setText(getTimePeriodDisplayName(filterModel.getTimePeriod()));
  }

  @Override
  public void changeFilterContract(@NonNull TimeLineFilterModel filterModel) {
    // Hands the current filter to the contracts screen hosted in a LeafHolderActivity; its answer
    // returns through onActivityResult with REQUEST_CODE_FILTER_CONTRACTS and ends in
    // onFilterContractsResult.
    Bundle extras = TimeLineFilterContractsFragment.newExtras(filterModel);

    Intent intent = new LeafIntentBuilder()
        .activity(LeafHolderActivity.class)
        .fragment(TimeLineFilterContractsFragment.class, extras)
        .build(getActivity());

    startActivityForResult(intent, REQUEST_CODE_FILTER_CONTRACTS);
  }

  @Override
  public void changeFilterCategory(@NonNull TimeLineFilterModel filterModel) {
    // Same pattern as changeFilterContract, routed back to onFilterOperationCategoriesResult; that
    // screen requires a non-null model and stores it as JSON.
    Bundle extras = TimeLineFilterOperationCategoriesFragment.newExtras(filterModel);

    Intent intent = new LeafIntentBuilder()
        .activity(LeafHolderActivity.class)
        .fragment(TimeLineFilterOperationCategoriesFragment.class, extras)
        .build(getActivity());

    startActivityForResult(intent, REQUEST_CODE_FILTER_OPERATION_CATEGORIES);
  }

  @Override
  public void changeFilterPeriod(@NonNull TimeLineFilterModel filterModel) {
    // Same pattern again, with the answer returning through onFilterPeriodResult.
    Bundle extras = TimeLineFilterPeriodFragment.newExtras(filterModel);

    Intent intent = new LeafIntentBuilder()
        .activity(LeafHolderActivity.class)
        .fragment(TimeLineFilterPeriodFragment.class, extras)
        .build(getActivity());

    startActivityForResult(intent, REQUEST_CODE_FILTER_PERIOD);
  }

  @Override
  public void showBlockingProgress() {
    // Uses the shared dialog manager, so hideBlockingProgress dismisses whichever dialog is active
    // at that moment.
    getDialogManager().showRequestProgress();
  }

  @Override
  public void hideBlockingProgress() {
    getDialogManager().dismissActiveDialog();
  }

  // MARK: - Activity Title Provider

  @Override
  public String getActivityTitle() {
    return getString(R.string.title_timeline_filter_list);
  }

  // MARK: - Interface Initialisation

  @Override
  protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInit(intent, extras, savedInstanceState);

    // get user identity from the context
    final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
    // The contract manager is scoped to a user identity; if the personal cabinet context or its
    // identity is missing, the method returns early and mContractManager stays null.
    final PersonalCabinetContext.UserIdentity userIdentity = (context == null) ? null : context.getUserIdentity();

    if (userIdentity == null) {
      return;
    }

    mContractManager = ContractManager.instance(userIdentity);
  }

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInitInterface(intent, extras, savedInstanceState);

    // This locale is used by getTimePeriodDisplayName to format custom date ranges.
    mLocale = LocaleUtils.getViewLocale(getContext());

    // Set filter model
    Serializable serializable = extras.getSerializable(EXTRA_FILTER_MODEL);
    // Anything other than a TimeLineFilterModel under the key, including a missing extra, becomes
    // null before it reaches the presenter.
    TimeLineFilterModel filterModel = serializable instanceof TimeLineFilterModel ? (TimeLineFilterModel) serializable : null;

    // Init presenter
    mPresenter.setFilterModel(filterModel);
  }

  // MARK: - LifeCycle

  @Override
  public void onStart() {
    super.onStart();

    // Attaching here and detaching in onStop limits the presenter's hold on this view to the
    // started state.
    mPresenter.attachView(this);
  }

  @Override
  public void onStop() {
    mPresenter.detachView(this);

    super.onStop();
  }

  // MARK: - Activity Result

  protected void onFilterContractsResult(int resultCode, Intent intent) {
    // Only RESULT_OK replaces the filter; a cancelled child screen leaves the presenter's current
    // model untouched.
    if (resultCode == Activity.RESULT_OK) {
      TimeLineFilterModel filterModel = TimeLineFilterContractsFragment.unpackActivityResult(intent);
      mPresenter.setFilterModel(filterModel);
    }
  }

  protected void onFilterOperationCategoriesResult(int resultCode, Intent intent) {
    if (resultCode == Activity.RESULT_OK) {
      // Each child screen has its own unpack method because the result formats differ; this one
      // reads a Serializable extra rather than JSON.
      TimeLineFilterModel filterModel = TimeLineFilterOperationCategoriesFragment.unpackActivityResult(intent);
      mPresenter.setFilterModel(filterModel);
    }
  }

  protected void onFilterPeriodResult(int resultCode, Intent intent) {
    if (resultCode == Activity.RESULT_OK) {
      TimeLineFilterModel filterModel = TimeLineFilterPeriodFragment.unpackActivityResult(intent);
      mPresenter.setFilterModel(filterModel);
    }
  }

  // MARK: - Events

  @SuppressWarnings("unused")
  void onFilterContractClick() {

    mPresenter.changeFilterContract();
  }

  @SuppressWarnings("unused")
  void onFilterOperationsTypeClick() {
    // Collect operation types
    List<OperationType> operationTypes = new ArrayList<>();
    // Every OperationType constant becomes a menu entry in declaration order, and its list index
    // doubles as the menu order.
    Collections.addAll(operationTypes, OperationType.values());

    if (!CollectionUtils.isEmpty(operationTypes)) {

      PopupMenu popup = new PopupMenu(getContext(), mFilterOperationsTypeButton);

      // Add operation types to the menu
      final Menu menu = popup.getMenu();
      for (int i = 0; i < operationTypes.size(); i++) {
        // The item order is set to i, so getOrder() in the listener maps straight back to the list
        // index: the third entry has order 2 and selects operationTypes.get(2).
        menu.add(Menu.NONE, i, i, getOperationTypeDisplayName(operationTypes.get(i)));
      }

      popup.setOnMenuItemClickListener(menuItem -> {
        mPresenter.setFilterOperationsType(operationTypes.get(menuItem.getOrder()));
        return true;
      });
      popup.show();
    }
  }

  @SuppressWarnings("unused")
  void onFilterCurrencyClick() {
    ConfigManager configManager = ConfigManager.instance();

    // Collect currencies
    List<String> baseCurrencies = CollectionUtils.nullToEmpty(configManager.getCurrencyBaseList());
    // The HashSet removes duplicates, so a target currency already in the base list appears once,
    // and the resulting menu order is not sorted. For example, base [USD, EUR] with target USD
    // yields two currencies.
    Set<String> currencySet = new HashSet<>(baseCurrencies);
    currencySet.add(configManager.getCurrencyTarget());
    final List<String> currencies = Stream.of(currencySet).collect(Collectors.toList());

    if (!CollectionUtils.isEmpty(currencies)) {
      // An empty entry is placed first so the menu offers a no-currency choice, labelled by
      // getCurrencyDisplayName as undefined; in the example above the list becomes three entries,
      // with the empty one at order 0.
      currencies.add(0, "");

      PopupMenu popup = new PopupMenu(getContext(), mFilterCurrencyButton);

      // Add currencies to the menu
      final Menu menu = popup.getMenu();
      for (int i = 0; i < currencies.size(); i++) {
        menu.add(Menu.NONE, i, i, getCurrencyDisplayName(currencies.get(i)));
      }

      popup.setOnMenuItemClickListener(menuItem -> {
        // Choosing the entry at order 0 passes the empty string to the presenter.
        mPresenter.setFilterCurrency(currencies.get(menuItem.getOrder()));
        return true;
      });
      popup.show();
    }
  }

  @SuppressWarnings("unused")
  void onFilterCategoryClick() {
    mPresenter.changeFilterCategory();
  }

  @SuppressWarnings("unused")
  void onFilterPeriodClick() {
    mPresenter.changeFilterPeriod();
  }

  @SuppressWarnings("unused")
  void onSaveClick() {
    mPresenter.saveFilters();
  }

  // MARK: - Helper Methods

  private String getContractDisplayName(String contractId) {
    // Starts from the undefined label and replaces it with the contract's display name only when
    // the manager exists and returns a response for this id.
    String displayName = getString(R.string.label_contract_undefined);

    ContractResponse<ContractModel> response = (mContractManager == null) ? null : mContractManager.getContractModelByContractId(contractId);
    if (response != null) {
      displayName = response.getData().getDisplayName();
    }

    return displayName;
  }

  private String getCurrencyDisplayName(String currencyCode) {
    // A null or empty code shows the undefined-currency label; any other code is shown as it is.
    return (StringUtils.isEmpty(currencyCode)) ? getString(R.string.label_currency_undefined) : currencyCode;
  }

  private CharSequence getOperationTypeDisplayName(OperationType operationType) {
    CharSequence displayName = "";

    // Resolves the type through getStringIdForOperationType and loads that string; the empty
    // starting text is kept only when the id is -1.
    int resId = getStringIdForOperationType(operationType);
    if (resId != -1) {
      displayName = getString(resId);
    }

    return displayName;
  }

  private String getOperationCategoryDisplayName(OperationCategoryModel operationCategory) {
    // A missing category, or one with an empty name, shows the undefined-category label.
    return (operationCategory == null || StringUtils.isEmpty(operationCategory.getName())) ? getString(R.string.label_operation_category_undefined) : operationCategory.getName();
  }

  private String getTimePeriodDisplayName(TimePeriodModel timePeriod) {
    String displayName;

    if (timePeriod == null) {
      // With no period set, the month label is shown, the same text that kMonth maps to.
      displayName = getString(R.string.label_time_period_type_month);
    }
    else if (timePeriod.getPeriodType() == TimePeriodType.kCustomDates) {
      // A custom range shows both dates in dd.MM.yyyy form joined by " - ", formatted with the
      // view locale set in onInitInterface.
      displayName = CommonUtils.formatDate(mLocale, timePeriod.getStartDate(), "dd.MM.yyyy") + " - " + CommonUtils.formatDate(mLocale, timePeriod.getEndDate(), "dd.MM.yyyy");
    }
    else {
      // Every other period type uses a fixed label from getStringIdForTimePeriod.
      int resId = getStringIdForTimePeriod(timePeriod.getPeriodType());
      displayName = (resId == -1) ? "" : getString(resId);
    }

    return displayName;
  }

  private int getStringIdForOperationType(OperationType operationType) {
    int resId;
    // Null is mapped to kUndefined because a switch on a null enum throws a NullPointerException.
    operationType = (operationType == null) ? OperationType.kUndefined : operationType;

    switch (operationType) {

      case kDebit:
        resId = R.string.label_operation_type_debit;
        break;

      case kCredit:
        resId = R.string.label_operation_type_credit;
        break;

      case kDebitCredit:
        resId = R.string.label_operation_type_debitcredit;
        break;

      case kInfo:
        resId = R.string.label_operation_type_info;
        break;

      default:
        // Any constant without its own case, including kUndefined, gets the
        // undefined-operation-type label.
        resId = R.string.label_operation_type_undefined;
        break;
    }

    return resId;
  }

  private int getStringIdForTimePeriod(TimePeriodType periodType) {
    int resId;
    // Null is mapped to kUndefined for the same reason as in getStringIdForOperationType.
    periodType = (periodType == null) ? TimePeriodType.kUndefined : periodType;

    switch (periodType) {

      case kWeek:
        resId = R.string.label_time_period_type_week;
        break;

      case kMonth:
        resId = R.string.label_time_period_type_month;
        break;

      case kPreviousMonth:
        resId = R.string.label_time_period_type_previous_month;
        break;

      case kYear:
        resId = R.string.label_time_period_type_year;
        break;

      case kCustomDates:
        resId = R.string.label_time_period_type_custom;
        break;

      default:
        // Any constant without its own case, including kUndefined, gets the undefined-period
        // label.
        resId = R.string.label_time_period_undefined;
        break;
    }

    return resId;
  }
}
