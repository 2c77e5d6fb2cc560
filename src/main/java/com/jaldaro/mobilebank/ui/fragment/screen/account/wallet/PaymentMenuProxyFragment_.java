/*
 * Extends PaymentMenuProxyFragment to bind its views, keep three fields across recreation and
 * block some view-dependent calls while no view exists. During onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this fragment as the listener, then puts the
 * previous notifier back. onCreateView takes the superclass view or inflates the layout, and
 * onViewCreated fires the notifier, which calls onViewChanged to look up each view and attach the
 * edit-button click handler. viewDestroyed_ is cleared when the view is created and set when it is
 * destroyed, and notifyDataChanged and setActiveGroup do nothing while it is set.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentMenuProxyFragment_
        extends PaymentMenuProxyFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Installed only for the length of onCreate, so the registration in init_ reaches this
     * instance and not whatever notifier was active before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so calls that arrive before onCreateView are ignored; volatile makes a write
     * visible to reads on any thread.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier it displaced, and that notifier is restored
        // after super.onCreate so the swap covers only this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mIconSize, mEndpointTag and mIsTransfer already hold
        // their restored values while the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, and then every lookup
        // returns null instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view wins, and the layout is inflated only when it returns null;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_payment_menu_proxy, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference after the superclass teardown so the dead hierarchy is not
        // kept alive, and raises viewDestroyed_ last.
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
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaymentMenuProxyFragment_.FragmentBuilder_ builder() {
        return new PaymentMenuProxyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any field stays null when its id is missing from the content view, and the casts throw
        // if an id names a view of another type.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        mListView = ((ListView) hasViews.internalFindViewById(R.id.widget_list));
        // The click handler is attached only when the edit button was found, and each click calls
        // onEditButtonClick.
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentMenuProxyFragment_.this.onEditButtonClick();
                }
            });
        }
        // The no-argument hook runs after every field is assigned, so it sees the complete set of
        // bindings.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_, or the values are
        // lost on recreation.
        outState.putInt("mIconSize", mIconSize);
        outState.putString("mEndpointTag", mEndpointTag);
        outState.putBoolean("mIsTransfer", mIsTransfer);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, and the fields then keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        // A missing key reads back as 0, null or false.
        mIconSize = savedInstanceState.getInt("mIconSize");
        mEndpointTag = savedInstanceState.getString("mEndpointTag");
        mIsTransfer = savedInstanceState.getBoolean("mIsTransfer");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs for every request code, but only 1337 is forwarded to onEditResult; other
        // codes are ignored here.
        switch (requestCode) {
            case 1337 : {
                onEditResult(resultCode, data);
                break;
            }
        }
    }

    @Override
    void notifyDataChanged() {
        // Skipped while no view exists, so the superclass is never asked to update views that are
        // gone.
        if (viewDestroyed_) {
            // nothing
        } else {
            super.notifyDataChanged();
        }
    }

    @Override
    protected void setActiveGroup(NodeGroup group, boolean resetHistory) {
        if (viewDestroyed_) {
            // nothing
        } else {
            super.setActiveGroup(group, resetHistory);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PaymentMenuProxyFragment_.FragmentBuilder_, PaymentMenuProxyFragment> {

         // Methods

        @Override
        public PaymentMenuProxyFragment build() {
            // args comes from the FragmentBuilder base and collects whatever the caller set on the
            // builder before build.
            PaymentMenuProxyFragment_ fragment_ = new PaymentMenuProxyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
