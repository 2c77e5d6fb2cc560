/*
 * Binds the views of DepositDepositWhatIfFragment, including the contract header fields declared
 * in its base classes. onCreate registers the fragment with its own OnViewChangedNotifier.
 * onCreateView inflates the what-if layout unless the superclass supplies a view, and
 * onViewCreated fires the notifier. onViewChanged then looks up each widget by id, wires the edit
 * button and calls the parent's no-argument hook. onDestroyView clears every bound reference.
 * onActivityResult routes request code 1337 to onEditResult, and a nested builder creates
 * instances with arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleActionView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleContactBankActionView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositDepositWhatIfFragment_ extends DepositDepositWhatIfFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier; listeners registered during its onCreate are told only about
     * this instance's view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null outside the window between onCreateView and onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier during init_ makes the registration attach here; the previous
        // notifier is restored once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view the lookup returns null rather than throwing, and the guarded listener
        // below is then skipped.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply the root view; the what-if layout is inflated, without
        // attaching it to the container, only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_deposit_deposit_what_if, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The header fields from the base classes are cleared too, so none of the bound fields
        // keeps the destroyed view tree reachable.
        super.onDestroyView();
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mCloseDepositEarlyWidget = null;
        mWithdrawFromDepositWidget = null;
        mProlongDepositWidget = null;
        mGetCashWidget = null;
        mNoAdditionsWidget = null;
        mFailedToPayPendingSumWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the superclass's onViewCreated, so during that call these
        // fields are not yet bound to the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DepositDepositWhatIfFragment_.FragmentBuilder_ builder() {
        return new DepositDepositWhatIfFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups without a cast rely on T being inferred from the field's declared type; a view
        // of another type still fails with ClassCastException here.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        // These widgets are the ones onInitInterfaceFromContractModel shows, hides and captions,
        // so they must be bound before that method runs.
        mCloseDepositEarlyWidget = ((CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_close_early));
        mWithdrawFromDepositWidget = ((CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_withdraw_some_money));
        mProlongDepositWidget = ((CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_prolong_deposit));
        mGetCashWidget = ((CollapsibleContactBankActionView) hasViews.internalFindViewById(R.id.widget_what_if_get_money_after_closing));
        mNoAdditionsWidget = ((CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_see_no_additions));
        mFailedToPayPendingSumWidget = ((CollapsibleActionView) hasViews.internalFindViewById(R.id.widget_what_if_failed_to_add_money_in_time));
        // The edit listener is attached only when the layout contains the button.
        if (mEditButton!= null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DepositDepositWhatIfFragment_.this.onEditButtonClick();
                }

            });
        }
        // The parent's hook runs after all fields and the listener are in place.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first; then only request code 1337 is passed to
        // onEditResult, and any other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1337 :
                onEditResult(resultCode, data);
                break;
            default:
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DepositDepositWhatIfFragment_.FragmentBuilder_, DepositDepositWhatIfFragment>
    {


        @Override
        public DepositDepositWhatIfFragment build() {
            DepositDepositWhatIfFragment_ fragment_ = new DepositDepositWhatIfFragment_();
            // Arguments collected by the builder are attached before the new instance is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
