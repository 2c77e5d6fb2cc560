/*
 * Concrete InsuranceFragment subclass that inflates the insurance layout, binds the inherited view
 * fields and wires click listeners through AndroidAnnotations' OnViewChangedNotifier. onCreate
 * registers this fragment with its own notifier, and onCreateView keeps the root view.
 * onViewCreated then fires the notifier, so onViewChanged looks each view up by id in that root,
 * stores it and attaches listeners. onDestroyView clears every bound field. FragmentBuilder_
 * creates instances with an arguments Bundle, and onActivityResult passes request code 1337 to
 * onEditResult.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionListView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceFragment_
    extends InsuranceFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered while this fragment is created, and is told in onViewCreated
     * that the views now exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, and in both
     * cases internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one, so the registration in
        // init_ attaches to it. The returned previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs while this notifier is still current, so registrations made during
        // it also land here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to. It gives null when there is no
        // root view.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes priority. Only when it is null is the
        // insurance layout inflated, with attachToRoot false so the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_info_insurance, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields after super.onDestroyView drops references to the old hierarchy
        // while the fragment lives on. onViewChanged fills them again when a new view is created.
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mProgramNameText = null;
        mPeriodStartText = null;
        mPeriodEndWidget = null;
        mMonthlyFeeText = null;
        mCoverageText = null;
        mInsuranceCasesList = null;
        mInsurancePhoneNumberLabel = null;
        mPhoneNumberLabel = null;
        mForeignPhoneNumberLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this fragment's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means onViewChanged runs once the content view is
        // stored and findable.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments, for example a Bundle from
     * InsuranceFragment.newExtras.
     */
    public static InsuranceFragment_.FragmentBuilder_ builder() {
        return new InsuranceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the current root. Listeners below are
        // attached only to views that were found.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        mProgramNameText = ((TextView) hasViews.internalFindViewById(R.id.label_program_name));
        mPeriodStartText = ((TextView) hasViews.internalFindViewById(R.id.label_period_start));
        mPeriodEndWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_period_end));
        mMonthlyFeeText = ((TextView) hasViews.internalFindViewById(R.id.label_monthly_fee));
        mCoverageText = ((TextView) hasViews.internalFindViewById(R.id.label_coverage));
        mInsuranceCasesList = ((CaptionListView) hasViews.internalFindViewById(R.id.widget_insurance_cases));
        mInsurancePhoneNumberLabel = ((TextView) hasViews.internalFindViewById(R.id.label_insurance_phone_number));
        mPhoneNumberLabel = ((TextView) hasViews.internalFindViewById(R.id.label_phone_number));
        mForeignPhoneNumberLabel = ((TextView) hasViews.internalFindViewById(R.id.label_foreign_phone_number));
        // These click targets are not kept as fields. They are looked up only to attach listeners.
        View view_share_reminder = hasViews.internalFindViewById(R.id.button_share_reminder);
        View view_layout_action_insurance_phone_call = hasViews.internalFindViewById(R.id.layout_action_insurance_phone_call);
        View view_layout_action_phone_call = hasViews.internalFindViewById(R.id.layout_action_phone_call);
        View view_layout_action_foreign_phone_call = hasViews.internalFindViewById(R.id.layout_action_foreign_phone_call);
        View view_layout_action_show_insurance_remainder = hasViews.internalFindViewById(R.id.layout_action_show_insurance_remainder);
        // The edit button routes to onEditButtonClick. Each other target passes its clicked view
        // to the matching InsuranceFragment action.
        if (mEditButton!= null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceFragment_.this.onEditButtonClick();
                }
            });
        }
        if (view_share_reminder!= null) {
            view_share_reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceFragment_.this.onShareInsuranceClicked(view);
                }
            });
        }
        if (view_layout_action_insurance_phone_call!= null) {
            view_layout_action_insurance_phone_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceFragment_.this.onClickSectionInsurancePhoneCall(view);
                }
            });
        }
        if (view_layout_action_phone_call!= null) {
            view_layout_action_phone_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceFragment_.this.onClickSectionPhoneCall(view);
                }
            });
        }
        if (view_layout_action_foreign_phone_call!= null) {
            view_layout_action_foreign_phone_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceFragment_.this.onClickSectionForeignPhoneCall(view);
                }
            });
        }
        if (view_layout_action_show_insurance_remainder!= null) {
            view_layout_action_show_insurance_remainder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceFragment_.this.onShowInsuranceReminderClick(view);
                }
            });
        }
        // Runs the inherited no-argument onViewChanged after every field and listener is in place.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first. Code 1337 is also passed to onEditResult, and other
        // codes get no extra handling here.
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
     * Collects arguments in the inherited args Bundle. build hands them to a new
     * InsuranceFragment_, so callers get the bound subclass even though the return type is
     * InsuranceFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<InsuranceFragment_.FragmentBuilder_, InsuranceFragment>
    {


        @Override
        public InsuranceFragment build() {
            InsuranceFragment_ fragment_ = new InsuranceFragment_();
            // The arguments are set before the fragment is attached, so onInitInterface can read
            // the insurance extra from them.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
