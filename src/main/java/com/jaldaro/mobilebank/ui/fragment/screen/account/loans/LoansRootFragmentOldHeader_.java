/*
 * Subclass that supplies the view wiring for LoansRootFragmentOldHeader, where the only view it
 * finds is the pager. onCreate briefly installs this fragment's own notifier so init_ registers
 * it, then restores the previous one. onCreateView inflates a fallback layout when the superclass
 * returns no view. onViewCreated fires the notifier, and onViewChanged assigns mViewPager before
 * calling the base onViewChanged(). onDestroyView clears the view references, and builder()
 * creates this subclass with its collected arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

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
public final class LoansRootFragmentOldHeader_ extends LoansRootFragmentOldHeader
    implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier this call replaces is restored after super.onCreate, so registrations made
        // by other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the lifetime of the view, so the lookup in onViewChanged yields
        // null if it runs then.
        return (contentView_==null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when super.onCreateView returns null; attachToRoot is false because the
            // fragment manager adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the pager reference is cleared here; the header views live in the activity's
        // injected header, not in contentView_.
        mViewPager = null;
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
        // The pager comes from root_view_pager in contentView_; the base onViewChanged() runs only
        // after it is assigned.
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.root_view_pager);
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoansRootFragmentOldHeader> {

        @Override
        public LoansRootFragmentOldHeader build() {
            // build() creates this subclass, not the base class, so the fragment gets the pager
            // wiring together with the collected arguments.
            LoansRootFragmentOldHeader_ fragment_ = new LoansRootFragmentOldHeader_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
