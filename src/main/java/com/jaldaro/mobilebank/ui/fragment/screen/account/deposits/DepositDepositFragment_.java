/*
 * Binds the views of DepositDepositFragment and forwards their clicks to it. onCreate registers
 * this fragment with its own OnViewChangedNotifier. onCreateView keeps or inflates the root view.
 * onViewCreated fires the notifier, and onViewChanged then fills every view field by id, attaches
 * three click listeners and calls the parent's no-argument onViewChanged hook. Lookups go through
 * internalFindViewById, which reads contentView_, so they only find views between onCreateView and
 * onDestroyView. onDestroyView clears contentView_ and every bound field, and the nested builder
 * creates instances that carry an argument bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedCaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets the notifier look views up through this fragment, and OnViewChangedListener is how
 * the notifier hands control back to onViewChanged once the view exists.
 */
public final class DepositDepositFragment_ extends DepositDepositFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each fragment instance owns its notifier, so listeners registered during this instance's
     * onCreate are notified only for this instance's view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, which
     * makes every lookup in internalFindViewById return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // one it replaced, so the registration inside init_ lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while this notifier is current; calling it after the restore below would
        // register the fragment with whatever notifier was current before.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps objects created later from registering with
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root view yields null instead of an exception, so a lookup made with no view
        // leaves the field null and the null checks below skip attaching listeners.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // The cast is unchecked here; a view of the wrong type only fails with ClassCastException
        // at the caller's cast or assignment.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply the root view, and the layout below is
        // inflated only when it returns null; attachToRoot is false because the fragment manager
        // adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_deposit_deposit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after super drops every reference into the destroyed view tree while
        // the fragment object itself may live on; the next onViewCreated fills them again.
        super.onDestroyView();
        contentView_ = null;
        mCancelledMessageContainer = null;
        mRequiredAmountNotPaidLabel = null;
        mReturnAmountLabel = null;
        mPendingMessageContainer = null;
        mPendingMessageLabel = null;
        mDepositInfoLayout = null;
        mDepositInfoTotalCaptionLabel = null;
        mDepositInfoTotalLabel = null;
        mDepositInfoBodyContainer = null;
        mInitialPaymentLabel = null;
        mAdditionsLabel = null;
        mAdditionsContainer = null;
        mWithdrawalsLabel = null;
        mWithdrawalsContainer = null;
        mCapitalizedInterestLabel = null;
        mCapitalizedInterestContainer = null;
        mDepositBreakdownLayout = null;
        mDepositBreakdownInfoHeaderContainer = null;
        mDepositWillBeAvailableCaptionLabel = null;
        mDepositWillBeAvailableLabel = null;
        mBreakdownDiagramContainer = null;
        mDepositBreakdownBodyContainer = null;
        mBreakdownInitialPaymentLabel = null;
        mBreakdownInitialPaymentDiagramContainer = null;
        mBreakdownAdditionsContainer = null;
        mBreakdownAdditionsLabel = null;
        mBreakdownAdditionsDiagramContainer = null;
        mBreakdownWithdrawalsContainer = null;
        mBreakdownWithdrawalsLabel = null;
        mBreakdownCapitalizedInterestContainer = null;
        mBreakdownCapitalizedInterestLabel = null;
        mBreakdownCapitalizedInterestDiagramContainer = null;
        mBreakdownAccruedInterestContainer = null;
        mBreakdownAccruedInterestLabel = null;
        mBreakdownAccruedInterestDiagramContainer = null;
        mBreakdownAccruedInterestCommentLabel = null;
        mBreakdownPrematureReturnContainer = null;
        mBreakdownReturnInterest = null;
        mNextInterestPaymentWidget = null;
        mInterestRatesContainer = null;
        mInterestRatesOverallContainer = null;
        mClosingDateWidget = null;
        mDepositLengthWidget = null;
        mPrematureClosingDetailsWidget = null;
        mMinimalDepositAmountWidget = null;
        mNewDepositButton = null;
        mAddFundsButton = null;
        mPaymentNotAvailableMessageContainer = null;
        mPaymentNotAvailableMessageLabel = null;
        mWhatIfContainer = null;
        mTopUpOverallContainer = null;
        mTopUpMethodsContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has set to this instance's
        // own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass's onViewCreated runs before the notifier fires, so during that call the
        // bound fields have not yet been assigned from the new view.
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews source, so every lookup goes
        // through internalFindViewById against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; the builder's build returns an
     * instance of this subclass, so the view binding above is in place.
     */
    public static DepositDepositFragment_.FragmentBuilder_ builder() {
        return new DepositDepositFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the inflated layout, and the cast
        // throws ClassCastException when the id belongs to a different view type.
        mCancelledMessageContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_canceled_message));
        mRequiredAmountNotPaidLabel = ((TextView) hasViews.internalFindViewById(R.id.label_required_amount_not_paid));
        mReturnAmountLabel = ((TextView) hasViews.internalFindViewById(R.id.label_return_amount));
        mPendingMessageContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_pending_message));
        mPendingMessageLabel = ((TextView) hasViews.internalFindViewById(R.id.label_pending_message));
        mDepositInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_deposit_info_container));
        mDepositInfoTotalCaptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_info_total_caption));
        mDepositInfoTotalLabel = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_info_total));
        mDepositInfoBodyContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_deposit_info_body));
        mInitialPaymentLabel = ((TextView) hasViews.internalFindViewById(R.id.label_initial_payment));
        mAdditionsLabel = ((TextView) hasViews.internalFindViewById(R.id.label_additions));
        mAdditionsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_additions));
        mWithdrawalsLabel = ((TextView) hasViews.internalFindViewById(R.id.label_withdrawals));
        mWithdrawalsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_withdrawals));
        mCapitalizedInterestLabel = ((TextView) hasViews.internalFindViewById(R.id.label_capitalized_interest));
        mCapitalizedInterestContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_capitalized_interest));
        mDepositBreakdownLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_deposit_breakdown_container));
        mDepositBreakdownInfoHeaderContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_deposit_breakdown_header));
        mDepositWillBeAvailableCaptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_will_be_available_caption));
        mDepositWillBeAvailableLabel = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_will_be_available));
        mBreakdownDiagramContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_breakdown_diagram));
        mDepositBreakdownBodyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_deposit_breakdown_body));
        mBreakdownInitialPaymentLabel = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_initial_payment));
        mBreakdownInitialPaymentDiagramContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_breakdown_initial_payment_diagram));
        mBreakdownAdditionsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_breakdown_additions));
        mBreakdownAdditionsLabel = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_additions));
        mBreakdownAdditionsDiagramContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_breakdown_additions_diagram));
        mBreakdownWithdrawalsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_breakdown_withdrawals));
        mBreakdownWithdrawalsLabel = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_withdrawals));
        mBreakdownCapitalizedInterestContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_breakdown_capitalized_interest));
        mBreakdownCapitalizedInterestLabel = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_capitalized_interest));
        mBreakdownCapitalizedInterestDiagramContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_breakdown_capitalized_interest_diagram));
        mBreakdownAccruedInterestContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_breakdown_accrued_interest));
        mBreakdownAccruedInterestLabel = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_accrued_interest));
        mBreakdownAccruedInterestDiagramContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_breakdown_accrued_interest_diagram));
        mBreakdownAccruedInterestCommentLabel = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_accrued_interest_comment));
        mBreakdownPrematureReturnContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_breakdown_premature_return));
        mBreakdownReturnInterest = ((TextView) hasViews.internalFindViewById(R.id.label_breakdown_return_interest));
        mNextInterestPaymentWidget = ((CommentedCaptionTextItemView) hasViews.internalFindViewById(R.id.widget_next_interest_payment));
        mInterestRatesContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_interest_rates_container));
        mInterestRatesOverallContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_interest_rates_overall_container));
        mClosingDateWidget = ((CommentedCaptionTextItemView) hasViews.internalFindViewById(R.id.widget_closing_date));
        mDepositLengthWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_deposit_length));
        mPrematureClosingDetailsWidget = ((CommentedCaptionTextItemView) hasViews.internalFindViewById(R.id.widget_premature_closing_details));
        mMinimalDepositAmountWidget = ((CommentedCaptionTextItemView) hasViews.internalFindViewById(R.id.widget_minimal_deposit_amount));
        mNewDepositButton = ((Button) hasViews.internalFindViewById(R.id.button_new_deposit));
        mAddFundsButton = ((Button) hasViews.internalFindViewById(R.id.button_add_funds));
        mPaymentNotAvailableMessageContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_payment_not_available_message));
        mPaymentNotAvailableMessageLabel = ((TextView) hasViews.internalFindViewById(R.id.label_addition_not_available_message));
        mWhatIfContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_what_if_container));
        mTopUpOverallContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_top_up_overall_container));
        mTopUpMethodsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_top_up_methods_container));
        // The deposit info header is not kept in a field; it is looked up only to attach its click
        // listener.
        View view_layout_deposit_info_header = hasViews.internalFindViewById(R.id.layout_deposit_info_header);
        // The null check skips the listener when the layout has no such view, and the same guard
        // is repeated for the other two clickable views.
        if (view_layout_deposit_info_header!= null) {
            view_layout_deposit_info_header.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DepositDepositFragment_.this.onDepositInfoHeaderClick(view);
                }

            });
        }
        // This header container is both kept in a field above and made clickable, so the listener
        // reuses the field instead of a second lookup.
        if (mDepositBreakdownInfoHeaderContainer!= null) {
            mDepositBreakdownInfoHeaderContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DepositDepositFragment_.this.onDepositBreakdownHeaderClick(view);
                }

            });
        }
        // Taps on the what-if container go to onWhatIfClick in the parent.
        if (mWhatIfContainer!= null) {
            mWhatIfContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DepositDepositFragment_.this.onWhatIfClick(view);
                }

            });
        }
        // The parent's hook runs only after every field and listener has been set, so it can rely
        // on the bound views.
        onViewChanged();
    }

    /**
     * Builder for this fragment; the FragmentBuilder base class provides the args bundle that the
     * argument setters fill.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<DepositDepositFragment_.FragmentBuilder_, DepositDepositFragment>
    {


        @Override
        public DepositDepositFragment build() {
            DepositDepositFragment_ fragment_ = new DepositDepositFragment_();
            // The arguments are attached before the fragment is returned, so they are available to
            // it throughout its lifecycle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
