/*
 * Extends CardsRootFragmentOldHeader with the view binding and builder that the
 * org.androidannotations API expects. onCreate registers this fragment with its own
 * OnViewChangedNotifier while that notifier is current. onCreateView keeps the content view,
 * falling back to a default pager layout. onViewCreated then fires the notifier, which binds
 * mViewPager. The builder creates this subclass with the given arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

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
public final class CardsRootFragmentOldHeader_
        extends CardsRootFragmentOldHeader
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for the duration of onCreate. The registration in
        // init_ then reaches this fragment's notifier, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CardsRootFragmentOldHeader_.FragmentBuilder_ builder() {
        return new CardsRootFragmentOldHeader_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, for example before onCreateView or after
        // onDestroyView.
        return (contentView_ == null)? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The default pager layout is used only when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared, so the fragment keeps no view after it is destroyed.
        // They are bound again on the next onViewCreated.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mViewPager is bound before the no-argument onViewChanged hook runs, so that hook can use
        // it.
        mViewPager = hasViews.internalFindViewById(R.id.root_view_pager);
        onViewChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CardsRootFragmentOldHeader_.FragmentBuilder_, CardsRootFragmentOldHeader> {

        @Override
        public CardsRootFragmentOldHeader build() {
            CardsRootFragmentOldHeader_ fragment_ = new CardsRootFragmentOldHeader_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
