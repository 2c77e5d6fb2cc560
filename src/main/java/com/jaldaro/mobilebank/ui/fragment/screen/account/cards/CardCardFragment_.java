/*
 * Subclass of CardCardFragment that connects the card screen layout to code through the
 * AndroidAnnotations view-changed mechanism. onCreate registers the fragment on its own notifier,
 * and onCreateView supplies the content view. onViewCreated then fires the notifier, which calls
 * onViewChanged. That method looks up views by id, stores 25 of them in inherited fields, and
 * attaches click and checked-change listeners that forward to handler methods of the parent class.
 * onDestroyView drops the content view and every bound field, so all references stay tied to the
 * current view hierarchy. The nested builder creates this subclass with a prepared argument
 * bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Only this subclass binds the views and listeners, so instances should come from builder() rather
 * than from the parent class directly.
 */
public final class CardCardFragment_
        extends CardCardFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that collects listeners registered while it is installed as the
     * current one during onCreate, so notifyViewChanged reaches this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before creation and after onDestroyView,
     * and in those windows internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the static current notifier and keeps the previous
        // one, so the registration in init_ and any made during super.onCreate attach to this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so registrations made by other components after this
        // point don't land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) 
    {
        // The cast to T is unchecked, so a wrong id/type pairing fails with ClassCastException at
        // the caller's assignment, not here.
        return (contentView_ == null)?((T) null):((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // The parent's view takes precedence; the layout below is inflated only when super returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and all bound views after super has run means a fragment kept without
        // its view holds no reference to the destroyed hierarchy, and later lookups return null
        // until the next onCreateView.
        contentView_ = null;
        mCardInfoBody = null;
        mCardInfoTotalCaption = null;
        mTopUpMethodsContainer = null;
        mTotalAvailableText = null;
        mCreditFundsText = null;
        mOwnFundsText = null;
        mHoldsText = null;
        mMandatoryPaymentDateText = null;
        mMandatoryPaymentAmountText = null;
        mMandatoryPaymentRemainingDaysText = null;
        mMandatoryPaymentDetails = null;
        mMandatoryPaymentNotRequiredText = null;
        mPaymentNextArrowImage = null;
        mActiveGraceDetails = null;
        mInactiveGraceDetails = null;
        mGracePaymentDateText = null;
        mGracePaymentAmountText = null;
        mGracePaymentRemainingDaysText = null;
        mCardBlockedMessage = null;
        mDebtOverdueMessage = null;
        mCardBlockedSubmessage = null;
        mOverdueMessageText = null;
        mSwitchContainer = null;
        mSpendingSwitch = null;
        mSwitchReplacer = null;
    }

    private void init_(Bundle savedInstanceState) 
    {
        // This registers on whichever notifier is current, so it relies on onCreate having swapped
        // in this fragment's notifier first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the parent's own view setup has run before
        // onViewChanged binds fields and listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() 
    {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) 
    {
        // Each lookup goes through internalFindViewById on the passed HasViews, which here is this
        // fragment; an id absent from the layout leaves the field null instead of throwing.
        mCardInfoBody = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_card_info_body));
        mCardInfoTotalCaption = ((TextView) hasViews.internalFindViewById(R.id.label_card_info_total_caption));
        mTopUpMethodsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_top_up_methods_container));
        mTotalAvailableText = ((TextView) hasViews.internalFindViewById(R.id.label_total_available));
        mCreditFundsText = ((TextView) hasViews.internalFindViewById(R.id.label_credit_funds));
        mOwnFundsText = ((TextView) hasViews.internalFindViewById(R.id.label_own_funds));
        mHoldsText = ((TextView) hasViews.internalFindViewById(R.id.label_blocked));
        mMandatoryPaymentDateText = ((TextView) hasViews.internalFindViewById(R.id.label_mandatory_payment_date));
        mMandatoryPaymentAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_mandatory_payment_amount));
        mMandatoryPaymentRemainingDaysText = ((TextView) hasViews.internalFindViewById(R.id.label_mandatory_payment_remaining_time));
        mMandatoryPaymentDetails = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_mandatory_payment_required));
        mMandatoryPaymentNotRequiredText = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_mandatory_payment_not_required));
        // There is no explicit cast here: the field's declared type fixes T. The same applies to
        // mSwitchContainer and mSwitchReplacer.
        mPaymentNextArrowImage = hasViews.internalFindViewById(R.id.image_payment_next_arrow);
        mActiveGraceDetails = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_active_grace_info));
        mInactiveGraceDetails = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_inactive_grace_info));
        mGracePaymentDateText = ((TextView) hasViews.internalFindViewById(R.id.label_grace_end_date));
        mGracePaymentAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_grace_required_payment));
        mGracePaymentRemainingDaysText = ((TextView) hasViews.internalFindViewById(R.id.label_grace_remaining_time));
        mCardBlockedMessage = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_blocked_message));
        mDebtOverdueMessage = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_overdue_message));
        mCardBlockedSubmessage = ((TextView) hasViews.internalFindViewById(R.id.label_card_blocked_submessage));
        mOverdueMessageText = ((TextView) hasViews.internalFindViewById(R.id.label_overdue_message));
        mSwitchContainer = hasViews.internalFindViewById(R.id.layout_spending_switch_container);
        mSpendingSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.widget_spending_switch));
        mSwitchReplacer = hasViews.internalFindViewById(R.id.progress_switch_replacer);
        // These views are needed only to attach listeners, so they stay local and need no clearing
        // in onDestroyView.
        View view_button_show_spending_block_info = hasViews.internalFindViewById(R.id.button_show_spending_block_info);
        View view_label_action_last_transactions = hasViews.internalFindViewById(R.id.label_action_last_transactions);
        View view_card_info_header = hasViews.internalFindViewById(R.id.layout_card_info_header);
        View view_button_pay_with_app_overdue = hasViews.internalFindViewById(R.id.button_pay_with_app_overdue);
        View view_layout_what_if_container = hasViews.internalFindViewById(R.id.layout_what_if_container);
        View view_layout_autopayment_item_container = hasViews.internalFindViewById(R.id.layout_autopayment_item_container);
        View view_button_add_funds = hasViews.internalFindViewById(R.id.button_add_funds);
        View view_button_transfer_or_payment = hasViews.internalFindViewById(R.id.button_transfer_or_payment);
        // Each listener is attached only when its view exists, so a layout lacking one of these
        // ids simply gets no handler.
        if (view_card_info_header!= null) {
            view_card_info_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onCardInfoHeaderClick(view);
                }
            }
            );
        }
        if (view_button_pay_with_app_overdue!= null) {
            view_button_pay_with_app_overdue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onCardPayOverdueClick(view);
                }
            }
            );
        }
        if (view_button_show_spending_block_info!= null) {
            view_button_show_spending_block_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onShowSpendingBlockInfoClick(view);
                }
            }
            );
        }
        if (view_label_action_last_transactions!= null) {
            view_label_action_last_transactions.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onShowLastTransactionsClick(view);
                }
            }
            );
        }
        // The mandatory payment block and the active grace block share one handler, which receives
        // the clicked view as its argument.
        if (mMandatoryPaymentDetails!= null) {
            mMandatoryPaymentDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onGraceOrMandatoryPaymentDetailsClick(view);
                }
            }
            );
        }
        if (mActiveGraceDetails!= null) {
            mActiveGraceDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onGraceOrMandatoryPaymentDetailsClick(view);
                }
            }
            );
        }
        if (view_layout_what_if_container!= null) {
            view_layout_what_if_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onWhatIfClick(view);
                }
            }
            );
        }
        if (view_layout_autopayment_item_container!= null) {
            view_layout_autopayment_item_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onAutorepaymentClick(view);
                }
            }
            );
        }
        if (view_button_add_funds!= null) {
            view_button_add_funds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onAddFundsClick(view);
                }
            }
            );
        }
        if (view_button_transfer_or_payment!= null) {
            view_button_transfer_or_payment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardCardFragment_.this.onTransferOrPaymentClick(view);
                }
            }
            );
        }
        // Forwards both the button and its new checked state; checked-state changes made from code
        // through setChecked also reach this listener.
        if (mSpendingSwitch!= null) {
            mSpendingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    CardCardFragment_.this.onSpendingSwitchStateChange(compoundButton, b);
                }
            }
            );
        }
        // Runs the parameterless onViewChanged hook last, once every field and listener is in
        // place.
        onViewChanged();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CardCardFragment>
    {


        @Override
        public CardCardFragment build() {
            // Instantiates this subclass, not CardCardFragment, so the view binding runs; args is
            // the bundle collected by the FragmentBuilder base.
            CardCardFragment fragment_ = new CardCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
