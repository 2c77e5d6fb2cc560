/*
 * Hooks TimeLineFragment into the fragment lifecycle. onCreate obtains the presenters and panel
 * beans before super.onCreate, and onCreateView inflates the timeline layout when the superclass
 * supplies no view. onViewCreated then triggers onViewChanged, which binds the five view fields
 * from the content view. onDestroyView clears those references, onActivityResult forwards the
 * filter screen's result, and FragmentBuilder_ creates instances with arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimeLinePresenter_;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimelineShortSummaryPresenter_;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary.TimelineSearchPanelBean_;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary.TimelineShortSummaryBean_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeLineFragment_
    extends TimeLineFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so the listener registered in init_ attaches to this
        // fragment's notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated without attaching it to the container, as the fragment
            // manager attaches it.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_timeline, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared with the content view, so nothing keeps the destroyed
        // hierarchy alive.
        contentView_ = null;
        mSummaryView = null;
        mSearchPanelView = null;
        mRecyclerView = null;
        mEmptyView = null;
        mTopSpaceView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All four collaborators are looked up with the activity before super.onCreate, so they
        // exist when onInitInterface runs.
        mPresenter = TimeLinePresenter_.getInstance_(getActivity());
        mSearchPanelBean = TimelineSearchPanelBean_.getInstance_(getActivity());
        mShortSummaryBean = TimelineShortSummaryBean_.getInstance_(getActivity());
        mShortSummaryPresenter = TimelineShortSummaryPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies onViewChanged, which binds the view fields once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSummaryView = hasViews.internalFindViewById(R.id.layout_summary_container);
        mSearchPanelView = hasViews.internalFindViewById(R.id.layout_search_container);
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        mEmptyView = hasViews.internalFindViewById(R.id.label_empty);
        mTopSpaceView = hasViews.internalFindViewById(R.id.widget_top_space);
        // The no-argument hook runs only after all five fields are bound.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 100 is the value of REQUEST_CODE_CONFIGURE_FILTER; other request codes are ignored.
            case 100:
                onConfigureResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimeLineFragment>
    {


        @Override
        public TimeLineFragment build() {
            // The builder always returns this subclass, carrying the arguments collected by
            // FragmentBuilder.
            TimeLineFragment_ fragment_ = new TimeLineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
