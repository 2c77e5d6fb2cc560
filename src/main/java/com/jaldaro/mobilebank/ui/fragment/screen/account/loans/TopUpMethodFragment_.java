/*
 * Extends TopUpMethodFragment to bind its header, name, edit, progress, state, description and
 * requisites views after the view is created. It routes edit-button clicks and certain activity
 * results back to the parent's handlers. It follows the same notifier sequence as the other
 * fragment: swap the notifier in onCreate, register in init_, restore it, then fire it from
 * onViewCreated, which calls onViewChanged. Instances come from the static builder, which copies
 * its arguments onto a new fragment.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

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

public final class TopUpMethodFragment_
    extends TopUpMethodFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration target this fragment's own notifier. Restoring it
        // afterwards keeps other fragments' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback layout is inflated only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_top_up_method, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Every bound view field is cleared with the root view, so none outlive the destroyed
        // hierarchy.
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mRequisitesContainer = null;
        mDescriptionText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopUpMethodFragment_.FragmentBuilder_ builder() {
        return new TopUpMethodFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when its id is absent from the layout; the casts assume the ids map
        // to TextView and ViewGroup.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mRequisitesContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_requisites_container);
        mDescriptionText = (TextView) hasViews.internalFindViewById(R.id.label_description);
        {
            View view = mEditButton;
            // The click listener is attached only if the edit button exists in the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TopUpMethodFragment_.this.onEditButtonClick();

                    }

                });

            }

        }

        // The parent's hook runs only after all fields above are assigned.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parent sees every result first. Only request code 1337 is forwarded to onEditResult,
        // and other codes are ignored here.
        switch (requestCode) {
            case 1337 :
                onEditResult(resultCode, data);

        }
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike the loans root fragment, no presenter is fetched here; init_ only registers for
        // view binding.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TopUpMethodFragment_.FragmentBuilder_, TopUpMethodFragment>
    {

        @Override
        public TopUpMethodFragment build() {
            TopUpMethodFragment_ fragment_ = new TopUpMethodFragment_();
            // The builder's collected arguments become the new fragment's arguments before it is
            // returned under the parent type.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
