/*
 * Adds view binding and a builder to the summary fragment. onCreate installs this fragment's own
 * notifier so that listeners registered during creation attach to it. onCreateView keeps or
 * inflates the content view, and onViewCreated fires the notifier, which binds the tab layout and
 * the pager by id. onDestroyView drops these view references so the fragment does not hold views
 * that no longer exist.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineSummaryFragment_
    extends TimelineSummaryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets both init_ and super.onCreate, so every registration made during this
        // fragment's creation goes to onViewChangedNotifier_. The previous notifier is restored
        // afterwards so later registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a binding run then yields
        // null fields.
        return ((T)(contentView_ == null ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass is kept. Only a null result falls back to inflating
        // fragment_timeline_summary, with attachToRoot false so the framework attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timeline_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTabLayout = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification runs after super.onViewCreated, with the content view in place. It
        // calls onViewChanged on every listener registered while this notifier was installed, this
        // fragment included.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tab_layout_modes));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager_tabs));
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimelineSummaryFragment>
    {


        @Override
        public TimelineSummaryFragment build() {
            TimelineSummaryFragment_ fragment_ = new TimelineSummaryFragment_();
            // The builder's argument bundle is attached before the fragment is returned, so it is
            // already set when the framework first creates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
