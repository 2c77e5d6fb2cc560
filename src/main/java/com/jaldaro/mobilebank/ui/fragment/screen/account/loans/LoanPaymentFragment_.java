/*
 * Extends LoanPaymentFragment to supply its view and wire that view up through the
 * AndroidAnnotations binding API. onCreate registers the fragment with its own
 * OnViewChangedNotifier, and onCreateView keeps the root view in contentView_. onViewCreated then
 * fires the notifier, which calls onViewChanged, where the parent's view fields are looked up by
 * id and click listeners are attached that forward to the parent's handler methods. onDestroyView
 * clears those fields again, so they hold views only between onViewCreated and onDestroyView.
 * Instances come from builder(), whose build() returns this subclass with the collected arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.GridIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view lookups and click listeners below run only for instances of this class, not for a plain
 * LoanPaymentFragment.
 */
@Deprecated
public final class LoanPaymentFragment_ extends LoanPaymentFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view of the layout and the only place internalFindViewById searches; it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier in
     * onCreate are the ones called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced, so the registration in init_ and any made during super.onCreate attach to this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so registrations made outside this call
        // go to their own notifier again.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when the view is not created yet or is already
        // destroyed; onViewChanged guards each listener with a null check for this reason.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent's onCreateView wins, and only a null result falls back to
        // inflating the layout below; attachToRoot is false because the fragment manager adds the
        // returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_payment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulls each bound field after the parent's teardown, so the fragment keeps no references
        // to the discarded view hierarchy while it lives on without a view; the next onViewChanged
        // binds them to the new views.
        super.onDestroyView();
        contentView_ = null;
        mClosedByBankLabel = null;
        mActiveLoanDetails = null;
        mRemainingMoneyMainDisplayContainer = null;
        mTransferToWalletButton = null;
        mWithdrawOptionsHeader = null;
        mWithdrawAtAtmWidget = null;
        mSuperRateMessageLayout = null;
        mOverdueMessageLayout = null;
        mNormalPaymentControlsLayout = null;
        mAutorepaymentStateText = null;
        mAutorepaymentDetailsText = null;
        mOverdueHeaderText = null;
        mOverdueMessageText = null;
        mPaymentTitleText = null;
        mNextPaymentDateText = null;
        mNextPaymentDateStateText = null;
        mNextPaymentAmountText = null;
        mPaymentRightArrowImage = null;
        mPaymentContainerView = null;
        mRemainingMoneyText = null;
        mDaysTillPaymentText = null;
        mPaymentsGridIndicator = null;
        mAutorepaymentWidget = null;
        mTopUpMethodsContainer = null;
        mPaymentOptionsHeader = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate sets to
        // onViewChangedNotifier_ just before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent has handled the view; contentView_ is already set by
        // onCreateView, so the lookups in onViewChanged find their views, with this fragment
        // acting as its own HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a new builder on each call; arguments put on it become the fragment's arguments in
     * build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If a view with one of these ids has a different class, the cast throws
        // ClassCastException here.
        mClosedByBankLabel = (TextView) hasViews.internalFindViewById(R.id.label_closed_by_bank_message);
        mActiveLoanDetails = hasViews.internalFindViewById(R.id.layout_active_loan_payment_details);
        mRemainingMoneyMainDisplayContainer = hasViews.internalFindViewById(R.id.layout_remaining_money_main_display);
        mTransferToWalletButton = (Button) hasViews.internalFindViewById(R.id.button_transfer_to_wallet);
        mWithdrawOptionsHeader = (TextView) hasViews.internalFindViewById(R.id.label_withdraw_options_title);
        mWithdrawAtAtmWidget = hasViews.internalFindViewById(R.id.widget_action_withdraw_atm);
        mSuperRateMessageLayout = hasViews.internalFindViewById(R.id.label_superrate_message);
        mOverdueMessageLayout = hasViews.internalFindViewById(R.id.layout_overdue_message);
        mNormalPaymentControlsLayout = hasViews.internalFindViewById(R.id.layout_normal_payment_controls);
        mAutorepaymentStateText = (TextView) hasViews.internalFindViewById(R.id.label_autorepayment_state);
        mAutorepaymentDetailsText = (TextView) hasViews.internalFindViewById(R.id.label_autorepayment_details);
        mOverdueHeaderText = (TextView) hasViews.internalFindViewById(R.id.label_overdue_header);
        mOverdueMessageText = (TextView) hasViews.internalFindViewById(R.id.label_overdue_message);
        mPaymentTitleText = (TextView) hasViews.internalFindViewById(R.id.label_title_payment);
        mNextPaymentDateText = (TextView) hasViews.internalFindViewById(R.id.label_next_payment_date);
        mNextPaymentDateStateText = (TextView) hasViews.internalFindViewById(R.id.label_next_payment_date_state);
        mNextPaymentAmountText = (TextView) hasViews.internalFindViewById(R.id.label_next_payment_amount);
        mPaymentRightArrowImage = (ImageView) hasViews.internalFindViewById(R.id.item_icon_next_indicator);
        mPaymentContainerView = hasViews.internalFindViewById(R.id.layout_action_current_payment);
        mRemainingMoneyText = (TextView) hasViews.internalFindViewById(R.id.label_remaining_money_amount);
        mDaysTillPaymentText = (TextView) hasViews.internalFindViewById(R.id.label_days_till_payment);
        mPaymentsGridIndicator = (GridIndicator) hasViews.internalFindViewById(R.id.widget_payments_grid);
        mAutorepaymentWidget = (CommentedClickableItemView) hasViews.internalFindViewById(R.id.widget_autorepayment);
        mTopUpMethodsContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_top_up_methods_container);
        mPaymentOptionsHeader = (ViewGroup) hasViews.internalFindViewById(R.id.layout_payment_options_header);
        // These three views get click listeners but are kept only as locals, not as fields.
        View view_what_if_container = hasViews.internalFindViewById(R.id.layout_what_if_container);
        View view_button_pay_with_app_normal = hasViews.internalFindViewById(R.id.button_pay_with_app_normal);
        View view_button_pay_with_app_overdue = hasViews.internalFindViewById(R.id.button_pay_with_app_overdue);
        // Each listener is attached only when its view exists in the inflated layout; a missing id
        // leaves the field null and its handler unreachable.
        if (mWithdrawAtAtmWidget != null) {
            mWithdrawAtAtmWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onSelectWithdrawAtmClick(view);
                }
            });
        }
        if (mSuperRateMessageLayout != null) {
            mSuperRateMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onSuperRateClick(view);
                }
            });
        }
        if (mPaymentsGridIndicator != null) {
            mPaymentsGridIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onPaymentGridClick(view);
                }
            });
        }
        // The overdue message and the current-payment container share onPaymentGridClick with the
        // grid, so a tap on any of the three reaches the same handler, which receives the tapped
        // view.
        if (mOverdueMessageLayout != null) {
            mOverdueMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onPaymentGridClick(view);
                }
            });
        }
        if (mPaymentContainerView != null) {
            mPaymentContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onPaymentGridClick(view);
                }
            });
        }
        if (view_what_if_container != null) {
            view_what_if_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onWhatIfClick(view);
                }
            });
        }
        if (mAutorepaymentWidget != null) {
            mAutorepaymentWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onAutorepaymentClick(view);
                }
            });
        }
        if (mTransferToWalletButton != null) {
            mTransferToWalletButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onTransferToWalletClick(view);
                }
            });
        }
        if (view_button_pay_with_app_normal != null) {
            view_button_pay_with_app_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onPayWithAppClick(view);
                }
            });
        }
        // The overdue pay button has its own handler, onPayWithAppOverdue, unlike the normal pay
        // button above.
        if (view_button_pay_with_app_overdue != null) {
            view_button_pay_with_app_overdue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanPaymentFragment_.this.onPayWithAppOverdue(view);
                }
            });
        }
        // Called last, after every field and listener is bound, so code in the no-argument
        // onViewChanged can use them.
        onViewChanged();
    }

    /**
     * Typed to LoanPaymentFragment so callers see the parent type, while build() produces this
     * subclass.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanPaymentFragment> {

        @Override
        public LoanPaymentFragment build() {
            LoanPaymentFragment_ fragment_ = new LoanPaymentFragment_();
            // args holds whatever was added to the builder, and setting it here makes it available
            // through getArguments() once the fragment is created.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
