/*
 * Adds view binding, click routing and state saving to the period filter fragment. onCreate
 * installs this fragment's notifier while init_ registers the fragment as listener and restores
 * mFilterModel from any saved state. onCreateView keeps the inflated root in contentView_.
 * onViewCreated fires the notifier, and onViewChanged binds the picker container, both date
 * widgets and six radio buttons. It also sends clicks on the save button to onSaveClick, and
 * clicks on each period row and radio button to onTimeNowButtonClick. onSaveInstanceState writes
 * mFilterModel under the same key that restoreSavedInstanceState_ reads, and onDestroyView clears
 * every view reference.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeLineFilterPeriodFragment_ extends TimeLineFilterPeriodFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered inside init_ goes to whichever notifier is current, so this one
        // is installed first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null outside the span between onCreateView and onDestroyView, so lookups then
        // leave fields null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout supplied by the superclass wins; the period screen layout is inflated only as a
        // fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_timeline_filter_period, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, internalFindViewById returns null and all bound widgets are null until the
        // view is rebuilt.
        super.onDestroyView();
        contentView_ = null;
        mTimePickerContainer = null;
        mStartDateWidget = null;
        mEndDateWidget = null;
        mDefaultPeriodButton = null;
        mWeekPeriodButton = null;
        mMonthPeriodButton = null;
        mPreviousMonthPeriodButton = null;
        mYearPeriodButton = null;
        mCustomPeriodButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the restored filter is in the field by the time the
        // superclass starts its own setup.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated returns, so the superclass version cannot rely
        // on these fields yet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimeLineFilterPeriodFragment_.FragmentBuilder_ builder() {
        return new TimeLineFilterPeriodFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout; the listener blocks below skip any
        // such view.
        mTimePickerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layout_time_picker_container);
        mStartDateWidget = (SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_start_date);
        mEndDateWidget = (SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_end_date);
        mDefaultPeriodButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button_time_period_type_default);
        mWeekPeriodButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button_time_period_type_week);
        mMonthPeriodButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button_time_period_type_month);
        mPreviousMonthPeriodButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button_time_period_type_previous_month);
        mYearPeriodButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button_time_period_type_year);
        mCustomPeriodButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button_time_period_type_custom);
        View view_save = hasViews.internalFindViewById(R.id.button_save);
        View view_layout_time_period_type_default = hasViews.internalFindViewById(R.id.layout_time_period_type_default);
        View view_layout_time_period_type_week = hasViews.internalFindViewById(R.id.layout_time_period_type_week);
        View view_layout_time_period_type_month = hasViews.internalFindViewById(R.id.layout_time_period_type_month);
        View view_layout_time_period_type_previous_month = hasViews.internalFindViewById(R.id.layout_time_period_type_previous_month);
        View view_layout_time_period_type_year = hasViews.internalFindViewById(R.id.layout_time_period_type_year);
        View view_layout_time_period_type_custom = hasViews.internalFindViewById(R.id.layout_time_period_type_custom);
        // The save button exists only as a local here; it is used to attach the handler and never
        // stored.
        if (view_save != null) {
            view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onSaveClick();
                }
            });
        }
        // Rows and their radio buttons both call the same handler with themselves as the view, and
        // onTimeNowButtonClick tells them apart by id.
        if (view_layout_time_period_type_default != null) {
            view_layout_time_period_type_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        // The radio button passes itself, so the handler sees the radio id, which shares a case
        // with its row.
        if (mDefaultPeriodButton != null) {
            mDefaultPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (view_layout_time_period_type_week != null) {
            view_layout_time_period_type_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (mWeekPeriodButton != null) {
            mWeekPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (view_layout_time_period_type_month != null) {
            view_layout_time_period_type_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (mMonthPeriodButton != null) {
            mMonthPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (view_layout_time_period_type_previous_month != null) {
            view_layout_time_period_type_previous_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (mPreviousMonthPeriodButton != null) {
            mPreviousMonthPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (view_layout_time_period_type_year != null) {
            view_layout_time_period_type_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (mYearPeriodButton != null) {
            mYearPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (view_layout_time_period_type_custom != null) {
            view_layout_time_period_type_custom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        if (mCustomPeriodButton != null) {
            mCustomPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterPeriodFragment_.this.onTimeNowButtonClick(view);
                }
            });
        }
        // Hands control to the inherited no-argument hook once every field and listener is in
        // place.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Serializable, so the model must be serializable at runtime for the cast on
        // restore to succeed.
        outState.putSerializable("mFilterModel", mFilterModel);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no saved state and the field keeps its current value.
        if (savedInstanceState == null) {
            return;
        }
        // Must use the same key that onSaveInstanceState writes.
        mFilterModel = (TimeLineFilterModel) savedInstanceState.getSerializable("mFilterModel");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TimeLineFilterPeriodFragment_.FragmentBuilder_, TimeLineFilterPeriodFragment> {

        @Override
        public TimeLineFilterPeriodFragment build() {
            // Builds the concrete subclass so the wiring and state handling above apply, with the
            // arguments collected by the builder.
            TimeLineFilterPeriodFragment_ fragment_ = new TimeLineFilterPeriodFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
