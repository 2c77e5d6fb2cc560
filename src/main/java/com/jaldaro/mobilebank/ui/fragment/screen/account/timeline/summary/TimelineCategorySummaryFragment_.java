/*
 * A concrete subclass that gets the presenter, inflates the layout, looks up each view by id and
 * clears those references when the view is destroyed. Setup follows a fixed order. onCreate
 * installs this instance's notifier and registers as its listener before super.onCreate.
 * onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged to fill the view fields and then the parent's onViewChanged hook. A nested builder
 * creates instances with their arguments attached.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimelineCategorySummaryPresenter_;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public final class TimelineCategorySummaryFragment_
        extends TimelineCategorySummaryFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, the layout is inflated here without attaching it to the
        // container, since the fragment manager adds it itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timeline_summary_category, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared because the fragment can outlive its view. onViewChanged
        // fills them again when a new view is created.
        contentView_ = null;
        mCoordinatorLayout = null;
        mAppBarLayout = null;
        mCategoriesRecycler = null;
        mMultiStateToggleButton = null;
        mSwipeLayout = null;
        mLoadingIndicatorContainer = null;
        mLoadingIndicator = null;
        mErrorIndicator = null;
        mLoadingLabel = null;
        mEmptyLabel = null;
        mPieChart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained with the host activity before super.onCreate runs.
        mPresenter = TimelineCategorySummaryPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the root view exists, so lookups through internalFindViewById search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimelineCategorySummaryFragment_.FragmentBuilder_ builder() {
        return new TimelineCategorySummaryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCoordinatorLayout = hasViews.internalFindViewById(R.id.widget_coordinator);
        mAppBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.widget_app_bar_layout);
        mCategoriesRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_categories);
        mMultiStateToggleButton = (MultiStateToggleButton) hasViews.internalFindViewById(R.id.mstb_multi_id);
        mSwipeLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.widget_swipe_container);
        mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_network_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = (TextView) hasViews.internalFindViewById(R.id.label_loading);
        mEmptyLabel = hasViews.internalFindViewById(R.id.label_empty_summary);
        mPieChart = (PieChart) hasViews.internalFindViewById(R.id.widget_pie_chart);
        // The parent's hook is called only after every view field has been set.
        onViewChanged();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<TimelineCategorySummaryFragment_.FragmentBuilder_, TimelineCategorySummaryFragment> {

        @Override
        public TimelineCategorySummaryFragment build() {
            TimelineCategorySummaryFragment_ fragment_ = new TimelineCategorySummaryFragment_();
            // args holds the arguments collected through the FragmentBuilder base.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
