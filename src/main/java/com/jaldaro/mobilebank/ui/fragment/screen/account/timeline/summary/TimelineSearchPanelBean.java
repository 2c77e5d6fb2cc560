/*
 * Backs the timeline search panel, merging the typed query with a structured filter into one
 * TimeLineFilterModel for the listener. setFilter, a search click and a clear click each end in
 * notifyFilterChanged, which builds the combined filter from the two separately kept parts,
 * mFilterModel and mQuery. The setup button hands the current structured filter, without the
 * query, to the configuration listener. While no change listener is set, notifications do nothing.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.concurrent.TimeUnit;

@EBean
public class TimelineSearchPanelBean {

    /**
     * Constants
     */
    private static final String TAG = TimelineSearchPanelBean.class.getSimpleName();

    private static final long DEFAULT_FILTER_LENGTH_MS = TimeUnit.DAYS.toMillis(30L);

    /**
     * Widgets
     */
    @RootContext
    Activity mActivity;

    @ViewById(R.id.widget_filter_edit)
    EditText mSearchEdit;

    @ViewById(R.id.widget_filter_button)
    ImageButton mFilterButton;

    @ViewById(R.id.widget_setup_filter_button)
    View mView;

    /**
     * Data
     */
    private IOnFilterChangedListener mFilterChangedListener;

    private IOnRequestFilterScreenListener mRequestFilterConfigListener;

    private String mQuery;

    private TimeLineFilterModel mFilterModel;

    @AfterViews
    void onInit() {

    }

    /**
     * Interface
     */
    public void setFilter(TimeLineFilterModel filter) {
        // A non-null filter is copied into an immutable instance; null clears the structured part
        // and leaves any query in place.
        if (filter != null) {
            // re-create filter
            filter = ImmutableTimeLineFilterModel.builder().from(filter).build();
        }

        mFilterModel = filter;
        // The filter button shows as selected while a structured filter is set.
        switchFilterButtonState(mFilterModel != null);
        notifyFilterChanged();
    }

    public void setFilterChangedListener(IOnFilterChangedListener listener) {
        mFilterChangedListener = listener;
    }

    public void setRequestFilterConfigListener(IOnRequestFilterScreenListener listener) {
        mRequestFilterConfigListener = listener;
    }

    /**
     * Views handlers
     */
    @Click
    void onFilterClick() {
        ActivityUtils.hideSoftKeyboard(mActivity);

        // remember final query and re-create filter
        String query = mSearchEdit.getText().toString();
        // Blank text counts as no query, so whitespace alone adds nothing to the filter.
        mQuery = StringUtils.isBlank(query) ? null : query;
        notifyFilterChanged();
    }

    @Click(R.id.widget_setup_filter_button)
    void onSetupFilterClick() {
        ActivityUtils.hideSoftKeyboard(mActivity);

        if (mRequestFilterConfigListener != null) {
            // Only the structured filter is passed; the query is not included.
            mRequestFilterConfigListener.onConfigureFilter(mFilterModel);
        }
    }

    @Click(R.id.widget_clear_button)
    void onClearClick() {
        ActivityUtils.hideSoftKeyboard(mActivity);

        // Clearing resets both parts, so the listener receives null.
        mSearchEdit.setText(null);
        switchFilterButtonState(false);

        mFilterModel = null;
        mQuery = null;

        notifyFilterChanged();
    }

    private void switchFilterButtonState(boolean isSelected) {
        mFilterButton.setSelected(isSelected);
    }

    private void notifyFilterChanged() {
        if (mFilterChangedListener == null) {
            return;
        }

        TimeLineFilterModel filter = null;
        // The result is null when neither part is set; otherwise the filter is copied and the
        // query, if any, is set on top. For example, the query "rent" with no filter yields a
        // filter holding only that query.
        if (mFilterModel != null || mQuery != null) {
            ImmutableTimeLineFilterModel.Builder builder = ImmutableTimeLineFilterModel.builder();
            if (mFilterModel != null) {
                builder = builder.from(mFilterModel);
            }
            if (mQuery != null) {
                builder.query(mQuery);
            }
            filter = builder.build();
        }

        mFilterChangedListener.onFilterChanged(filter);
    }

    /**
     * Types
     */
    public interface IOnFilterChangedListener {
        void onFilterChanged(TimeLineFilterModel filter);
    }

    public interface IOnRequestFilterScreenListener {
        void onConfigureFilter(TimeLineFilterModel filter);
    }
}
