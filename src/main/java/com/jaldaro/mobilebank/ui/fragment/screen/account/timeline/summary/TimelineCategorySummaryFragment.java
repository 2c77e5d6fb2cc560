/*
 * Shows income or expense totals per operation category as a pie chart and a ranked list, and
 * opens a filtered timeline when a list row is tapped. The base class drives the flow. Filter data
 * arrives through initFromFilterData and goes to the presenter, requestData asks the presenter for
 * totals, and the resulting groups come back to showDataOnChart and toRecyclerViewModels with the
 * current grouping type. The presenter holds this view only between onStart and onStop.
 * mFilterModel is kept so that a tapped category can be added to the same filter.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimelineCategorySummaryPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.SummaryGroupViewModel;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EFragment(R.layout.fragment_timeline_summary_category)
public class TimelineCategorySummaryFragment extends BaseTimelineSummaryFragment<OperationCategoryModel> {

    /**
     * Length in milliseconds of the Y-axis reveal animation that runs each time new data is set on
     * the chart.
     */
    public static final int CHART_ANIMATION_DURATION_MS = 1000;
    /**
     * Names given to the single pie data set built for the selected grouping type.
     */
    public static final String INCOME_DATASET_NAME = "Income";
    public static final String EXPENSE_DATASET_NAME = "Expense";

    // Fields
    private int mDefaultCategoryColor;
    /**
     * Last filter received from the base class. It may be null, and then a tapped category builds
     * a filter that holds only that category.
     */
    private TimeLineFilterModel mFilterModel;
    private String mQuery;

    // Views
    @ViewById(R.id.widget_pie_chart)
    PieChart mPieChart;
    @ViewById(R.id.label_empty_summary)
    View mEmptyLabel;

    // Presenters
    @Bean
    TimelineCategorySummaryPresenter mPresenter;

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle state) {
        super.onInitInterface(intent, arguments, state);
        // Tapping does not highlight slices; row taps go through handleRecyclerItemClick instead.
        mPieChart.setHighlightPerTapEnabled(false);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setHoleColor(Color.TRANSPARENT);
        // A hole of 70 percent of the radius draws the chart as a ring.
        mPieChart.setHoleRadius(70);
        // Setting the transparent circle radius equal to the hole radius leaves no translucent
        // band between the hole and the slices.
        mPieChart.setTransparentCircleRadius(mPieChart.getHoleRadius());

        // Fallback slice and row color for categories whose color string is empty.
        mDefaultCategoryColor = ContextCompat.getColor(getContext(), R.color.legend_default_category_color);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop mirrors attaching after super.onStart, so the presenter
        // holds this view only while the fragment is started.
        mPresenter.detachView(this);
        super.onStop();
    }

    @Override
    protected void initFromFilterData(String queryArg, TimeLineFilterModel filterModel) {
        // Stored before being passed on so that handleRecyclerItemClick can copy it later.
        mFilterModel = filterModel;
        mPresenter.setTimelineParams(queryArg, filterModel);
    }

    @Override
    protected void showDataOnChart(List<SummaryGroupViewModel<OperationCategoryModel>> userInput, GroupingType groupingType) {
        PieData data = toPieData(userInput, groupingType);
        // toEntryList adds one entry per group, zero amounts included, so the count is zero only
        // when the group list is empty. In that case the chart and list are hidden and the empty
        // label is shown.
        if (data.getDataSet().getEntryCount() == 0) {
            mPieChart.setVisibility(View.GONE);
            mCategoriesRecycler.setVisibility(View.GONE);
            mEmptyLabel.setVisibility(View.VISIBLE);
        } else {
            mPieChart.setVisibility(View.VISIBLE);
            mCategoriesRecycler.setVisibility(View.VISIBLE);
            mEmptyLabel.setVisibility(View.GONE);
            // Slice values are not drawn on the chart; the list rows show the amounts and
            // percentages instead.
            data.setDrawValues(false);
            mPieChart.setData(data);
            mPieChart.animateY(CHART_ANIMATION_DURATION_MS, Easing.EasingOption.EaseInExpo);
        }
    }

    @Override
    protected List<SummaryListViewModel> toRecyclerViewModels(List<SummaryGroupViewModel<OperationCategoryModel>> userInput, GroupingType groupingType) {
        List<SummaryListViewModel> list = new ArrayList<>(userInput.size());

        // Totals cover every group and feed the percentages in formatItemValue. For example,
        // groups of 250 and 750 give a total of 1000.
        long totalIncome = 0L;
        long totalExpenses = 0L;

        for (SummaryGroupViewModel<OperationCategoryModel> userInputItem : userInput) {
            totalIncome += userInputItem.getIncome().getAmount();
            totalExpenses += userInputItem.getExpense().getAmount();
        }

        List<SummaryGroupViewModel<OperationCategoryModel>> summaryGroups = new ArrayList<>(userInput);
        // A sorted copy, with the largest amount for the selected grouping first; the input list
        // keeps its order.
        Collections.sort(summaryGroups, (i1, i2) -> {
            if (groupingType == GroupingType.INCOME) {
                return Long.compare(i2.getIncome().getAmount(), i1.getIncome().getAmount());
            }

            return Long.compare(i2.getExpense().getAmount(), i1.getExpense().getAmount());
        });
        for (SummaryGroupViewModel<OperationCategoryModel> summaryGroup : summaryGroups) {
            String title = summaryGroup.getGroupObject().getName();
            String subtext = summaryGroup.getId();
            String colorString = summaryGroup.getGroupObject().getColor();
            // Color.parseColor throws IllegalArgumentException on a malformed string, while an
            // empty string falls back to the default color.
            int color = StringUtils.isNotEmpty(colorString) ? Color.parseColor(colorString) : mDefaultCategoryColor;
            // Only INCOME and EXPENSE add a row, so any other grouping type leaves the returned
            // list empty.
            switch (groupingType) {
                case INCOME:
                    list.add(SummaryListViewModel.categoryHeader(subtext, color, title, formatItemValue(summaryGroup.getIncome(), totalIncome), "#inc"));
                    break;
                case EXPENSE:
                    list.add(SummaryListViewModel.categoryHeader(subtext, color, title, formatItemValue(summaryGroup.getExpense(), totalExpenses), "#exp"));
                    break;
            }
        }

        return list;
    }

    /**
     * Produces the formatted amount followed by its share of the total. An amount of 250 in a
     * total of 1000 gives " (25%)", and 1 of 3 gives 33.33 because "#.##" keeps at most two
     * decimals. A zero total shows 0 instead of dividing by zero.
     */
    private CharSequence formatItemValue(MoneyModel money, long total) {
        return TextUtils.concat(
                CommonUtils.formatMoney(money.getAmount(), 1.0f, money.getCurrencyCode(), false),
                " (", new DecimalFormat("#.##").format(total == 0 ? 0.0 : (100.0 * money.getAmount()) / total), "%)");
    }


    @Override
    protected int getDefaultGroupingTypeIndex() {
        // Index 0 maps to EXPENSE in getGroupingTypeByTogglePosition, which matches
        // getDefaultGroupingType.
        return 0;
    }

    @Override
    protected GroupingType getGroupingTypeByTogglePosition(int position) {
        // Position 0 is expense and 1 is income; any other position throws.
        switch (position) {
            case 0:
                return GroupingType.EXPENSE;
            case 1:
                return GroupingType.INCOME;
            default:
                throw new IllegalArgumentException("Unknown toggle position: " + position);
        }
    }

    @Override
    protected GroupingType getDefaultGroupingType() {
        return GroupingType.EXPENSE;
    }

    @Override
    protected boolean renderZeroAmounts() {
        return false;
    }

    @Override
    protected void requestData() {
        mPresenter.requestData();
    }

    @Override
    protected void handleRecyclerItemClick(SummaryGroupViewModel<OperationCategoryModel> groupModel, GroupingType groupingType) {
        OperationCategoryModel category = groupModel.getGroupObject();
        // Starts from a copy of the current filter when one exists and then sets the tapped
        // category, so the other filter criteria carry over to the opened timeline.
        ImmutableTimeLineFilterModel.Builder filterBuilder = ImmutableTimeLineFilterModel
                .builder();

        if (mFilterModel != null) {
            filterBuilder.from(mFilterModel);
        }

        ImmutableTimeLineFilterModel filter = filterBuilder
                .operationCategory(category)
                .build();

        // Opens a non-embedded timeline inside LeafHolderActivity, captioned with the category
        // name.
        Bundle arguments = TimeLineFragment
                .getExtrasBuilder(true)
                .filter(filter)
                .isEmbedded(false)
                .setCaption(groupModel.getGroupObject().getName())
                .build();

        LeafHolderActivity.actionStart(getContext(), TimeLineFragment.class, arguments);
    }

    private PieData toPieData(List<SummaryGroupViewModel<OperationCategoryModel>> categoriesTotals, GroupingType groupingType) {
        // Rejects ALL because the chart shows one data set at a time.
        Guard.notEqual(groupingType, GroupingType.ALL,  "ALL grouping type is not supported on category screen");

        IPieDataSet incomesDataSet = null;
        IPieDataSet expensesDataSet = null;

        // For INCOME or EXPENSE exactly one branch runs, so one data set stays null and the other
        // is passed to PieData below.
        if (groupingType == GroupingType.INCOME) {
            incomesDataSet = toPieDataSet(categoriesTotals,
                    INCOME_DATASET_NAME,
                    (category) -> {
                        String color = category.getColor();
                        if (StringUtils.isEmpty(color)) {
                            return mDefaultCategoryColor;
                        }

                        return Color.parseColor(color);
                    },
                    (item) -> getAmountOrMin(item.getIncome()));
        }

        if (groupingType == GroupingType.EXPENSE) {
            expensesDataSet = toPieDataSet(categoriesTotals,
                    EXPENSE_DATASET_NAME,
                    (category) -> {
                        String color = category.getColor();
                        if (StringUtils.isEmpty(color)) {
                            return mDefaultCategoryColor;
                        }

                        return Color.parseColor(color);
                    },
                    (item) -> getAmountOrMin(item.getExpense()));
        }

        return new PieData(expensesDataSet == null ? incomesDataSet : expensesDataSet);
    }

    /*
     * Returns color for category or default color if category color string is empty.
     */
    private int getCategoryColorOrDefault(OperationCategoryModel category) {
        return StringUtils.isEmpty(category.getColor()) ? mDefaultCategoryColor : Color.parseColor(category.getColor());
    }

    private <T> IPieDataSet toPieDataSet(List<SummaryGroupViewModel<T>> summaryGroups,
                                         String dataSetName,
                                         Function<T, Integer> colorGetter,
                                         Function<SummaryGroupViewModel<T>, Float> valueSelector) {

        // Sorting items by value, descending
        List<SummaryGroupViewModel<T>> sortedGroups = new ArrayList<>(summaryGroups);
        // Ordered by the value from valueSelector, so the floored amounts from getAmountOrMin
        // decide the slice order.
        Collections.sort(sortedGroups, (o1, o2) -> Float.compare(valueSelector.apply(o2), valueSelector.apply(o1)));

        List<PieEntry> entries = toEntryList(sortedGroups, valueSelector);

        PieDataSet dataSet = new PieDataSet(entries, dataSetName);
        // colors[i] must belong to entry i. Both follow sortedGroups order because toEntryList
        // walks the same list.
        int[] colors = new int[sortedGroups.size()];
        for (int i = 0; i < sortedGroups.size(); i++) {
            SummaryGroupViewModel<T> item = sortedGroups.get(i);
            colors[i] = colorGetter.apply(item.getGroupObject());
        }
        dataSet.setColors(colors);

        return dataSet;
    }

    private <T> List<PieEntry> toEntryList(List<SummaryGroupViewModel<T>> sortedCategories, Function<SummaryGroupViewModel<T>, Float> valueSelector) {
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < sortedCategories.size(); i++) {
            SummaryGroupViewModel<T> categoryTotals = sortedCategories.get(i);

            // The entry data is the position of the group in the sorted list
            entries.add(new PieEntry(valueSelector.apply(categoryTotals), i));
        }
        return entries;
    }

    /**
     * Raises any nonzero amount below 100, negative ones included, to 100, so a small category
     * still gets a visible slice. For example, 40 becomes 100, 5000 stays 5000 and 0 stays 0.
     */
    private float getAmountOrMin(MoneyModel amount) {
        long amountValue = amount.getAmount();
        return amountValue != 0
                ? Math.max(amountValue, 100L)
                : amountValue;
    }
}
