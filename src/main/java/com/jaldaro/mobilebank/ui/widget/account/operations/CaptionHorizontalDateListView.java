/*
 * Shows a captioned strip of day cells that scrolls sideways between a minimum and a maximum date,
 * lets the user tap one, and scrolls so the current date sits in the middle. setDates uses
 * mRecyclerView, so it can only run after the layout is inflated and onInit has run. Each call
 * builds a fresh adapter, which maps list positions to day offsets from the minimum date, with
 * three disabled padding cells at each end, and then centres the current date. A tap flows from
 * the adapter's onItemSelected through an inner listener that updates the base view's current date
 * and then calls the listener set by setOnDateSelectedListener. Centring needs a measured list
 * with children, so it is deferred through mPostponedSelection until onLayout.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.NewPaymentDateHorizontalDatePickerItem;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.common.SelectableAdapter;
import com.jaldaro.mobilebank.util.common.SelectableViewHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CaptionHorizontalDateListView extends BaseMetadataDateView {

    private LinearLayoutManager mLayoutManager;

    protected RecyclerView mRecyclerView;

    private DatePickerRecyclerAdapter mAdapter;
    private IDateSelectedListener mDateSelectedListener;
    /**
     * Position waiting to be centred once the list has a width and children; onLayout takes it and
     * resets it to -1, which means nothing is pending.
     */
    private int mPostponedSelection;


    public static CaptionHorizontalDateListView newView(Context context) {
        return CaptionHorizontalDateListView_.build(context);
    }

    public CaptionHorizontalDateListView(Context context) {
        super(context);
    }

    public CaptionHorizontalDateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionHorizontalDateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInit() {
        super.onInit();

        setOrientation(LinearLayout.VERTICAL);
        // Horizontal and not reversed, so positions run in increasing day order along the scroll
        // direction.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, cells rebound after a tap are redrawn in place without change
        // animations.
        mRecyclerView.setItemAnimator(null);
    }

    @Override
    public void setDates(Date minDate, Date maxDate, Date checkedDate, Date currentDate) {
        super.setDates(minDate, maxDate, checkedDate, currentDate);

        // Each call replaces the adapter, so the range, the checked day and the selection are
        // rebuilt from these arguments. The inner listener updates the base view's current date
        // before it notifies the outside listener, which may be null.
        mAdapter = new DatePickerRecyclerAdapter(currentDate, checkedDate, minDate, maxDate, new IDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                setCurrentDate(date);

                if (mDateSelectedListener != null) {
                    mDateSelectedListener.onDateSelected(date);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Runs after setAdapter. If the list has no children yet, centerOnItem stores the position
        // and onLayout replays it.
        setSelection(currentDate);

    }

    @Override
    public void setOnDateSelectedListener(IDateSelectedListener listener) {
        // The field is read when a tap happens, so the listener can be set before or after
        // setDates.
        mDateSelectedListener = listener;
    }

    @Override
    protected void setInteractiveControlVisibility(boolean visible) {
        mRecyclerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The base view's date is updated even when selectedDate is null; only the centring step needs
     * both a date and an adapter.
     */
    private void setSelection(Date selectedDate) {
        setCurrentDate(selectedDate);

        if (selectedDate != null && mAdapter != null) {
            centerOnItem(mAdapter.getPosition(selectedDate));
        }
    }

    public void centerOnItem(int position) {
        // A zero width or no attached children means no cell width can be read yet, so the
        // position is kept for onLayout.
        if (mRecyclerView.getMeasuredWidth() == 0 || mLayoutManager.getChildCount() == 0) {
            mPostponedSelection = position;
            return;
        }
        final View child = mLayoutManager.getChildAt(0);
        final int childWidth = child.getWidth();
        // Puts the cell's start edge where its centre meets the list's centre. With a list 1080 px
        // wide and cells 120 px wide: 540 - 60 = 480. The first child's width is used for every
        // cell, so all cells are taken to share one width.
        final int preferredOffset = mLayoutManager.getWidth() / 2 - childWidth / 2;
        mLayoutManager.scrollToPositionWithOffset(position, preferredOffset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The pending value is cleared before the call because centerOnItem may store it again if
        // the list is still empty.
        if (mPostponedSelection >= 0) {
            int sel = mPostponedSelection;
            mPostponedSelection = -1;
            centerOnItem(sel);
        }
    }

    @Override
    public void setDescription(CharSequence description) {
        super.setDescription(description);
        // Re-applies the visibility rule so that new text is shown or hidden according to the
        // current enabled state.
        setDescriptionVisibility(isEnabled());
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        setDescriptionVisibility(enable);
    }

    /**
     * When enabled, non-empty text is shown inline and the toggle button is hidden. When disabled,
     * the text is hidden and the button appears only if there is text to reveal.
     */
    private void setDescriptionVisibility(boolean enabled) {
        if (enabled) {
            mShowDescriptionButton.setVisibility(GONE);

            final CharSequence description = mDescriptionView.getText();
            final boolean hasDescription = !TextUtils.isEmpty(description);

            mDescriptionView.setVisibility(hasDescription ? VISIBLE : GONE);
        } else {
            final CharSequence description = mDescriptionView.getText();
            final boolean hasDescription = !TextUtils.isEmpty(description);
            mShowDescriptionButton.setVisibility(hasDescription ? VISIBLE : GONE);
            mDescriptionView.setVisibility(GONE);
        }
    }

    /**
     * The date strip has no display of its own for the required state, so a change to that flag
     * leaves it unchanged.
     */
    @Override
    protected void onRequiredStateChanged() {
        // Do nothing
    }

    /**
     * Maps position p to the day minDate + (p - BUFFER_SIZE). The first and last BUFFER_SIZE
     * positions show days outside the range and are drawn disabled.
     */
    private static class DatePickerRecyclerAdapter extends SelectableAdapter<DateViewHolder> {

        private static final int BUFFER_SIZE = 3;

        private final Calendar mCalendar = Calendar.getInstance();
        private IDateSelectedListener mDateSelectedListener;

        private final int mCheckedPosition;
        private final int mCount;
        private Date mMinDate;
        /**
         * Set when the given range was inverted; in that case every cell is drawn disabled.
         */
        private final boolean mAllDisabled;

        private DatePickerRecyclerAdapter(Date currentDate,
                                          Date checkedDate,
                                          Date minDate,
                                          Date maxDate,
                                          IDateSelectedListener dateSelectedListener) {
            mDateSelectedListener = dateSelectedListener;
            // An inverted range is normalised. With a checked date it shrinks to that single day;
            // otherwise the two ends are swapped. Either way, all cells are disabled.
            if (minDate.after(maxDate)) {
                if (checkedDate != null) {
                    minDate = checkedDate;
                    maxDate = checkedDate;
                } else {
                    final Date d = minDate;
                    minDate = maxDate;
                    maxDate = d;
                }
                mAllDisabled = true;
            } else {
                mAllDisabled = false;
            }

            // Set to -1, which matches no cell, when there is no checked date or it lies outside
            // the range.
            if (checkedDate == null || checkedDate.before(minDate) || checkedDate.after(maxDate)) {
                mCheckedPosition = -1;
            } else {
                final int difference = CommonUtils.dateDifferenceInDays(minDate, checkedDate);
                mCheckedPosition = BUFFER_SIZE + difference;
            }

            mMinDate = minDate;
            final int daysCount = CommonUtils.dateDifferenceInDays(minDate, maxDate);
            // Three padding cells on each side plus every day of the range inclusive. A difference
            // of 9 days gives 6 + 9 + 1 = 16 cells, and positions 3 to 12 hold the range.
            mCount = 2 * BUFFER_SIZE + daysCount + 1;

            // Preselects the current date's cell only when that date lies inside the range;
            // otherwise nothing is selected.
            if (currentDate != null && !currentDate.before(minDate) && !currentDate.after(maxDate)) {
                final int difference = CommonUtils.dateDifferenceInDays(minDate, currentDate);
                final int defaultPosition = BUFFER_SIZE + difference;
                select(defaultPosition);
            }
        }

        @Override
        public int getItemCount() {
            return mCount;
        }

        @Override
        protected DateViewHolder createViewHolderInner(ViewGroup parent, int viewType) {
            NewPaymentDateHorizontalDatePickerItem view = NewPaymentDateHorizontalDatePickerItem.build(parent.getContext());
            int padding = parent.getResources().getDimensionPixelSize(R.dimen.padding_micro);
            view.setPadding(padding, padding, padding, padding);
            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // deflated date position
            mCalendar.setTime(mMinDate);
            // Position 0 maps to three days before mMinDate. If mMinDate is the 10th, position 5
            // shows the 12th.
            mCalendar.add(Calendar.DAY_OF_MONTH, position - BUFFER_SIZE);
            // inflate values
            final int dayNumber = mCalendar.get(Calendar.DAY_OF_MONTH);
            Locale locale = LocaleUtils.getViewLocale(holder.mItemView.getContext());
            final String monthName = CommonUtils.getShortMonthName(mCalendar, locale, 3);
            // The shared calendar is reset from mMinDate at the start of every bind and every
            // selection, so whatever is left in it here does not carry over.
            mCalendar.add(Calendar.DAY_OF_MONTH, -position);
            // set values
            holder.setEnabled(isEnabled(position));
            holder.setChecked(position == mCheckedPosition);
            holder.setDay(dayNumber);
            holder.setMonthName(monthName);
        }

        public int getPosition(Date date) {
            final int difference = CommonUtils.dateDifferenceInDays(mMinDate, date);
            // Returns -1 for a date before mMinDate. Otherwise the index is the day difference
            // shifted past the three leading padding cells.
            if (difference < 0 || difference >= getItemCount()) {
                return -1;
            }
            return BUFFER_SIZE + difference;
        }

        @Override
        protected void onItemSelected(int position) {
            super.onItemSelected(position);

            // deflated date position
            mCalendar.setTime(mMinDate);
            // Converts the tapped position back to a date with the same formula used for binding,
            // so the listener receives the day shown on the cell.
            mCalendar.add(Calendar.DAY_OF_MONTH, position - BUFFER_SIZE);

            if (mDateSelectedListener != null) {
                mDateSelectedListener.onDateSelected(mCalendar.getTime());
            }
        }

        private boolean isEnabled(int position) {
            // True only for positions 3 through mCount - 4, and only when the range was not
            // inverted.
            return position >= BUFFER_SIZE && position < mCount - BUFFER_SIZE && !mAllDisabled;
        }

        @Override
        public long getItemId(int position) {
            // The item count is fixed for each adapter, so the position serves as an id that stays
            // tied to one day.
            return position;
        }
    }

    private static class DateViewHolder extends SelectableViewHolder {

        private final NewPaymentDateHorizontalDatePickerItem mItemView;

        public DateViewHolder(NewPaymentDateHorizontalDatePickerItem itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public void setDay(int day) {
            mItemView.setDay(day);
        }

        public void setMonthName(String monthName) {
            mItemView.setMonthName(monthName);
        }

        public void setEnabled(boolean isEnabled) {
            mItemView.setEnabled(isEnabled);
        }

        @Override
        public void setSelected(boolean isSelected) {
            // Selection from the base holder is drawn through setSelectedAlt, kept separate from
            // the checked mark.
            mItemView.setSelectedAlt(isSelected);
        }

        public void setChecked(boolean isActive) {
            mItemView.setChecked(isActive);
        }
    }
}
