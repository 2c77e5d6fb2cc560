/*
 * Screen for choosing the time period of a timeline filter: a preset (default, week, month,
 * previous month, year) or custom start and end dates, with the updated filter handed back to the
 * calling activity. The filter arrives as JSON in the arguments via newExtras and is parsed in
 * onInit, which also fills default dates and the allowed date range from configuration.
 * onInitInterface then renders the dates and checks the radio button for the stored type. Radio
 * clicks change mTimePeriodType and refresh the view, and date dialogs feed setStartDate and
 * setEndDate, which keep the end no earlier than the start and within the one-year cap.
 * onSaveClick turns the type into concrete dates, copies the filter with the new period and
 * finishes the activity with it packed under the same key that unpackActivityResult reads.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.avast.android.dialogs.fragment.DatePickerDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidstyleddialogs.ui.dialog.DateDialogListener;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimePeriodModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodType;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeLineFilterPeriodFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider {

    /**
     * Used twice: setStartDate pulls the end date in when a span reaches this many years, and
     * onEndDateClick caps the end picker at the same distance from the start.
     */
    private static final int MAX_FILTER_LENGTH_YEARS = 1; // Max time line filter length in years

    /**
     * One key serves both the arguments bundle and the result intent, so newExtras,
     * packActivityResult and unpackActivityResult stay interchangeable.
     */
    private static final String EXTRA_FILTER_MODEL = "urn:garvovo:shared:extra.FILTER_MODEL";

    // ---------------------------------------------------------------------------------------------

    public static Bundle newExtras(@NonNull TimeLineFilterModel model) {
        Guard.notNull(model, "response cannot be null");

        Bundle extras = new Bundle();
        // Stored as a JSON string; onInit parses it back with the same mapper.
        extras.putString(EXTRA_FILTER_MODEL, DataMapper.toJson(model));
        return extras;
    }

    public static Intent packActivityResult(@NonNull TimeLineFilterModel model) {
        return new Intent().putExtra(EXTRA_FILTER_MODEL, DataMapper.toJson(model));
    }

    /**
     * Counterpart of packActivityResult, meant for the intent this screen sets as its result in
     * onSaveClick.
     */
    public static TimeLineFilterModel unpackActivityResult(@NonNull Intent intent) {
        String json = intent.getStringExtra(EXTRA_FILTER_MODEL);
        return DataMapper.fromJson(json, TimeLineFilterModel.class);
    }

    // ---------------------------------------------------------------------------------------------

    // Controls

    @ViewById(R.id.layout_time_picker_container)
    LinearLayout mTimePickerContainer;

    /**
     * The start and end selectors sit inside mTimePickerContainer, which is shown only for the
     * custom type.
     */
    @ViewById(R.id.widget_start_date)
    SelectorWithCaptionView mStartDateWidget;

    @ViewById(R.id.widget_end_date)
    SelectorWithCaptionView mEndDateWidget;

    @ViewById(R.id.radio_button_time_period_type_default)
    RadioButton mDefaultPeriodButton;

    @ViewById(R.id.radio_button_time_period_type_week)
    RadioButton mWeekPeriodButton;

    @ViewById(R.id.radio_button_time_period_type_month)
    RadioButton mMonthPeriodButton;

    @ViewById(R.id.radio_button_time_period_type_previous_month)
    RadioButton mPreviousMonthPeriodButton;

    @ViewById(R.id.radio_button_time_period_type_year)
    RadioButton mYearPeriodButton;

    @ViewById(R.id.radio_button_time_period_type_custom)
    RadioButton mCustomPeriodButton;

    // ---------------------------------------------------------------------------------------------

    @InstanceState
    TimeLineFilterModel mFilterModel;

    /**
     * Current start and end shown in the widgets; onSaveClick uses them unchanged only for
     * kCustomDates.
     */
    private Date mStartDate;

    private Date mEndDate;

    /**
     * Picker bounds fixed once in onInit relative to that moment, not updated if the screen stays
     * open.
     */
    private Date mMinDate;

    private Date mMaxDate;

    /**
     * Selected preset; kUndefined is the default choice and makes onSaveClick store no period at
     * all.
     */
    private TimePeriodType mTimePeriodType;

    private Locale mLocale;

    // ---------------------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_timeline_filter_period);
    }

    @Override
    protected void onInit(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInit(intent, args, savedInstanceState);

        // Read model
        TimeLineFilterModel model = DataMapper.fromJson(args.getString(EXTRA_FILTER_MODEL, ""), TimeLineFilterModel.class);
        // Falls back to an empty model when the arguments give no parseable JSON, so later code
        // never works on a null filter.
        mFilterModel = (model != null) ? model : ImmutableTimeLineFilterModel.builder().build();

        // Check available periods
        TimePeriodModel timePeriod = mFilterModel.getTimePeriod();
        // With no stored period the screen starts on the default type, showing the first day of
        // the current month through now.
        if (timePeriod == null) {
            mTimePeriodType = TimePeriodType.kUndefined;
            mStartDate = getFirstDateOfMonth();
            mEndDate = new Date(System.currentTimeMillis());

        } else {
            mTimePeriodType = timePeriod.getPeriodType();
            mStartDate = timePeriod.getStartDate();
            mEndDate = timePeriod.getEndDate();
        }

        // Min and max date
        long now = System.currentTimeMillis();

        // Configured day counts become millisecond offsets from now, e.g. a past period of 90 days
        // gives now minus 90 × 86,400,000 ms.
        mMinDate = new Date(now - TimeUnit.DAYS.toMillis(ConfigManager.instance().getPastPeriod()));
        mMaxDate = new Date(now + TimeUnit.DAYS.toMillis(ConfigManager.instance().getFuturePeriod()));
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInitInterface(intent, args, savedInstanceState);

        // Must be set before the date setters below, which format their text with mLocale.
        mLocale = LocaleUtils.getViewLocale(getContext());

        // Corrects dates if need
        setStartDate(mStartDate);
        // Runs after setStartDate, which may already have moved mEndDate, so the widget shows the
        // corrected end and is filled even when the start left it alone.
        setEndDate(mEndDate);

        // Checks the radio button and shows or hides the pickers according to the type read in
        // onInit.
        setupTimePeriodView();

        mStartDateWidget.setClickListener(v -> onStartDateClick());
        mEndDateWidget.setClickListener(v -> onEndDateClick());
    }

    // ---------------------------------------------------------------------------------------------

    @Click(R.id.button_save)
    void onSaveClick() {

        Date startDate = null;
        Date endDate = null;

        // Only custom dates are taken from the pickers; every other type is computed from the
        // current moment at save time.
        if (mTimePeriodType == TimePeriodType.kCustomDates) {
            startDate = mStartDate;
            endDate = mEndDate;

        } else {

            // Get today date
            endDate = new Date();

            switch (mTimePeriodType) {
                case kWeek:
                    // Adding -7 to DAY_OF_WEEK rolls the whole date back seven days, e.g. from a
                    // Wednesday to the previous Wednesday.
                    startDate = changeDate(endDate, Calendar.DAY_OF_WEEK, -7);
                    break;

                case kMonth:
                    startDate = changeDate(endDate, Calendar.MONTH, -1);
                    break;

                case kPreviousMonth:
                    // The range ends on the first day of this month and starts one month earlier,
                    // both at the current time of day, e.g. saving on the 15th at 14:00 gives the
                    // 1st of last month at 14:00 to the 1st of this month at 14:00.
                    endDate = getFirstDateOfMonth();
                    startDate = changeDate(endDate, Calendar.MONTH, -1);
                    break;

                case kYear:
                    startDate = changeDate(endDate, Calendar.YEAR, -1);
                    break;

                // Reached for kUndefined; the period built from these dates is dropped below
                // because that type stores null.
                default:
                    startDate = changeDate(endDate, Calendar.MONTH, -1);
                    endDate = mMaxDate;
                    break;
            }
        }

        TimePeriodModel timePeriodModel = ImmutableTimePeriodModel.builder()
                .periodType(mTimePeriodType)
                .startDate(startDate)
                .endDate(endDate)
                .build();

        // copyOf keeps every other filter setting and replaces only the time period.
        TimeLineFilterModel responseModel = ImmutableTimeLineFilterModel.copyOf(mFilterModel)
                .withTimePeriod((mTimePeriodType == TimePeriodType.kUndefined) ? null : timePeriodModel);

        // Pack result
        Intent intent = packActivityResult(responseModel);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Click({
            R.id.layout_time_period_type_default, R.id.radio_button_time_period_type_default,
            R.id.layout_time_period_type_week, R.id.radio_button_time_period_type_week,
            R.id.layout_time_period_type_month, R.id.radio_button_time_period_type_month,
            R.id.layout_time_period_type_previous_month, R.id.radio_button_time_period_type_previous_month,
            R.id.layout_time_period_type_year, R.id.radio_button_time_period_type_year,
            R.id.layout_time_period_type_custom, R.id.radio_button_time_period_type_custom
    })
    void onTimeNowButtonClick(View view) {
        // Each row and its radio button map to the same type, so tapping either selects it; an
        // unknown id leaves the type as it was but still refreshes the view.
        switch (view.getId()) {

            case R.id.layout_time_period_type_default:
            case R.id.radio_button_time_period_type_default:
                mTimePeriodType = TimePeriodType.kUndefined;
                break;

            case R.id.layout_time_period_type_week:
            case R.id.radio_button_time_period_type_week:
                mTimePeriodType = TimePeriodType.kWeek;
                break;

            case R.id.layout_time_period_type_month:
            case R.id.radio_button_time_period_type_month:
                mTimePeriodType = TimePeriodType.kMonth;
                break;

            case R.id.layout_time_period_type_previous_month:
            case R.id.radio_button_time_period_type_previous_month:
                mTimePeriodType = TimePeriodType.kPreviousMonth;
                break;

            case R.id.layout_time_period_type_year:
            case R.id.radio_button_time_period_type_year:
                mTimePeriodType = TimePeriodType.kYear;
                break;

            case R.id.layout_time_period_type_custom:
            case R.id.radio_button_time_period_type_custom:
                mTimePeriodType = TimePeriodType.kCustomDates;
                break;

            default:
                break;
        }

        setupTimePeriodView();
    }

    private void onStartDateClick() {

        // The start picker is bounded only by the configured range; a confirmed date goes through
        // setStartDate, so the end date is adjusted as needed.
        DatePickerDialogFragment.createBuilder(getContext(), getFragmentManager())
                .setDate(mStartDate)
                .setMinDate(mMinDate)
                .setMaxDate(mMaxDate)
                .setPositiveButtonText(R.string.mdg__button_save)
                .setNegativeButtonText(R.string.mdg__button_cancel)
                .setTimeZone(TimeZone.getDefault().getID())
                .setTitle(R.string.label_statement_start_date)
                .setDialogListener(new DateDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode, Date date) {
                        super.onPositiveButtonClicked(requestCode, date);
                        setStartDate(date);
                    }
                })
                .show();
    }

    private void onEndDateClick() {

        DatePickerDialogFragment.SimpleDialogBuilder builder = DatePickerDialogFragment.createBuilder(getContext(), getFragmentManager());

        // Calculate new max date, base on time line filter limit.
        Date tempMaxDate = CommonUtils.addYearsToDateInclusive(mStartDate, MAX_FILTER_LENGTH_YEARS);
        // Takes the earlier of the one-year limit from the start and the configured maximum,
        // preferring mMaxDate when both are equal.
        Date maxDate = (!tempMaxDate.before(mMaxDate)) ? mMaxDate : tempMaxDate;


        // The minimum is the current start, so the end picker never offers a date before it.
        builder.setDate(mEndDate)
                .setMinDate(mStartDate)
                .setMaxDate(maxDate)
                .setPositiveButtonText(R.string.mdg__button_save)
                .setNegativeButtonText(R.string.mdg__button_cancel)
                .setTimeZone(TimeZone.getDefault().getID())
                .setTitle(R.string.label_statement_end_date)
                .setDialogListener(new DateDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode, Date date) {
                        super.onPositiveButtonClicked(requestCode, date);
                        setEndDate(date);
                    }
                })
                .show();
    }

    /**
     * Adds with calendar arithmetic in the default zone and returns a new Date, leaving the
     * argument untouched.
     */
    private Date changeDate(@NonNull Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private Date getFirstDateOfMonth() {
        Calendar calendar = Calendar.getInstance();

        // Set first day of the month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        return calendar.getTime();
    }

    private void setStartDate(Date date) {
        if (date != null) {
            mStartDate = date;

            // Formatted as day, full month name and four-digit year in mLocale.
            String dateString = CommonUtils.formatDate(mLocale, date, "d MMMM yyyy");
            mStartDateWidget.setText(dateString);

            // Check new start date
            if (mStartDate.after(mEndDate)) {
                // A start after the end drags the end to the same date, keeping the range ordered.
                setEndDate(mStartDate);

            } else if (CommonUtils.dateDifferenceInYearsInclusive(mStartDate, mEndDate) >= MAX_FILTER_LENGTH_YEARS) {

                // Calculate new end date, base on time line filter limit.
                Date tempEndDate = CommonUtils.addYearsToDateInclusive(mStartDate, MAX_FILTER_LENGTH_YEARS);

                // When the span reaches the cap, the end is moved to the limit date computed from
                // the new start.
                setEndDate(tempEndDate);
            }
        }
    }

    private void setEndDate(Date date) {
        if (date != null) {
            // No ordering check here; setStartDate and the end picker's bounds are what keep the
            // end in range.
            mEndDate = date;

            String dateString = CommonUtils.formatDate(mLocale, date, "d MMMM yyyy");
            mEndDateWidget.setText(dateString);
        }
    }

    private void setupTimePeriodView() {

        // Every button is cleared first so that only the one picked by the switch ends checked.
        mDefaultPeriodButton.setChecked(false);
        mWeekPeriodButton.setChecked(false);
        mMonthPeriodButton.setChecked(false);
        mPreviousMonthPeriodButton.setChecked(false);
        mYearPeriodButton.setChecked(false);
        mCustomPeriodButton.setChecked(false);

        // The date pickers are hidden unless the custom type is selected.
        mTimePickerContainer.setVisibility(View.GONE);

        switch (mTimePeriodType) {
            case kWeek:
                mWeekPeriodButton.setChecked(true);
                break;

            case kMonth:
                mMonthPeriodButton.setChecked(true);
                break;

            case kPreviousMonth:
                mPreviousMonthPeriodButton.setChecked(true);
                break;

            case kYear:
                mYearPeriodButton.setChecked(true);
                break;

            case kCustomDates:
                mCustomPeriodButton.setChecked(true);
                mTimePickerContainer.setVisibility(View.VISIBLE);
                break;

            default:
                // Covers kUndefined and any type not listed above.
                mDefaultPeriodButton.setChecked(true);
                break;
        }
    }
}
