/*
 * Renders a month-by-month income and expense summary as a bar chart plus a list, and opens a
 * filtered timeline for a tapped month. The presenter is attached between onStart and onStop and
 * gets the timeline id and filter through initFromFilterData. The base class then hands groups to
 * showDataOnChart and toRecyclerViewModels, along with the grouping the toggle selects. Entries
 * are placed by list index, so group i is drawn at x = i and labelled as the month i months after
 * the first group's start. The stored filter is reused to build a narrower per-month filter when a
 * list row is tapped.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimelineDateSummaryPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.SummaryGroupViewModel;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.util.AnimationUtils;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimePeriodModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Groups are keyed by a pair of start and end dates, one pair per summarised month.
 */
public class TimelineDateSummaryFragment extends BaseTimelineSummaryFragment<Pair<Date, Date>> {

    public static final String EXPENSE_DATASET_NAME = "Expense";

    private static final int EXPENSE_COLOR_RES_ID = R.color.legend_expense_color;

    public static final String INCOME_DATASET_NAME = "Income";

    private static final int INCOME_COLOR_RES_ID = R.color.legend_income_color;

    /**
     * With two data sets each group takes (0.2 bar width + 0.2 bar space) × 2 + 0.2 group space =
     * 1.0 x units, so the grouped bars of month i stay within one unit starting at i and line up
     * with the month labels.
     */
    public static final float CHART_GROUPED_GROUP_SPACE = 0.2f;

    public static final float CHART_GROUPED_BAR_SPACE = 0.2f;

    public static final float CHART_GROUPED_BAR_WIDTH = 0.2f;

    /**
     * Used when only one data set is drawn, so there is no grouping and each bar is centred on its
     * own index.
     */
    public static final float CHART_SINGLE_BAR_WIDTH = 0.5f;

    public static final int CHART_ANIMATION_DURATION_MS = 1000;

    /**
     * At most six x units are visible at once; dragging, left enabled in onInitInterface, scrolls
     * to the rest.
     */
    public static final int CHART_VISIBLE_RANGE_MAX = 6;

    @Bean
    TimelineDateSummaryPresenter mPresenter;

    @ViewById(R.id.widget_bar_chart)
    BarChart mBarChart;

    @ViewById(R.id.label_empty_summary)
    View mEmptyLabel;

    @ViewById(R.id.layout_legend_container)
    View mLegend;

    /**
     * Localized labels loaded in onInitInterface, used for list rows and for the caption of the
     * opened timeline.
     */
    private String mIncomeName;

    private String mExpenseName;

    /**
     * "LLL" gives the short stand-alone month name for axis labels, while the month-year format is
     * used for list captions and the opened screen's caption.
     */
    private DateFormat mShortMonthFormat;

    private DateFormat mMonthYearFormat;

    /**
     * Filter last passed to initFromFilterData; while it is null, a tapped row builds its filter
     * from scratch.
     */
    private TimeLineFilterModel mFilterModel;

    /**
     * Axis values are in hundredths of the money unit, so dividing by 100 and formatting with no
     * decimals turns 12345 into a label of about 123.
     */
    private static class YAxisFormatter implements IAxisValueFormatter {

        private IAxisValueFormatter mDelegate;

        YAxisFormatter() {
            mDelegate = new DefaultAxisValueFormatter(0);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mDelegate.getFormattedValue(value / 100, axis);
        }
    }

    /**
     * Turns an x position into a month label relative to mBaseDate; the shared Calendar is reset
     * to the base date on every call, so earlier calls never shift later labels.
     */
    private static class XAxisFormatter implements IAxisValueFormatter {

        private final DateFormat mDateFormat;

        private final Calendar mCalendar;

        private final Date mBaseDate;

        XAxisFormatter(DateFormat dateFormat, Calendar calendar, Date baseDate) {
            mDateFormat = dateFormat;
            mCalendar = calendar;
            mBaseDate = baseDate;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // only whole positions get a month label
            if (Math.round(value * 10) % 10 != 0) {
                return "";
            }

            mCalendar.setTime(mBaseDate);
            // Value 2 with a January base yields March, so a label is correct only when group i
            // lies i months after the first group.
            mCalendar.add(Calendar.MONTH, Math.round(value));
            return CommonUtils.capitalize(mDateFormat.format(mCalendar.getTime()));
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        mIncomeName = getString(R.string.label_income);
        mExpenseName = getString(R.string.label_expense);

        // Dragging stays on so the chart can scroll past the visible range, while tap and drag
        // highlighting and every kind of zoom are turned off.
        mBarChart.setDragEnabled(true);
        mBarChart.setHighlightPerTapEnabled(false);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getAxisLeft().setValueFormatter(new YAxisFormatter());
        // The left axis starts at zero, which matches bar heights that getAmountOrMin never makes
        // negative.
        mBarChart.getAxisLeft().setAxisMinimum(0);
        mBarChart.getAxisLeft().setDrawGridLines(false);
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mBarChart.getXAxis().setDrawGridLines(false);
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getDescription().setEnabled(false);

        mShortMonthFormat = new SimpleDateFormat("LLL", Locale.getDefault());
        mMonthYearFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    @Override
    protected void initFromFilterData(String timelineUID, TimeLineFilterModel filter) {
        // Kept for handleRecyclerItemClick, which copies it into the per-month filter.
        mFilterModel = filter;
        mPresenter.setTimelineParams(timelineUID, filter);
    }

    @Override
    protected void showDataOnChart(List<SummaryGroupViewModel<Pair<Date, Date>>> groups, GroupingType groupingType) {
        int size = groups.size();
        // With no groups only the empty label is shown, and the chart data is left as it was.
        if (size == 0) {
            mBarChart.setVisibility(View.GONE);
            mCategoriesRecycler.setVisibility(View.GONE);
            mLegend.setVisibility(View.GONE);
            mEmptyLabel.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyLabel.setVisibility(View.GONE);
            mBarChart.setVisibility(View.VISIBLE);
            mCategoriesRecycler.setVisibility(View.VISIBLE);
        }

        // In ALL mode this builds two data sets, income then expense; in the other modes it builds
        // one.
        BarData barData = toBarData(groups, groupingType);

        if (groupingType == GroupingType.ALL) {
            barData.setBarWidth(CHART_GROUPED_BAR_WIDTH);
            // groupBars starts the first group at x = 0 and moves each entry's x; with the widths
            // above, each group spans exactly one unit.
            barData.groupBars(0, CHART_GROUPED_GROUP_SPACE, CHART_GROUPED_BAR_SPACE);
        } else {
            barData.setBarWidth(CHART_SINGLE_BAR_WIDTH);
        }

        // Min and max are recomputed after grouping, so the data bounds cover the moved x
        // positions before the chart reads them.
        for (IBarDataSet dataSet : barData.getDataSets()) {
            dataSet.calcMinMax();
        }

        barData.notifyDataChanged();
        barData.setDrawValues(false);

        if (!groups.isEmpty()) {
            // The first group's start date anchors the axis: the label at x = i is that month plus
            // i months.
            Date base = groups.get(0).getGroupObject().first;

            XAxis xAxis = mBarChart.getXAxis();
            xAxis.setValueFormatter(new XAxisFormatter(mShortMonthFormat, Calendar.getInstance(), base));
            xAxis.setGranularity(1);
            xAxis.setGranularityEnabled(true);
            // Grouped bars start at the integer x, so in ALL mode labels are centred to sit under
            // each group; single bars are already centred on x.
            xAxis.setCenterAxisLabels(groupingType == GroupingType.ALL);
        }

        mBarChart.setData(barData);
        mBarChart.setFitBars(true);
        mBarChart.setVisibleXRangeMaximum(CHART_VISIBLE_RANGE_MAX);
        mBarChart.animateY(CHART_ANIMATION_DURATION_MS, Easing.EasingOption.EaseOutBack);

        // The legend explains the two colours, so it is expanded only when both data sets are
        // drawn and collapsed otherwise.
        if (groupingType == GroupingType.ALL) {
            AnimationUtils.expandWithFade(mLegend, 250, 250);
        } else {
            AnimationUtils.collapseWithFade(mLegend, 250, 250);
        }
    }

    @Override
    protected List<SummaryListViewModel> toRecyclerViewModels(List<SummaryGroupViewModel<Pair<Date, Date>>> viewModels,
                                                              GroupingType groupingType) {
        // ALL mode emits three rows per group (a header without an amount, then income, then
        // expense); the other modes emit one header carrying the amount.
        List<SummaryListViewModel> result = new ArrayList<>(viewModels.size());

        for (SummaryGroupViewModel<Pair<Date, Date>> viewModel : viewModels) {
            String caption = CommonUtils.capitalize(mMonthYearFormat.format(viewModel.getGroupObject().first));
            CharSequence expense = CommonUtils.formatMoney(viewModel.getExpense().getAmount(), 1.0F, viewModel.getExpense().getCurrencyCode(), false);
            CharSequence income = CommonUtils.formatMoney(viewModel.getIncome().getAmount(), 1.0F, viewModel.getIncome().getCurrencyCode(), false);
            String id = viewModel.getId();

            switch (groupingType) {
                case EXPENSE:
                    result.add(SummaryListViewModel.dateHeader(id, caption, expense, true, "#exp"));
                    break;

                case INCOME:
                    result.add(SummaryListViewModel.dateHeader(id, caption, income, true, "#inc"));
                    break;

                case ALL:
                    result.add(SummaryListViewModel.dateHeader(id, caption, null, false, null));
                    result.add(SummaryListViewModel.dateItem(id, mIncomeName, income, "#inc"));
                    result.add(SummaryListViewModel.dateItem(id, mExpenseName, expense, "#exp"));
                    break;
            }
        }

        return result;
    }

    @Override
    protected GroupingType getGroupingTypeByTogglePosition(int position) {
        switch (position) {
            case 0:
                return GroupingType.EXPENSE;

            case 1:
                return GroupingType.ALL;

            case 2:
                return GroupingType.INCOME;

            default:
                throw new IllegalArgumentException("Unknown toggle position: " + position);
        }
    }

    @Override
    protected GroupingType getDefaultGroupingType() {
        return GroupingType.ALL;
    }

    @Override
    protected void requestData() {
        mPresenter.requestData();
    }

    @Override
    protected void handleRecyclerItemClick(SummaryGroupViewModel<Pair<Date, Date>> group, GroupingType grouingType) {
        // The tapped group's start and end dates become a custom period for the opened timeline.
        Pair<Date, Date> datePair = group.getGroupObject();

        ImmutableTimePeriodModel timePeriodModel = ImmutableTimePeriodModel.builder()
                .periodType(TimePeriodType.kCustomDates)
                .startDate(datePair.first)
                .endDate(datePair.second)
                .build();

        ImmutableTimeLineFilterModel.Builder builder = ImmutableTimeLineFilterModel.builder();
        // The current filter, when present, is copied first so its other settings carry over;
        // operation type and period are then overwritten.
        if (mFilterModel != null) {
            builder.from(mFilterModel);
        }

        ImmutableTimeLineFilterModel filterModel = builder
                .operationType(grouingType == GroupingType.INCOME ? OperationType.kCredit : OperationType.kDebit)
                .timePeriod(timePeriodModel)
                .build();

        String dateCaption = mMonthYearFormat.format(group.getGroupObject().first);
        String operationCaption = grouingType == GroupingType.INCOME ? mIncomeName : mExpenseName;
        // The caption combines the operation label with the month-year string of the group's start
        // date.
        CharSequence caption = getString(R.string.label_type_month_mask, operationCaption, dateCaption);

        Bundle extras = TimeLineFragment.getExtrasBuilder(true)
                .filter(filterModel)
                .setCaption(caption.toString())
                .isEmbedded(false)
                .build();

        // The timeline opens as a standalone screen in its own activity rather than embedded.
        LeafHolderActivity.actionStart(getContext(), TimeLineFragment.class, extras);
    }

    private BarData toBarData(List<SummaryGroupViewModel<Pair<Date, Date>>> viewModels, GroupingType groupingType) {
        List<IBarDataSet> dataSets = new ArrayList<>();

        if (groupingType == GroupingType.INCOME || groupingType == GroupingType.ALL) {
            // Income is added first, so in grouped mode the income bar sits to the left of the
            // expense bar within each month.
            dataSets.add(toBarDataSet(viewModels, INCOME_DATASET_NAME, INCOME_COLOR_RES_ID, v -> getAmountOrMin(v.getIncome())));
        }

        if (groupingType == GroupingType.EXPENSE || groupingType == GroupingType.ALL) {
            dataSets.add(toBarDataSet(viewModels, EXPENSE_DATASET_NAME, EXPENSE_COLOR_RES_ID, v -> getAmountOrMin(v.getExpense())));
        }

        return new BarData(dataSets);
    }

    private float getAmountOrMin(MoneyModel money) {
        long amount = money.getAmount();
        // Nonzero amounts below 100 are raised to 100 so small values still draw a visible bar: 40
        // becomes 100, 0 stays 0 and 250 stays 250.
        return amount != 0 ? Math.max(amount, 100L) : 0;
    }

    private <T> IBarDataSet toBarDataSet(List<SummaryGroupViewModel<T>> viewModels, String name, int colorRes,
                                         Function<SummaryGroupViewModel<T>, Float> amountProvider) {
        List<BarEntry> entries = toEntryList(viewModels, amountProvider);

        BarDataSet dataSet = new BarDataSet(entries, name);
        // The colour is passed as a resource id and resolved against the context by this setColors
        // overload.
        dataSet.setColors(new int[]{ colorRes }, getContext());

        return dataSet;
    }

    private <T> List<BarEntry> toEntryList(List<SummaryGroupViewModel<T>> viewModels,
                                           Function<SummaryGroupViewModel<T>, Float> amountProvider) {
        List<BarEntry> result = new ArrayList<>();

        // The list index is the x value, which ties each bar to XAxisFormatter's month offset.
        for (int i = 0; i < viewModels.size(); ++i) {
            SummaryGroupViewModel<T> viewModel = viewModels.get(i);
            result.add(new BarEntry(i, amountProvider.apply(viewModel)));
        }

        return result;
    }

    @Override
    protected int getDefaultGroupingTypeIndex() {
        // Index 1 is the ALL position in getGroupingTypeByTogglePosition.
        return 1;
    }

    @Override
    protected boolean renderZeroAmounts() {
        return true;
    }
}
