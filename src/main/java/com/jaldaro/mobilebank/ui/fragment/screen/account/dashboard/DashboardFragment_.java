/*
 * Concrete dashboard fragment that fills DashboardFragment's view and presenter fields. onCreate
 * obtains both presenters for the host activity and registers this fragment for view callbacks;
 * onCreateView supplies the dashboard layout; onViewCreated triggers onViewChanged, which looks up
 * each view field by id in that layout. onDestroyView clears those fields again, so they hold
 * views only between view creation and destruction. Instances come from builder(), which attaches
 * the arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.AmpisStatementDownloadPresenter_;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.DashboardPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment_
        extends DashboardFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is current only while init_ registers it, then the previous
        // one is restored, so the registration lands on this instance's notifier and not on an
        // outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups outside
        // that window yield null fields.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the base class is kept if it returns one; otherwise the dashboard layout is
        // inflated without attaching it, since the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_pane_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be collected while the
        // fragment itself lives on, for example on the back stack.
        contentView_ = null;
        mSwipeLayout = null;
        mRecyclerView = null;
        mAdviceTextView = null;
        mPlannedExpenseTextView = null;
        mLoadingIndicatorContainer = null;
        mLoadingIndicator = null;
        mErrorIndicator = null;
        mLoadingLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both presenters are fetched for the host activity, so getActivity() must be non-null
        // when onCreate runs.
        mPresenter = DashboardPresenter_.getInstance_(getActivity());
        mAmpisStatementDownloadPresenter = AmpisStatementDownloadPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listeners registered on this notifier, which is this fragment itself
        // through init_, so the view fields are filled here.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSwipeLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_swipe_container);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_contracts);
        mAdviceTextView = (TextView) hasViews.internalFindViewById(R.id.text_advice);
        mPlannedExpenseTextView = (TextView) hasViews.internalFindViewById(R.id.label_estimate);
        mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = (TextView) hasViews.internalFindViewById(R.id.label_loading);
        // Called only after all eight view fields are assigned.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DashboardFragment> {
        @Override
        public DashboardFragment build() {
            DashboardFragment_ fragment_ = new DashboardFragment_();
            // args holds what the builder collected; it becomes the fragment's arguments before
            // the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
