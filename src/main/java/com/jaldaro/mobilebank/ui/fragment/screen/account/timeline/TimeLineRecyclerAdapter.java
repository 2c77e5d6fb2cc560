/*
 * Turns timeline event models into one flat RecyclerView list of day-header rows and event rows,
 * and binds each row to a header or event view holder. sortAndWrapEvents sorts events newest first
 * and groups them by UTC calendar day. It labels each group as today, tomorrow, yesterday or a
 * formatted date, then emits the header followed by that day's events. The result is kept in
 * mItems, which every adapter callback reads by position. Batches can replace the list or be added
 * at the top or bottom, and a second header for the same day where two batches meet is dropped.
 * Clicks on event rows reach the registered IOnEventClickListener with the underlying model.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.BaseTimeLineViewHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.TimeLineEmptySectionViewHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.TimeLineHeaderViewHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.TimeLineItemViewHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.TimeLinePaymentItemViewHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.TimeLineScheduledPaymentItemViewHolder;
import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineEmptySectionView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineEventView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineHeaderView;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.common.IOnItemViewClickListener;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The adapter registers itself as the click listener of every holder it creates, so row clicks
 * come back through onItemViewClick.
 */
public class TimeLineRecyclerAdapter extends RecyclerView.Adapter<BaseTimeLineViewHolder> implements IOnItemViewClickListener {

    // Interface definitions

    public interface IOnEventClickListener {
        /**
         * Receives the unwrapped model of the clicked event row; header rows never trigger it.
         */
        void onEventClick(BaseEventModel model);
    }


    // Static methods

    public static TimeLineRecyclerAdapter create() {
        // The null list becomes an empty list in sortAndWrapEvents, so the adapter starts with no
        // rows until items are added or replaced.
        return new TimeLineRecyclerAdapter(null);
    }


    // Private class

    private static class PureDate {

        /**
         * Day, month and year as the given calendar reports them in its own time zone; the month
         * is zero-based, as with Calendar.MONTH.
         */
        private int mDay;
        private int mMonth;
        private int mYear;

        private PureDate(Calendar calendar) {
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mMonth = calendar.get(Calendar.MONTH);
            mYear = calendar.get(Calendar.YEAR);
        }

        public int getDay() {
            return mDay;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getYear() {
            return mYear;
        }

        /**
         * Overwrites the caller's calendar and returns the instant of 00:00:01 on this day in that
         * calendar's time zone.
         */
        public Date getTimeStamp(Calendar calendar) {
            setSelfToCalendar(calendar);
            return calendar.getTime();
        }

        /**
         * Keeps the calendar's time zone and sets the time of day to 00:00:01, so the day fields
         * stay on this date; isTomorrow and isYesterday then step from here by one day.
         */
        public void setSelfToCalendar(Calendar calendar) {
            calendar.set(Calendar.DAY_OF_MONTH, mDay);
            calendar.set(Calendar.MONTH, mMonth);
            calendar.set(Calendar.YEAR, mYear);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
        }

        /**
         * Equality and hash use all three fields, which lets PureDate act as the LinkedHashMap key
         * that collects events of the same day into one group.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PureDate pureDate = (PureDate) o;

            if (mDay != pureDate.mDay) return false;
            if (mMonth != pureDate.mMonth) return false;
            if (mYear != pureDate.mYear) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = mDay;
            result = 31 * result + mMonth;
            result = 31 * result + mYear;
            return result;
        }
    }


    // Private class

    private static class ItemWrapper {

        /**
         * Header with literal text; the resource id stays -1, so onBindViewHolder uses the text.
         */
        public static ItemWrapper makeHeader(CharSequence header, PureDate date) {
            return new ItemWrapper(header, date, null, true);
        }

        /**
         * Header with a string resource; the text stays empty and the resource id is used when
         * binding.
         */
        public static ItemWrapper makeHeader(int headerResId, PureDate date) {
            return new ItemWrapper(headerResId, date, null, true);
        }

        /**
         * Event row: empty header text, resource id -1 and not a header, so isDataItem holds as
         * long as the wrapper is non-null.
         */
        public static ItemWrapper makeDataItem(PureDate date, FormattedEventModelWrapper wrapper) {
            return new ItemWrapper("", date, wrapper, false);
        }

        private ItemWrapper(CharSequence groupHeader, PureDate date, FormattedEventModelWrapper wrappedModel, boolean isHeader) {
            // A null caption is stored as the empty string, so equals and hashCode can call
            // methods on mGroupHeader without a null check.
            mGroupHeader = groupHeader != null ? groupHeader : "";
            mGroupHeaderResId = -1;
            mDate = date;
            mModel = wrappedModel;
            mIsHeader = isHeader;
        }

        private ItemWrapper(int groupHeaderResId, PureDate date, FormattedEventModelWrapper wrappedModel, boolean isHeader) {
            mGroupHeader = "";
            mGroupHeaderResId = groupHeaderResId;
            mDate = date;
            mModel = wrappedModel;
            mIsHeader = isHeader;
        }

        public int getGroupHeaderResId() {
            return mGroupHeaderResId;
        }

        public CharSequence getGroupHeader() {
            return mGroupHeader;
        }

        public PureDate getDate() {
            return mDate;
        }

        public FormattedEventModelWrapper getModel() {
            return mModel;
        }

        private boolean isHeaderItem() {
            return mIsHeader;
        }

        private boolean isDataItem() {
            return mModel != null && !mIsHeader;
        }

        private final CharSequence mGroupHeader;
        private final int mGroupHeaderResId;
        private final PureDate mDate;
        private final FormattedEventModelWrapper mModel;
        private final boolean mIsHeader;

        /**
         * Rows first compare kind, caption text and resource id; event rows then match on the
         * wrapped model's id, and header rows (both models null) match when those fields agree.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemWrapper itemWrapper = (ItemWrapper) o;

            if (mIsHeader != itemWrapper.mIsHeader) return false;
            if (!mGroupHeader.equals(itemWrapper.mGroupHeader)) return false;
            if (mGroupHeaderResId != itemWrapper.mGroupHeaderResId) return false;

            FormattedEventModelWrapper thisModel = getModel();
            FormattedEventModelWrapper thatModel = itemWrapper.getModel();
            if (thisModel != null && thatModel != null)
                return thisModel.getId().equals(thatModel.getId());
            else
                return thisModel == thatModel;
        }

        @Override
        public int hashCode() {
            int result = mGroupHeader.hashCode();
            result = 31 * result + mGroupHeaderResId;
            result = 31 * result + (getModel() != null ? getModel().hashCode() : 0);
            result = 31 * result + (mIsHeader ? 1 : 0);
            return result;
        }
    }


    // Private class

    private static class DateComparator implements Comparator<BaseEventModel> {

        /**
         * Newest timestamp first; equal timestamps fall back to the ids in reverse natural order,
         * so the order does not depend on input order.
         */
        @Override
        public int compare(BaseEventModel first, BaseEventModel second) {
            int result = second.getTimeStamp().compareTo(first.getTimeStamp());
            return result != 0 ? result : second.getId().compareTo(first.getId());
        }
    }


    // Constructor

    private TimeLineRecyclerAdapter(List<BaseEventModel> models) {
        // Field initializers, mToday included, run before this body, so grouping already uses the
        // construction time as today.
        mItems = sortAndWrapEvents(models, mToday);
    }


    /**
     * Header rows get one type. Hold, payment, operation and fee events share the payment type,
     * repayments and scheduled payments get their own, and any other event type falls to the
     * general type.
     */
    @Override
    public int getItemViewType(int position) {
        ItemWrapper item = getItemAtPosition(position);
        if (item.isDataItem()) {
            FormattedEventModelWrapper wrappedModel = item.getModel();
            switch (wrappedModel.getEventType()) {
                case kHold:
                case kPayment:
                case kOperation:
                case kFees:
                    return R.id.id_view_type_timeline_item_payment;
                case kRepayment:
                    return R.id.id_view_type_timeline_item_repayment;
                case kScheduledPayment:
                    return R.id.id_view_type_timeline_item_scheduled_payment;
                default:
                    return R.id.id_view_type_timeline_item_general;
            }
        } else
            return R.id.id_view_type_timeline_header;
    }


    /**
     * Event rows use a TimeLineEventView with a holder chosen by type and are the only rows marked
     * clickable; header and empty-section rows get their own views.
     */
    @Override
    public BaseTimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseTimeLineViewHolder holder;
        switch (viewType) {
            case R.id.id_view_type_timeline_header: {
                TimeLineHeaderView view = TimeLineHeaderView.newView(parent.getContext());
                view.setLayoutParams(makeLayoutParams());
                holder = new TimeLineHeaderViewHolder(view);
                break;
            }
            case R.id.id_view_type_timeline_item_empty: {
                TimeLineEmptySectionView view = TimeLineEmptySectionView.newView(parent.getContext());
                view.setLayoutParams(makeLayoutParams());
                holder = new TimeLineEmptySectionViewHolder(view);
                break;
            }
            default: {
                TimeLineEventView view = TimeLineEventView.newView(parent.getContext());
                view.setLayoutParams(makeLayoutParams());
                holder = createHolderForType(viewType, view);
                holder.setCanClick(true);
            }
        }
        holder.setOnItemViewClickListener(this);
        return holder;
    }


    /**
     * Rows that are not headers are cast to TimeLineItemViewHolder, which holds because
     * createHolderForType returns only that class or its subclasses.
     */
    @Override
    public void onBindViewHolder(BaseTimeLineViewHolder holder, int position) {
        if (getItemViewType(position) != R.id.id_view_type_timeline_header) {
            TimeLineItemViewHolder itemViewHolder = (TimeLineItemViewHolder) holder;
            FormattedEventModelWrapper wrapper = getItemAtPosition(position).getModel();
            itemViewHolder.bind(wrapper);
        } else {
            TimeLineHeaderViewHolder headerViewHolder = (TimeLineHeaderViewHolder) holder;
            ItemWrapper item = getItemAtPosition(position);
            // A resource id of -1 means the header was built from text, as with formatted dates.
            if (item.getGroupHeaderResId() != -1)
                headerViewHolder.setCaption(item.getGroupHeaderResId());
            else
                headerViewHolder.setCaption(item.getGroupHeader());
        }
        // The stored position goes stale when rows shift, which is why addItemsToTop notifies the
        // shifted rows as changed so they are rebound.
        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Header positions and a missing listener are ignored; only event rows pass their wrapped
     * model on.
     */
    @Override
    public void onItemViewClick(View itemView, int position) {
        ItemWrapper item = getItemAtPosition(position);
        if (mEventClickListener != null && item.isDataItem()) {
            BaseEventModel model = item.getModel().getWrappedEventModel();
            mEventClickListener.onEventClick(model);
        }
    }

    /**
     * Example: old rows [H(day A), E1] and a new batch that wraps to [H(day B), E3, H(day A), E2].
     * The last new row is on day A and the old first row is day A's header, so that header is
     * removed. The rows become [H(day B), E3, H(day A), E2, E1], keeping a single day-A header.
     */
    public void addItemsToTop(List<BaseEventModel> models) {
        List<ItemWrapper> wrappedItems = sortAndWrapEvents(models, mToday);
        if (!mItems.isEmpty() && !wrappedItems.isEmpty()) {
            ItemWrapper firstOfOldItems = mItems.get(0);
            ItemWrapper lastOfNewItems = wrappedItems.get(wrappedItems.size() - 1);
            if (firstOfOldItems.getDate().equals(lastOfNewItems.getDate()) && firstOfOldItems.isHeaderItem()) {
                mItems.remove(0);
                notifyItemRemoved(0);
            }
        }
        mItems.addAll(0, wrappedItems);
        notifyItemRangeInserted(0, wrappedItems.size());
        // Every old row moved down by the number of inserted rows, so all of them are marked
        // changed and rebound with their new positions.
        notifyItemRangeChanged(wrappedItems.size(), mItems.size() - wrappedItems.size());
    }

    /**
     * A non-empty wrapped batch always starts with a header. If that header's day matches the day
     * of the current last row, it is dropped so the day continues under its existing header.
     */
    public void addItemsToBottom(List<BaseEventModel> models) {
        List<ItemWrapper> wrappedItems = sortAndWrapEvents(models, mToday);
        if (!mItems.isEmpty() && !wrappedItems.isEmpty()) {
            ItemWrapper lastOfOldItems = mItems.get(mItems.size() - 1);
            ItemWrapper firstOfNewItems = wrappedItems.get(0);
            if (lastOfOldItems.getDate().equals(firstOfNewItems.getDate()) && firstOfNewItems.isHeaderItem()) {
                wrappedItems.remove(0);
            }
        }
        // The insert starts at the old size, read before addAll, which is the index of the first
        // appended row.
        int positionStart = mItems.size();
        mItems.addAll(wrappedItems);
        notifyItemRangeInserted(positionStart, wrappedItems.size());
    }

    /**
     * Rebuilds the whole list from models; null or empty input clears the adapter.
     */
    public void replaceItems(List<BaseEventModel> models) {
        replaceItemsInner(sortAndWrapEvents(models, mToday));
    }

    /**
     * Builds the same list as replaceItems(models), whatever the two position arguments are.
     */
    public void replaceItems(List<BaseEventModel> models, int startOfHeaderPosition, int itemsToHeaderAndToFooter) {
        if (startOfHeaderPosition >= 0 && itemsToHeaderAndToFooter >= 0) {
            getItemCount();
        }

        replaceItems(models);
    }

    public void setEventClickListener(IOnEventClickListener eventClickListener) {
        mEventClickListener = eventClickListener;
    }

    /**
     * Linear scan over event rows only; returns the first row whose wrapped model has the given
     * id, or -1.
     */
    public int findPositionForEventId(String id) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            ItemWrapper item = getItemAtPosition(i);
            if (item.isDataItem() && item.getModel().getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Example: old 5 and new 8 rows from 0 mark rows 0 to 4 changed and insert 3 at index 5. Old 8
     * and new 5 mark 5 changed and remove 3 starting at index 5.
     */
    private void notifyItemRangeSizeChanged(int positionStart, int oldItemCount, int newItemCount) {
        int commonItemCount = Math.min(oldItemCount, newItemCount);
        if (commonItemCount > 0) {
            notifyItemRangeChanged(positionStart, commonItemCount);
        }
        if (newItemCount != oldItemCount) {
            int delta = newItemCount - oldItemCount;
            if (delta > 0) {
                notifyItemRangeInserted(positionStart + commonItemCount, delta);
            } else {
                notifyItemRangeRemoved(positionStart + commonItemCount, Math.abs(delta));
            }
        }
    }

    /**
     * Swaps in the new list before notifying, so the counts RecyclerView reads match the
     * notifications; an empty old list is reported as a plain insert.
     */
    private void replaceItemsInner(List<ItemWrapper> newItems) {
        int oldSize = getItemCount();
        mItems = newItems;
        if (oldSize == 0) {
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyItemRangeSizeChanged(0, oldSize, getItemCount());
        }
    }

    /**
     * Payment and repayment rows share one holder class but keep separate view types, so
     * RecyclerView pools them apart.
     */
    private TimeLineItemViewHolder createHolderForType(int viewType, TimeLineEventView view) {
        switch (viewType) {
            case R.id.id_view_type_timeline_item_payment:
            case R.id.id_view_type_timeline_item_repayment:
                return new TimeLinePaymentItemViewHolder(view);
            case R.id.id_view_type_timeline_item_scheduled_payment:
                return new TimeLineScheduledPaymentItemViewHolder(view);
            default:
                return new TimeLineItemViewHolder(view);
        }
    }

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    private List<BaseEventModel> sortByDate(List<BaseEventModel> eventList) {
        List<BaseEventModel> events = new ArrayList<>(eventList);
        Collections.sort(events, new DateComparator());
        return events;
    }

    /**
     * Rows fill the parent's width and size their height to content.
     */
    private RecyclerView.LayoutParams makeLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ItemWrapper getItemAtPosition(int position) {
        return mItems.get(position);
    }


    /**
     * Output shape: for each day in descending order, one header followed by that day's events.
     * Each row carries its PureDate, which the add methods use to merge headers.
     */
    private List<ItemWrapper> sortAndWrapEvents(List<BaseEventModel> models, Date today) {
        // Null or empty input yields an empty, mutable list, so the callers' isEmpty checks and
        // addAll calls work on it.
        if (models == null || models.isEmpty()) return new ArrayList<>();

        List<BaseEventModel> sortedEvents = sortByDate(models);
        List<ItemWrapper> flatItemList = new ArrayList<>();


        // Биннинг по дням
        Map<PureDate, List<BaseEventModel>> descendingDayBinnedEvents = new LinkedHashMap<>();
        // One UTC calendar is reused for the whole method: for building each event's day, then for
        // today, header timestamps, and the tomorrow and yesterday checks, each of which
        // overwrites it.
        Calendar utcCalendar = Calendar.getInstance();
        utcCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (BaseEventModel model : sortedEvents) {
            utcCalendar.setTime(model.getTimeStamp());
            PureDate date = new PureDate(utcCalendar);
            List<BaseEventModel> dateEvents = descendingDayBinnedEvents.get(date);
            if (dateEvents == null) {
                dateEvents = new ArrayList<>();
                descendingDayBinnedEvents.put(date, dateEvents);
            }
            dateEvents.add(model);
        }


        // Если сегодня есть события, сортируем чтобы расписанные платежи были внизу
        utcCalendar.setTime(today);
        // Today is taken from mToday in UTC, the same zone used to bin the events, so the today
        // group lookup compares like with like.
        PureDate todayPure = new PureDate(utcCalendar);
        if (descendingDayBinnedEvents.containsKey(todayPure)) {
            List<BaseEventModel> todayEvents = descendingDayBinnedEvents.get(todayPure);
            // Within today's group, scheduled payments sort after every other event; each part
            // keeps the newest-first order of DateComparator.
            Collections.sort(todayEvents, new Comparator<BaseEventModel>() {
                private DateComparator mDateComparator = new DateComparator();

                @Override
                public int compare(BaseEventModel first, BaseEventModel second) {
                    if ((first.getEventType() == EventType.kScheduledPayment) && (second.getEventType() != EventType.kScheduledPayment))
                        return 1;
                    if ((first.getEventType() != EventType.kScheduledPayment) && (second.getEventType() == EventType.kScheduledPayment))
                        return -1;
                    return mDateComparator.compare(first, second);
                }
            });
        }


        // Присвоение заголовков группам событий по дням
        SimpleDateFormat currentYearDateFormat;
        SimpleDateFormat otherYearDateFormat;

        // Two formats: "d MMMM" for days in today's year and "d MMMM yyyy" otherwise, both in UTC
        // so the printed day matches the binned day.
        Locale locale = LocaleUtils.getViewLocale(null);
        currentYearDateFormat = new SimpleDateFormat("d MMMM", locale);
        otherYearDateFormat = new SimpleDateFormat("d MMMM yyyy", locale);
        currentYearDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        otherYearDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The LinkedHashMap iterates in insertion order, which is newest day first because the
        // events were sorted before binning.
        for (PureDate date : descendingDayBinnedEvents.keySet()) {
            // The timestamp must be taken before isTomorrow and isYesterday run, since they reset
            // the shared calendar.
            Date timeStamp = date.getTimeStamp(utcCalendar);
            // Today is tested first, then tomorrow, then yesterday; only other days get a
            // formatted date.
            if (isToday(todayPure, date)) {
                flatItemList.add(ItemWrapper.makeHeader(R.string.label_category_today, date));
            } else if (isTomorrow(todayPure, date, utcCalendar)) {
                flatItemList.add(ItemWrapper.makeHeader(R.string.label_category_tomorrow, date));
            } else if (isYesterday(todayPure, date, utcCalendar)) {
                flatItemList.add(ItemWrapper.makeHeader(R.string.label_category_yesterday, date));
            } else {
                // The year test compares with today's UTC year, so days in another year, earlier
                // or later, print with their year.
                String hdr = date.getYear() != todayPure.getYear() ? otherYearDateFormat.format(timeStamp) : currentYearDateFormat.format(timeStamp);
                flatItemList.add(ItemWrapper.makeHeader(hdr, date));
            }

            // Events are added in the group's list order, including the reordered today list with
            // scheduled payments last.
            for (BaseEventModel modelInGroup : descendingDayBinnedEvents.get(date)) {
                flatItemList.add(ItemWrapper.makeDataItem(date, new FormattedEventModelWrapper(modelInGroup)));
            }
        }

        return flatItemList;
    }

    private boolean isToday(PureDate today, PureDate date) {
        return today.equals(date);
    }

    /**
     * Steps from today by one day with Calendar.add, so month and year roll over: the last day of
     * a year has the first day of the next year as tomorrow.
     */
    private boolean isTomorrow(PureDate today, PureDate date, Calendar calendar) {
        today.setSelfToCalendar(calendar);
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        return new PureDate(calendar).equals(date);
    }

    /**
     * Same as isTomorrow but one day back, so the first day of a month has the last day of the
     * previous month as yesterday.
     */
    private boolean isYesterday(PureDate today, PureDate date, Calendar calendar) {
        today.setSelfToCalendar(calendar);
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        return new PureDate(calendar).equals(date);
    }


    /**
     * Replaced wholesale by replaceItemsInner and edited in place by the add methods; every
     * position-based callback reads it.
     */
    private List<ItemWrapper> mItems = new ArrayList<>();
    /**
     * Captured once per adapter, so later batches are still labelled relative to the moment the
     * adapter was created.
     */
    private final Date mToday = new Date();
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private IOnEventClickListener mEventClickListener;
}
