/*
 * Subclass that finds the withdraw screen's views and assigns them to the inherited fields. In
 * onCreate it briefly installs its own OnViewChangedNotifier, so init_ registers this fragment
 * with that notifier and not a shared one. onViewCreated then fires the notifier, which calls
 * onViewChanged. That method looks up every view by id inside contentView_, attaches the edit
 * click handler and calls the base onViewChanged(). onDestroyView clears contentView_ and every
 * inherited view field, and builder() creates this subclass with the arguments it has collected.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.BarcodeSectionView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Instances should come from builder(), so the view wiring below is always present.
 */
public final class LoanPaymentWithdrawAtmFragment_ extends LoanPaymentWithdrawAtmFragment
    implements HasViews, OnViewChangedListener {

    /**
     * The root view returned from onCreateView; lookups read it, and it is cleared in
     * onDestroyView.
     */
    private View contentView_;

    /**
     * Per-instance notifier; it is current only during onCreate, so registration goes to this
     * fragment alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced. That one is restored after
        // super.onCreate, so registrations made by other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup outside the
        // view's lifetime yields null.
        return (contentView_==null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the fallback layout is inflated only when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_preclosed_withdraw_atm, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared only after super.onDestroyView, so the base class still sees its
        // views during its own teardown.
        super.onDestroyView();
        // Dropping the references stops the fragment from holding on to a destroyed view hierarchy
        // while it stays alive.
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mBarcodeView = null;
        mContractNumberText = null;
        mAvailableMoneyText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after super.onViewCreated, so the view fields are still unassigned
        // while the base onViewCreated runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. A cast throws ClassCastException if
        // the id belongs to a different view type.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mBarcodeView = (BarcodeSectionView) hasViews.internalFindViewById(R.id.widget_barcode_view);
        mContractNumberText = (TextView) hasViews.internalFindViewById(R.id.label_contract_number);
        mAvailableMoneyText = (TextView) hasViews.internalFindViewById(R.id.text_remaining_money);
        // The null check lets layouts without button_edit skip the click handler.
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditButtonClick();
                }
            });
        }
        // The base onViewChanged() runs only after every field above is assigned, so it can use
        // all of them.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1337 is routed to onEditResult; every other code stops at the
        // superclass handling.
        switch (requestCode) {
            case 1337:
            onEditResult(resultCode, data);
            break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanPaymentWithdrawAtmFragment> {

        @Override
        public LoanPaymentWithdrawAtmFragment build() {
            // build() creates this subclass, not the base class, so the fragment gets the view
            // wiring above together with the collected arguments.
            LoanPaymentWithdrawAtmFragment_ fragment_ = new LoanPaymentWithdrawAtmFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
