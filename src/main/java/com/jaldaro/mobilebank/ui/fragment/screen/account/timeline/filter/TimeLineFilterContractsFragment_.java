/*
 * Subclass that wires the fragment's views, save button and presenter at runtime. onCreate assigns
 * the presenter and registers this fragment with its own notifier. onCreateView keeps the root
 * view, and onViewCreated fires the notifier. onViewChanged then looks up the three views and
 * hooks the save button before calling the no-argument onViewChanged. onDestroyView drops every
 * view reference, and FragmentBuilder_ creates instances carrying arguments.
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
import com.jaldaro.mobilebank.mvp.presenter.timeline.filter.TimeLineFilterContractsPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeLineFilterContractsFragment_
    extends TimeLineFilterContractsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so the registration made in init_ applies only to this
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    /**
     * The Fragment.instantiate(Context, String) method requires an empty constructor
     */
    public TimeLineFilterContractsFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's one while init_ runs, so
        // registerOnViewChangedListener lands on it; the previous one is then restored. The
        // presenter is assigned before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored the root, and again after onDestroyView
        // clears it.
        return ((contentView_ == null)? null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_timeline_filter_contracts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding the destroyed view tree. They are filled
        // again on the next onViewChanged.
        contentView_ = null;
        mLoadingIndicator = null;
        mSwipeLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = TimeLineFilterContractsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimeLineFilterContractsFragment_.FragmentBuilder_ builder() {
        return new TimeLineFilterContractsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoadingIndicator = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_loading_indicator));
        mSwipeLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_swipe_container));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_contracts));
        View view_button_save = hasViews.internalFindViewById(R.id.button_save);
        // The null check lets this wiring run even with a layout that has no save button.
        if (view_button_save != null) {
            view_button_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimeLineFilterContractsFragment_.this.onSaveClick();
                }

            });
        }
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TimeLineFilterContractsFragment_.FragmentBuilder_, TimeLineFilterContractsFragment>
    {


        @Override
        public TimeLineFilterContractsFragment build() {
            TimeLineFilterContractsFragment_ fragment_ = new TimeLineFilterContractsFragment_();
            // The builder's args bundle is attached as the fragment's arguments before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
