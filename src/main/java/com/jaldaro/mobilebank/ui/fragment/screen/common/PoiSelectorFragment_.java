/*
 * Subclass that gives PoiSelectorFragment its views. It inflates the selector layout when the base
 * returns no view, looks up mTabsLayout and mViewPager by id once the view exists, and clears them
 * when the view is destroyed. During onCreate it installs its own notifier so that init_ registers
 * this fragment with it. onViewCreated then fires that notifier, which runs onViewChanged.
 * builder() creates this subclass with the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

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

public final class PoiSelectorFragment_ extends PoiSelectorFragment
    implements HasViews, OnViewChangedListener
{
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored right after super.onCreate, so the registration in
        // init_ reaches only this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_poi_selector, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the view references keeps the destroyed view hierarchy from staying reachable
        // through this fragment.
        contentView_ = null;
        mTabsLayout = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field is null if the layout has no view with that id.
        mTabsLayout = (TabLayout) hasViews.internalFindViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewpager);
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PoiSelectorFragment>
    {

        @Override
        public PoiSelectorFragment build() {
            // The builder's arguments become this fragment's arguments, which onInitInterface
            // later reads.
            PoiSelectorFragment_ fragment = new PoiSelectorFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
