/*
 * Wraps the payments menu fragment so that it gets its presenter, its saved fields and its
 * widgets, including the tab strip and pager, automatically. onCreate fetches the presenter and
 * restores three fields. onCreateView supplies the view, falling back to the payments layout.
 * onViewCreated binds every widget before the superclass sets up the pager. A destroyed-view flag
 * drops list updates while no view exists, and progress and operation-screen calls from any thread
 * are run on the main thread. A nested builder creates instances with arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.google.android.material.tabs.TabLayout;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentMenuFragment_ extends PaymentMenuFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Root view searched by internalFindViewById. It is null before onCreateView and after
     * onDestroyView, so lookups return null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts true and becomes false only between onCreateView and onDestroyView. It is volatile,
     * so checks from any thread see the latest value.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the duration of init_, so its registration targets
        // that notifier. The previous notifier is restored afterwards. Running init_ before
        // super.onCreate means the presenter and the restored fields exist before the superclass's
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View localView = contentView_;
        if (localView == null) {
            return null;
        } else {
            return (T) localView.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The payments layout is inflated only if the superclass returns no view. It is not
        // attached to the container, because the fragment manager adds the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_payment_menu, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mListView = null;
        mSearchWidget = null;
        // Clearing the pager makes the null check in setTabsVisible skip the widget updates after
        // the view is gone.
        mTabsLayout = null;
        mViewPager = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained for the host activity and is later attached and detached by
        // onStart and onStop.
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the widgets through onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Contract-screen ids are looked up too, and any id absent from this layout simply yields
        // null.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mListView = (ListView) hasViews.internalFindViewById(R.id.widget_list);
        mSearchWidget = (DelayedSearchView) hasViews.internalFindViewById(R.id.layout_search_widget);
        // The tab strip and pager must be bound here, because PaymentMenuFragment configures both
        // when its interface is initialised.
        mTabsLayout = (TabLayout) hasViews.internalFindViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewpager);
        // The click handler is set only when the layout actually has an edit button.
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentMenuFragment_.this.onEditButtonClick();
                }
            });
        }
        // Runs the no-argument hook after every field is assigned.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the field names, which restoreSavedInstanceState_ must read back unchanged.
        outState.putInt("mIconSize", mIconSize);
        outState.putString("mEndpointTag", mEndpointTag);
        outState.putBoolean("mIsTransfer", mIsTransfer);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // No bundle on first creation, so the fields keep their initial values. A missing key
        // reads as 0, null or false.
        if (savedInstanceState == null) {
            return;
        }
        mIconSize = savedInstanceState.getInt("mIconSize");
        mEndpointTag = savedInstanceState.getString("mEndpointTag");
        mIsTransfer = savedInstanceState.getBoolean("mIsTransfer");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1337 goes to onEditResult, and any other code goes only to the
            // superclass.
            case 1337:
                onEditResult(resultCode, data);
                break;
        }
    }

    @Override
    void notifyDataChanged() {
        // The call is ignored while there is no view, so released widgets are never updated.
        boolean viewIsDestroyed = viewDestroyed_;
        if (viewIsDestroyed) {
            return;
        } else {
            super.notifyDataChanged();
        }
    }

    @Override
    protected void setActiveGroup(final NodeGroup group, final boolean pushToAdapter) {
        boolean viewIsDestroyed = viewDestroyed_;
        if (viewIsDestroyed) {
            return;
        } else {
            super.setActiveGroup(group, pushToAdapter);
        }
    }

    @Override
    public void showBlockingProgress() {
        // An off-main-thread call is posted with zero delay through UiThreadExecutor and runs
        // after this method returns. The qualified super call skips this override, so the check
        // does not repeat.
        boolean isOnUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isOnUiThread) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PaymentMenuFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        boolean isOnUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isOnUiThread) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PaymentMenuFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        // The superclass reads the pager's current page, so it must run on the main thread. Here
        // it is posted when the caller is on another thread.
        boolean isOnUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isOnUiThread) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PaymentMenuFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PaymentMenuFragment> {

        @Override
        public PaymentMenuFragment build() {
            // Creating this subclass rather than the base class keeps the binding and lifecycle
            // handling above. The builder's arguments are attached before the fragment is
            // returned.
            PaymentMenuFragment_ fragment_ = new PaymentMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
