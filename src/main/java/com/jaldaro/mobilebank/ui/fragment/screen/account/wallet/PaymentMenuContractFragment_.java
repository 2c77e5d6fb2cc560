/*
 * Wraps the payment-contract screen fragment so it can be used without extra setup. In onCreate it
 * obtains the start-operation presenter and restores three saved fields. It takes its view from
 * the superclass or inflates its own layout, then binds the screen's widgets and the edit-button
 * click once onViewCreated runs. A destroyed-view flag, set by the view lifecycle, drops list
 * updates that arrive while no view exists. Three presenter-facing calls are moved onto the main
 * thread, and a nested builder creates instances with arguments.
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

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentMenuContractFragment_ extends PaymentMenuContractFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Root view returned from onCreateView. internalFindViewById searches only this view, so every
     * lookup returns null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * True until onCreateView runs and true again after onDestroyView. It is volatile, so a check
     * made on any thread sees the latest lifecycle write.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier current, so the listener registration inside init_
        // lands on it. init_ runs before super.onCreate, so the presenter and the restored fields
        // are already set when the superclass's onCreate runs. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The field is read once into a local, so the null check and the lookup use the same view.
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
        // The layout is inflated only when the superclass supplies no view. attachToRoot is false
        // because the fragment's container attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_payment_menu_contract, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view and every bound widget, so the destroyed hierarchy is not kept alive.
        // Later lookups then return null until a new view is created.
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
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on the listeners registered with this notifier, which includes
        // this fragment. Widgets are therefore bound only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the inflated layout lacks that id.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mListView = (ListView) hasViews.internalFindViewById(R.id.widget_list);
        mSearchWidget = (DelayedSearchView) hasViews.internalFindViewById(R.id.layout_search_widget);
        // The click handler is attached only when the layout contains an edit button.
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentMenuContractFragment_.this.onEditButtonClick();
                }
            });
        }
        // The no-argument hook runs only after every widget field has been assigned.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putInt("mIconSize", mIconSize);
        outState.putString("mEndpointTag", mEndpointTag);
        outState.putBoolean("mIsTransfer", mIsTransfer);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, and the fields then keep their initial values.
        // When a key is missing, Bundle returns 0, null or false.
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
            // Only request code 1337 is passed to onEditResult. Any other code reaches only the
            // superclass handler.
            case 1337:
                onEditResult(resultCode, data);
                break;
        }
    }

    @Override
    void notifyDataChanged() {
        // Updates that arrive while no view exists are dropped rather than applied to released
        // widgets.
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
    public void startOperationScreen(final OperationModel operationModel) {
        // When called off the main thread, the call is posted through UiThreadExecutor with an
        // empty id and zero delay. It runs later on the main thread, after this method has already
        // returned. The qualified super call reaches the superclass method and not this override,
        // which avoids re-entering the thread check.
        boolean isOnUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isOnUiThread) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PaymentMenuContractFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }

    @Override
    public void showBlockingProgress() {
        boolean isOnUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isOnUiThread) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PaymentMenuContractFragment_.super.showBlockingProgress();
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
                    PaymentMenuContractFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PaymentMenuContractFragment> {

        @Override
        public PaymentMenuContractFragment build() {
            // The builder creates this subclass, so the lifecycle hooks above are active, and
            // attaches the arguments collected by the builder.
            PaymentMenuContractFragment_ fragment_ = new PaymentMenuContractFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
