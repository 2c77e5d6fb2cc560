/*
 * Extends LoanPaymentScheduleDetailFragment to supply its layout and bind its views through the
 * AndroidAnnotations notifier, following the same order of calls as LoanPaymentFragment_:
 * registration in onCreate, root view kept in onCreateView, lookups in onViewChanged fired from
 * onViewCreated, and fields cleared in onDestroyView. It binds the header fields declared higher
 * in the class chain as well as this screen's debt, interest and fee widgets. It also wires the
 * edit button to onEditButtonClick and routes activity results with request code 1337 to
 * onEditResult. builder() yields instances of this subclass.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanPaymentScheduleDetailFragment_ extends LoanPaymentScheduleDetailFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view searched by internalFindViewById; null outside the span between onCreateView and
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier around init_ and super.onCreate so registrations land
        // on it, then restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This screen's layout is inflated only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_payment_schedule_sum_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Also clears the inherited header fields, which onViewChanged assigns as well, so none of
        // the old views stay referenced.
        super.onDestroyView();
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mDebtText = null;
        mInterestText = null;
        mOverdueDebtText = null;
        mOverdueInterestText = null;
        mFeesContainer = null;
        mOverdueFeesContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The first seven lookups fill fields declared higher in the class chain, not in
        // LoanPaymentScheduleDetailFragment; the rest fill that class's own widgets.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mDebtText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_debt);
        mInterestText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_interest);
        mOverdueDebtText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_overdue_debt);
        mOverdueInterestText = (CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_overdue_interest);
        mFeesContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_fees_container);
        mOverdueFeesContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_overdue_fees_container);
        // The edit handler takes no view argument, so the clicked view is not passed on.
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentScheduleDetailFragment_.this.onEditButtonClick();
                }
            });
        }
        // Runs after all lookups so that the no-argument hook sees bound fields.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every request code, and only 1337 is also passed to onEditResult, with
        // resultCode and data unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1337:
                onEditResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanPaymentScheduleDetailFragment> {

        @Override
        public LoanPaymentScheduleDetailFragment build() {
            // Returns this subclass typed as the parent, carrying the builder's arguments.
            LoanPaymentScheduleDetailFragment_ fragment_ = new LoanPaymentScheduleDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
