package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.view.timeline.ISummaryView;
import com.jaldaro.mobilebank.mvp.view.timeline.SummaryGroupViewModel;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

/**
 * Данный фрагмент нужен для отображения статистики в виде
 * выведения данных выбранной диаграммы в виде графика и списка
 */
public abstract class BaseTimelineSummaryFragment<T> extends BasePersonalCabinetFragment
        implements ISummaryView<T> {

    // -------------------------------------------------------------------------------------------------------- Constants

    public static final String EXTRA_TIMELINE_SID = "urn:garvovo:shared:extra.TIMELINE_SID";
    /**
     * The row tags below are the only values the click handler accepts; any other non-null tag
     * throws.
     */
    public static final String EXTRA_FILTER_MODEL = "urn:garvovo:shared:extra.FILTER";

    public static final String INCOME_TAG = "#inc";
    public static final String EXPENSE_TAG = "#exp";

    // -------------------------------------------------------------------------------------------------------- Functions

    /**
     * Метод возвращает переданные бандлу поля
     *
     * @param timelineSid - id данной диаграммы
     * @param filterModel - фильтры для нее
     * @return - бандл с полями
     */
    public static Bundle newExtras(String timelineSid, TimeLineFilterModel filterModel) {
        // preconditions
        Guard.notBlank(timelineSid);

        // build extras
        Bundle extras = new Bundle();
        // The sid is always stored. The filter is stored only when given; without it onInit
        // passes a null filter.
        if (filterModel != null) {
            extras.putString(EXTRA_FILTER_MODEL, DataMapper.toJson(filterModel));
        }
        extras.putString(EXTRA_TIMELINE_SID, timelineSid);
        return extras;
    }

    // -------------------------------------------------------------------------------------------------------- Fields

    private SummaryListAdapter mAdapter;
    private List<SummaryGroupViewModel<T>> mData;

    /**
     * This runs while the base class is being constructed, before subclass field initializers, so
     * implementations must not depend on their own fields.
     */
    private GroupingType mGroupingType = getDefaultGroupingType();
    /**
     * Holds only the rows currently shown after filtering; it is rebuilt on every showData call so
     * clicks resolve against the visible list.
     */
    private Map<String, SummaryGroupViewModel<T>> mDataById = new HashMap<>();

    // -------------------------------------------------------------------------------------------------------- Views

    View mCoordinatorLayout;
    AppBarLayout mAppBarLayout;
    RecyclerView mCategoriesRecycler;
    SwipeRefreshLayout mSwipeLayout;
    MultiStateToggleButton mMultiStateToggleButton;
    View mErrorIndicator;
    View mLoadingIndicator;
    TextView mLoadingLabel;
    View mLoadingIndicatorContainer;

    // -------------------------------------------------------------------------------------------------------- Used Methods

    /**
     * Метод вызывается при инициализации фрагмента
     *
     * @param intent             - интент фрагмента
     * @param extras             - аргументы которые пришли во фрагмент
     * @param savedInstanceState - сохраненное состояние
     */
    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInit(intent, extras, savedInstanceState);

        // Without arguments initFromFilterData is never called; with arguments but no filter it
        // gets a null filter.
        if (extras != null) {
            TimeLineFilterModel filterModel = extras.containsKey(EXTRA_FILTER_MODEL) ?
                    DataMapper.fromJson(extras.getString(EXTRA_FILTER_MODEL),
                            TimeLineFilterModel.class) : null;

            initFromFilterData(extras.getString(EXTRA_TIMELINE_SID), filterModel);
        }
    }

    /**
     * Метод инициализации всех необходимых полей
     *
     * @param intent             - интент фрагмента
     * @param extras             - аргументы которые пришли во фрагмент
     * @param savedInstanceState - сохраненное состояние
     */
    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // setup recycler view
        mCategoriesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new SummaryListAdapter();
        mAdapter.setClickListener(this::handleRecyclerItemClick);
        mCategoriesRecycler.setAdapter(mAdapter);

        // setup swipe refresh layout
        mSwipeLayout.setOnRefreshListener(this::requestData);

        // setup toggle button
        mMultiStateToggleButton.setValue(getDefaultGroupingTypeIndex());
        // The chart and list are rebuilt only when the selected grouping actually changes, so
        // tapping the current button again does nothing.
        mMultiStateToggleButton.setOnValueChangedListener(value -> {

            GroupingType oldGroupingType = mGroupingType;
            mGroupingType = getGroupingTypeByTogglePosition(value);

            if (mGroupingType != oldGroupingType) {
                showData(mData, mGroupingType);
            }
        });
    }

    // -------------------------------------------------------------------------------------------------------- Application state

    @Override
    protected boolean isApplicationStateValid() {
        // This screen always reports a valid state, so the session-expiry restart hook below has
        // nothing to do.
        return true;
    }

    @Override
    protected void restartApplicationIfSessionExpired() {
    }

    // -------------------------------------------------------------------------------------------------------- ISummaryView

    @Override
    public final void showData(List<SummaryGroupViewModel<T>> data) {
        // The unfiltered list is kept so that switching the grouping can filter it again without a
        // new request.
        mData = data;
        showData(mData, mGroupingType);
    }

    /**
     * Pull-to-refresh is enabled only in the ERROR state, which matches the pull-to-retry label;
     * NORMAL and LOADING disable it.
     */
    @Override
    public void setScreenState(ScreenState screenState) {
        Logger.d(getClass().getSimpleName(), "Screen state " + screenState);

        switch (screenState) {
            case NORMAL: {
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mCoordinatorLayout.setVisibility(View.VISIBLE);
                // setRefreshing is queued on the view so that it runs after any pending layout
                // rather than immediately.
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                mSwipeLayout.setEnabled(false);
            }
            break;
            case LOADING: {
                mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
                mCoordinatorLayout.setVisibility(View.GONE);
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                mSwipeLayout.setEnabled(false);

                mLoadingIndicator.setVisibility(View.VISIBLE);
                mErrorIndicator.setVisibility(View.GONE);
                mLoadingLabel.setText(R.string.label_loading);
            }
            break;
            case ERROR: {
                mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
                mCoordinatorLayout.setVisibility(View.GONE);
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                mSwipeLayout.setEnabled(true);

                mLoadingIndicator.setVisibility(View.GONE);
                mErrorIndicator.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(R.string.label_loading_error_pull_to_retry);
            }
            break;
        }
    }

    // -------------------------------------------------------------------------------------------------------- Methods

    /**
     * Метод используется для обработки нажатий на элемент списка
     *
     * @param model - модель списка выбранной диаграммы
     */
    private void handleRecyclerItemClick(SummaryListViewModel model) {
        // Rows without a tag are not clickable targets and are ignored.
        if (model.getTag() == null) {
            return;
        }

        GroupingType groupingType;
        switch (model.getTag()) {
            case INCOME_TAG:
                groupingType = GroupingType.INCOME;
                break;

            case EXPENSE_TAG:
                groupingType = GroupingType.EXPENSE;
                break;

            default:
                // Only the income and expense tags are valid here.
                throw new IllegalArgumentException("Unknown tag: " + model.getTag());
        }

        // The subclass receives whatever the map holds for this id, which is null when the id is
        // not among the rows currently shown.
        handleRecyclerItemClick(mDataById.get(model.getId()), groupingType);
    }

    /**
     * Метод используется для того, чтобы поместить данные в компонент компоновки
     *
     * @param models       - модели списка выбранной диаграммы
     * @param groupingType - тип диаграммы
     */
    private void showData(List<SummaryGroupViewModel<T>> models, GroupingType groupingType) {
        // filter an input collection by switch state
        if (!renderZeroAmounts()) {
            // INCOME and EXPENSE keep rows with a positive amount of that kind; ALL keeps a row if
            // either amount is positive. Amounts of zero or below are dropped.
            models = Stream.of(models).filter(model -> {
                switch (groupingType) {
                    case INCOME:
                        return model.getIncome().getAmount() > 0L;

                    case EXPENSE:
                        return model.getExpense().getAmount() > 0L;

                    default:
                        return model.getIncome().getAmount() > 0L || model.getExpense().getAmount() > 0L;

                }
            }).collect(Collectors.toList());

        }

        // The chart, the id map and the list are all fed the same filtered models, so they stay in
        // step.
        showDataOnChart(models, groupingType);
        mDataById = Stream.of(models).collect(Collectors.toMap(SummaryGroupViewModel::getId));

        // pass to adapter view models prepared for row items
        mAdapter.setModels(toRecyclerViewModels(models, groupingType));
    }

    /**
     * Функция, вызываемая методом-обработчиком нажатия на элемент списка
     *
     * @param model        - модель диаграммы
     * @param groupingType - тип диаграммы
     */
    protected abstract void handleRecyclerItemClick(SummaryGroupViewModel<T> model, GroupingType groupingType);

    /**
     * Функция, возвращающая тип диаграммы по умолчанию
     *
     * @return - тип диаграммы
     */
    protected abstract GroupingType getDefaultGroupingType();

    /**
     * Функция, возвращающая позицию по умолчанию, для кнопок чтобы найти нужную
     *
     * @return - позиция по умолчанию
     */
    protected abstract int getDefaultGroupingTypeIndex();

    /**
     * Метод вспомогательный для получения типа группы данных по позиции
     *
     * @param position - позиция кнопки
     * @return - тип группы данных
     */
    protected abstract GroupingType getGroupingTypeByTogglePosition(int position);

    /**
     * Функция, определяющая, будут ли отображаться
     * данные с нулевыми выплатами или приходом
     *
     * @return - true, если нулевые суммы отображаются
     */
    protected abstract boolean renderZeroAmounts();

    /**
     * Метод для создания запроса на обновление данных
     */
    protected abstract void requestData();

    /**
     * Метод для отображения данных на графике
     *
     * @param models       - модели списка
     * @param groupingType - тип диаграммы
     */
    protected abstract void showDataOnChart(List<SummaryGroupViewModel<T>> models, GroupingType groupingType);

    /**
     * Преобразует модели диаграммы в модели строк списка
     *
     * @param models       - модели диаграммы
     * @param groupingType - тип диаграммы
     * @return - модели строк списка
     */
    protected abstract List<SummaryListViewModel> toRecyclerViewModels(
            List<SummaryGroupViewModel<T>> models, GroupingType groupingType);

    /**
     * Метод вызывается при инициализации фрагмента
     * для получения фильтра
     *
     * @param timeLineSid - sid диаграммы
     * @param filterModel - модель фильтра
     */
    protected abstract void initFromFilterData(String timeLineSid, TimeLineFilterModel filterModel);

    // -------------------------------------------------------------------------------------------------------- Inner Classes

    /**
     * Создание перечисления вариантов диаграмм
     */
    enum GroupingType {
        EXPENSE,
        INCOME,
        /**
         * Under ALL, a row passes the zero filter when either its income or its expense is
         * positive.
         */
        ALL,
    }
}
