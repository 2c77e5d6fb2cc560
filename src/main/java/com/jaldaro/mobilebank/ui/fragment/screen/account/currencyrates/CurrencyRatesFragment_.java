/*
 * Adds view binding, presenter setup and main-thread delivery to CurrencyRatesFragment. onCreate
 * fetches the presenter while this fragment is registered with its own OnViewChangedNotifier.
 * onViewCreated fires that notifier so that onViewChanged binds every view field, and
 * onDestroyView clears them again. Each of the four ICurrencyRatesView methods runs the base
 * version directly on the main thread and otherwise posts it to UiThreadExecutor. This lets the
 * presenter call them from any thread.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.CurrencyRatesPresenter_;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;

import java.sql.Timestamp;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrencyRatesFragment_ extends CurrencyRatesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes init_'s registration go to this instance's notifier.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mPresenter exists when the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }



    @Override
    public View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            Bundle savedInstanceState) {
        // screen_currency_rates is inflated only if the base class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_currency_rates, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references releases the destroyed view hierarchy while the fragment
        // instance remains.
        contentView_ = null;
        mDateLabel = null;
        mRecyclerView = null;
        mSwipeLayout = null;
        mLoadingIndicatorContainer = null;
        mLoadingIndicator = null;
        mErrorIndicator = null;
        mLoadingLabel = null;
        mContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from CurrencyRatesPresenter_.getInstance_, using the host activity.
        mPresenter = CurrencyRatesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the base onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CurrencyRatesFragment_.FragmentBuilder_ builder() {
        return new CurrencyRatesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Maps layout ids to the fields the base class uses. No listeners are set here; the swipe
        // listener is added in onInitInterface.
        mDateLabel = ((TextView) hasViews.internalFindViewById(R.id.label_rate_date));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        mSwipeLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_swipe_container));
        mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_network_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = ((TextView) hasViews.internalFindViewById(R.id.label_loading));
        mContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_container));
        // The parameterless hook runs after all fields are assigned.
        onViewChanged();
    }

    @Override
    public void showTimestamp(final Timestamp timestamp) {
        // On the main thread the base method runs immediately, because it touches views. From any
        // other thread it is queued through UiThreadExecutor with an empty id and zero delay. The
        // other three view methods follow the same pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showTimestamp(timestamp);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // CurrencyRatesFragment_.super reaches the base implementation from inside the
                // Runnable instead of re-entering this override.
                CurrencyRatesFragment_.super.showTimestamp(timestamp);
            }

        }, 0L);
    }

    @Override
    public void showRates(final List<CurrencyRateViewModel> rates) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showRates(rates);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CurrencyRatesFragment_.super.showRates(rates);
            }

        }, 0L);
    }

    @Override
    public void showErrorAlertDialog(final IErrorAlertParamsHolder paramsHolder) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showErrorAlertDialog(paramsHolder);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CurrencyRatesFragment_.super.showErrorAlertDialog(paramsHolder);
            }

        }, 0L);
    }

    @Override
    public void setScreenState(final ScreenState state) {
        // A main-thread call runs at once, ahead of any updates still queued from background
        // threads. Queued updates run in the order they were posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setScreenState(state);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CurrencyRatesFragment_.super.setScreenState(state);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CurrencyRatesFragment_.FragmentBuilder_, CurrencyRatesFragment>
    {


        @Override
        public CurrencyRatesFragment build() {
            // build returns this subclass typed as CurrencyRatesFragment, with the builder's args
            // attached.
            CurrencyRatesFragment_ fragment_ = new CurrencyRatesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
