/*
 * Concrete LoanInfoCardFragment subclass that inflates the card layout, binds the inherited view
 * fields and wires the edit button through AndroidAnnotations' OnViewChangedNotifier. onCreate
 * registers this fragment with its own notifier while it is the current one. onCreateView keeps
 * the root view, and onViewCreated fires the notifier so onViewChanged looks each view up by id in
 * that root. onDestroyView clears every bound field. FragmentBuilder_ creates instances with
 * arguments, and onActivityResult passes request code 1337 to onEditResult.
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

public final class LoanInfoCardFragment_
    extends LoanInfoCardFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listener registered in init_, and is told in onViewCreated that the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only from here until the previous one is put back after
        // super.onCreate, so init_ and anything registered during super.onCreate attach to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's target type. It gives null while there is no root view.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes priority. Only when it is null is the card
        // layout inflated, unattached, into the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_info_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields are cleared after super.onDestroyView so the fragment holds no old views.
        // onViewChanged fills them again on the next view creation.
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mCardNumberText = null;
        mCardStateText = null;
        mValidThroughText = null;
        mRemainingFundsText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which during onCreate is this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated makes onViewChanged run only once the root view is
        // stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoanInfoCardFragment_.FragmentBuilder_ builder() {
        return new LoanInfoCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the root. Only the edit button gets a listener,
        // and only if it was found.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        mCardNumberText = ((TextView) hasViews.internalFindViewById(R.id.label_repayment_card_number));
        mCardStateText = ((TextView) hasViews.internalFindViewById(R.id.label_repayment_card_state));
        mValidThroughText = ((TextView) hasViews.internalFindViewById(R.id.label_valid_through));
        mRemainingFundsText = ((TextView) hasViews.internalFindViewById(R.id.label_card_available_funds));
        if (mEditButton!= null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanInfoCardFragment_.this.onEditButtonClick();
                }
            });
        }
        // Runs the inherited no-argument onViewChanged after the fields and the listener are set.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles every result first. Code 1337 is also passed to onEditResult.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1337:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the inherited args Bundle and gives it to a new LoanInfoCardFragment_ in build, so
     * callers get the bound subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LoanInfoCardFragment_.FragmentBuilder_, LoanInfoCardFragment>
    {


        @Override
        public LoanInfoCardFragment build() {
            LoanInfoCardFragment_ fragment_ = new LoanInfoCardFragment_();
            // The arguments are set before attachment, so onInitInterface can read the card extra
            // from them.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
