/*
 * Adds view binding and click wiring to the operation-categories filter fragment. onCreate
 * temporarily installs this fragment's own notifier so init_ can register the fragment as its
 * listener and fetch the presenter, and the previous notifier is restored afterwards. onCreateView
 * keeps the inflated root in contentView_. onViewCreated then fires the notifier, and
 * onViewChanged looks up the loading indicator, swipe layout, recycler view and save button
 * through internalFindViewById. onDestroyView nulls those references, so any lookup before the
 * next onCreateView yields null.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.filter.TimeLineFilterOperationCategoriesPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeLineFilterOperationCategoriesFragment_ extends TimeLineFilterOperationCategoriesFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this one must be installed before init_ runs and the previous one put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which leaves the bound fields
        // null if onViewChanged runs outside that window.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout supplied by the superclass takes precedence; the fixed layout is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_timeline_filter_operation_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mLoadingIndicator = null;
        mSwipeLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained from the activity, so the fragment must already be attached
        // when onCreate runs.
        mPresenter = TimeLineFilterOperationCategoriesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound only after super.onViewCreated returns, so the superclass version
        // cannot rely on them yet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimeLineFilterOperationCategoriesFragment_.FragmentBuilder_ builder() {
        return new TimeLineFilterOperationCategoriesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoadingIndicator = (LinearLayout) hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mSwipeLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_swipe_container);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_operation_categories);
        View view_save = hasViews.internalFindViewById(R.id.button_save);
        // A layout without the save button simply gets no click handler.
        if (view_save != null) {
            view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterOperationCategoriesFragment_.this.onSaveClick();
                }
            });
        }
        // Hands control to the no-argument hook only after every field and listener above has been
        // set.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TimeLineFilterOperationCategoriesFragment_.FragmentBuilder_, TimeLineFilterOperationCategoriesFragment> {

        @Override
        public TimeLineFilterOperationCategoriesFragment build() {
            // The concrete subclass is built so the wiring above applies, and it carries the
            // arguments collected by the builder.
            TimeLineFilterOperationCategoriesFragment_ fragment_ = new TimeLineFilterOperationCategoriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
