/*
 * Binds the commission screen fragment to its layout and adds the list container to the shared
 * contract-screen fields. Creation installs this instance's notifier around the superclass
 * onCreate so init_ registers it as listener. onCreateView keeps the superclass view or inflates
 * the fixed layout, and onViewCreated fires the notifier so onViewChanged assigns every field and
 * wires the edit click. onDestroyView releases them, and the builder produces configured instances
 * with arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardInfoCommissionsFragment_ extends CardInfoCommissionsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, hence the swap; the old
        // notifier is put back once superclass creation has finished.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up a view in this fragment's content view; returns null when there is no content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Returns null both before onCreateView and after onDestroyView, when contentView_ is
        // unset.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(viewId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // Only when the superclass supplies no view is the fixed layout inflated, unattached,
        // because the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_info_commissions, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the content view and every bound field lets the old hierarchy be collected
        // while the fragment itself may remain.
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        // The container goes too, so any code adding commission views must wait until
        // onViewChanged binds the new one.
        mCommissionListContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound only after the superclass onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        // The commission views are added to the group with id layout_root, so that id must belong
        // to a ViewGroup or this cast throws.
        mCommissionListContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_root));
        // Without an edit button in the layout no listener is set; otherwise each click calls
        // onEditButtonClick.
        if (mEditButton!= null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardInfoCommissionsFragment_ .this.onEditButtonClick();
                }

            });
        }
        // This hook runs after every field, including the commission container, has been assigned.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1337 is the only one forwarded to onEditResult.
        switch (requestCode) {
            case 1337:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CardInfoCommissionsFragment>
    {


        @Override
        public CardInfoCommissionsFragment build() {
            // Building the subclass makes the binding above apply, with the builder's args
            // attached as fragment arguments.
            CardInfoCommissionsFragment_ fragment_ = new CardInfoCommissionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
