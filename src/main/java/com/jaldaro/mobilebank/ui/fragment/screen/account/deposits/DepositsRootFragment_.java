/*
 * Subclass of DepositsRootFragment that binds the view pager and the top-up presenter through
 * AndroidAnnotations' notifier. onCreate gets the presenter and registers this fragment for
 * view-change callbacks. onCreateView keeps the content view. onViewCreated fires the notifier,
 * whose callback finds the pager in that view and then calls the base class's no-argument
 * onViewChanged hook. onDestroyView drops the view and pager references.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositsRootFragment_
    extends DepositsRootFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is made current so that the registerOnViewChangedListener
        // call in init_ lands on it, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mTopUpPresenter is already set when the base class's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView or after onDestroyView, so lookups outside the view's
        // lifetime find nothing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the pager layout only when the base class supplies no view of its own.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references stops this instance from holding on to the destroyed view
        // hierarchy.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mTopUpPresenter = TopUpMethodPresenter_.getInstance_(getActivity());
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
        // The pager is bound only after super.onViewCreated returns, so mViewPager is still null
        // while the base class's onViewCreated runs.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.root_view_pager));
        onViewChanged();
    }

    @SuppressWarnings({
        "UnusedReturnValue",
        "WeakerAccess"
    })
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DepositsRootFragment>
    {


        @Override
        public DepositsRootFragment build() {
            DepositsRootFragment_ fragment_ = new DepositsRootFragment_();
            // args is the bundle collected by the FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
