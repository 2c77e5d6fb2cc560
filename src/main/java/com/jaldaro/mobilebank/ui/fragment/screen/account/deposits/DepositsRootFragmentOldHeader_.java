/*
 * Binds DepositsRootFragmentOldHeader's ViewPager. onCreate registers this fragment with its own
 * OnViewChangedNotifier, and onCreateView falls back to a view-pager root layout. After
 * onViewCreated, the notifier calls onViewChanged to assign mViewPager and then the parent's
 * onViewChanged hook. onDestroyView clears the pager reference together with the view, and
 * FragmentBuilder_ always builds this subclass with the collected arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class DepositsRootFragmentOldHeader_ extends DepositsRootFragmentOldHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment; it delivers onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the static registration target
        // it. Restoring the previous notifier keeps other registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no root view exists, which is before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // __drm__fragment_view_pager_root is inflated only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and the pager are dropped together so that neither outlives the destroyed view
        // tree.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only after the parent's onViewCreated has finished.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mViewPager is assigned before the parent hook runs, so the hook sees it bound. It stays
        // null if the layout lacks root_view_pager.
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.root_view_pager);
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DepositsRootFragmentOldHeader> {
        @Override
        public DepositsRootFragmentOldHeader build() {
            DepositsRootFragmentOldHeader_ fragment_ = new DepositsRootFragmentOldHeader_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
