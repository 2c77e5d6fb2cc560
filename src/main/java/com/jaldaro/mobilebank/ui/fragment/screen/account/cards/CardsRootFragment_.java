/*
 * Extends CardsRootFragment with the org.androidannotations view binding and a fragment builder.
 * During onCreate this fragment registers as a listener on its own notifier. After the content
 * view exists, onViewCreated notifies, which binds mViewPager and then calls the superclass's
 * onViewChanged hook. onDestroyView clears both view references.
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

public final class CardsRootFragment_
        extends CardsRootFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved and restored, so the registration in init_ affects
        // only this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CardsRootFragment_.FragmentBuilder_ builder() {
        return new CardsRootFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no content view is held.
        return (contentView_ == null)? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the default pager layout only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these prevents a destroyed view from being kept. onViewChanged binds them again
        // after the next onViewCreated.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mViewPager is found by id in the current content view, then the superclass hook runs
        // with it set.
        mViewPager = hasViews.internalFindViewById(R.id.root_view_pager);
        onViewChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CardsRootFragment_.FragmentBuilder_, CardsRootFragment> {

        @Override
        public CardsRootFragment build() {
            CardsRootFragment_ fragment_ = new CardsRootFragment_();
            // The fragment gets the arguments collected by the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
