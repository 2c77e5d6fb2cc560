/*
 * Wires the date summary fragment to its layout and presenter at runtime. onCreate registers it
 * with its own view-change notifier and fetches the presenter. onCreateView inflates
 * fragment_timeline_summary_date unless the superclass already returned a view, and onViewCreated
 * triggers onViewChanged, which looks up every widget field by id. onDestroyView clears those
 * fields again, and instances are created through builder(), which attaches the arguments bundle.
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
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimelineDateSummaryPresenter_;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.appbar.AppBarLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public final class TimelineDateSummaryFragment_
    extends TimelineDateSummaryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration made there goes to
        // this fragment's own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fixed layout is inflated only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timeline_summary_date, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The widget fields are cleared after super.onDestroyView, so the fragment keeps no view
        // from a destroyed hierarchy; they are looked up again on the next onViewChanged.
        super.onDestroyView();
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
        mBarChart = null;
        mLegend = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained with the hosting activity during onCreate, before
        // super.onCreate runs.
        mPresenter = TimelineDateSummaryPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, once the content view exists, lets internalFindViewById return widgets
        // inside onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCoordinatorLayout = hasViews.internalFindViewById(R.id.widget_coordinator);
        mAppBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.widget_app_bar_layout));
        mCategoriesRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_categories));
        mMultiStateToggleButton = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.mstb_multi_id));
        mSwipeLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.widget_swipe_container));
        mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_network_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = ((TextView) hasViews.internalFindViewById(R.id.label_loading));
        mEmptyLabel = hasViews.internalFindViewById(R.id.label_empty_summary);
        mBarChart = ((BarChart) hasViews.internalFindViewById(R.id.widget_bar_chart));
        mLegend = hasViews.internalFindViewById(R.id.layout_legend_container);
        // The no-argument onViewChanged runs only after all the fields above are assigned.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimelineDateSummaryFragment>
    {


        @Override
        public TimelineDateSummaryFragment build() {
            TimelineDateSummaryFragment_ fragment_ = new TimelineDateSummaryFragment_();
            // The arguments collected by the builder become the fragment's arguments before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
