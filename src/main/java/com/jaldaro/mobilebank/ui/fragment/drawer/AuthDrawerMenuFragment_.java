/*
 * Binds AuthDrawerMenuFragment to its views through the AndroidAnnotations OnViewChangedNotifier.
 * onCreate registers this fragment as a view-change listener. onCreateView keeps the inflated
 * root. onViewCreated fires the notifier, which looks up the NavigationView and then calls
 * onViewChanged and onInitInterface. As a result, the menu setup runs only after the view exists.
 * The nested builder creates instances that carry its arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.google.android.material.navigation.NavigationView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthDrawerMenuFragment_ extends AuthDrawerMenuFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous notifier so that other fragments keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the drawer_common_menu layout when the parent class supplies no view.
            contentView_ = inflater.inflate(R.layout.drawer_common_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references so that a destroyed view is not held by the fragment.
        mNavigationView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before onInitInterface runs, which is the order that the menu setup relies on.
        mNavigationView = (NavigationView) hasViews.internalFindViewById(R.id.navigation_view);
        onViewChanged();
        onInitInterface();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AuthDrawerMenuFragment> {

        @Override
        public AuthDrawerMenuFragment build() {
            AuthDrawerMenuFragment_ fragment_ = new AuthDrawerMenuFragment_();
            // The fragment receives whatever arguments were collected by the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
