/*
 * Extends WalletRootFragmentOldHeader to bind its view pager. onCreate installs its own notifier
 * while init_ registers the listener, then restores the previous notifier. onCreateView uses the
 * superclass view or inflates __drm__fragment_view_pager_root, and onViewCreated triggers
 * onViewChanged, which looks up root_view_pager into mViewPager before calling the superclass
 * hook.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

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
public final class WalletRootFragmentOldHeader_
        extends WalletRootFragmentOldHeader
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, so lookups made then leave fields null.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, because the fragment framework adds the returned view.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // mViewPager is cleared with the content view so the destroyed pager is not retained.
        super.onDestroyView();
        contentView_ = null;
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

    public static WalletRootFragmentOldHeader_.FragmentBuilder_ builder() {
        return new WalletRootFragmentOldHeader_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves mViewPager null before the superclass hook runs.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.root_view_pager));
        onViewChanged();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WalletRootFragmentOldHeader_.FragmentBuilder_, WalletRootFragmentOldHeader> {

         // Methods

        @Override
        public WalletRootFragmentOldHeader build() {
            // The instance carries the arguments collected by the builder.
            WalletRootFragmentOldHeader_ fragment_ = new WalletRootFragmentOldHeader_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
