/*
 * Subclass that does the view and dependency wiring for DashboardRootFragment. onCreate fetches
 * the presenter and registers for view-change notifications, and onCreateView inflates the
 * dashboard layout. onViewCreated fires onViewChanged, which looks up the tab strip, pager, funds
 * views and payment button and wires the button's click. onDestroyView clears every view
 * reference, and showAvailableFunds is moved to the main thread when called from another thread.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.DashboardRootPresenter_;
import com.google.android.material.tabs.TabLayout;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardRootFragment_ extends DashboardRootFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ goes to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, when there is no content view to
        // search.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass wins; otherwise the dashboard root layout is inflated
        // without being attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_dashboard_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTabLayout = null;
        mViewPager = null;
        mTotalFundsLayout = null;
        mTotalFundsCaptionText = null;
        mTotalFundsText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is fetched with the activity and is set before super.onCreate runs.
        mPresenter = DashboardRootPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged through this fragment's notifier once the view exists, which fills
        // the view fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.layout_appbar_tabs));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.root_view_pager));
        mTotalFundsLayout = hasViews.internalFindViewById(R.id.layout_total_amount_container);
        mTotalFundsCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_total_funds_caption));
        mTotalFundsText = ((TextView) hasViews.internalFindViewById(R.id.label_total_funds));
        // The payment button is optional in the layout; without it no click handler is set.
        View view_payment = hasViews.internalFindViewById(R.id.button_payment);
        if (view_payment != null) {
            view_payment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardRootFragment_.this.onPaymentButtonClick();
                }

            });
        }
        onViewChanged();
    }

    @Override
    public void showAvailableFunds(final MoneyModel availableFunds) {
        // Main-thread callers update the views directly; others post the same call with an empty
        // id and zero delay, so the views are touched only on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showAvailableFunds(availableFunds);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DashboardRootFragment_.super.showAvailableFunds(availableFunds);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardRootFragment>
    {


        @Override
        public DashboardRootFragment build() {
            // The builder always creates this subclass, so the wiring above applies, and attaches
            // the collected arguments.
            DashboardRootFragment_ fragment_ = new DashboardRootFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
