/*
 * Binds views and the presenter into ContractInfoContainerFragment through the androidannotations
 * view-change notifier. onCreate installs this instance's notifier while init_ registers the
 * fragment and fetches the presenter, then restores the previous notifier. After the view exists,
 * onViewCreated fires the notifier, and onViewChanged looks up mTabViewPager and calls the
 * no-argument onViewChanged hook. The builder creates instances with their arguments set.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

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

public final class ContractInfoContainerFragment_ extends ContractInfoContainerFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in init_ land on this instance's notifier.
        // Restoring the previous one afterwards leaves any enclosing notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, while no content view is held.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view of its own.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references so they are not used after the view is destroyed;
        // onViewChanged rebinds them for a new view.
        mTabViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate before super.onCreate, so the presenter exists before onStart attaches
        // it.
        mTopUpPresenter = TopUpMethodPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContractInfoContainerFragment_.FragmentBuilder_ builder() {
        return new ContractInfoContainerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabViewPager = (ViewPager) hasViews.internalFindViewById(R.id.root_view_pager);
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ContractInfoContainerFragment_.FragmentBuilder_, ContractInfoContainerFragment> {
        @Override
        public ContractInfoContainerFragment build() {
            ContractInfoContainerFragment_ fragment_ = new ContractInfoContainerFragment_();
            // The builder's arguments become the fragment arguments that onInitInterface reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
