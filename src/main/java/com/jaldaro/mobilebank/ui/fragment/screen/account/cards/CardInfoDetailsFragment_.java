/*
 * Binds the layout's views to the fields of CardInfoDetailsFragment and ties that binding to the
 * fragment lifecycle. onCreate registers this fragment with its own view-change notifier.
 * onCreateView keeps the root view, and onViewCreated fires the notifier. That calls
 * onViewChanged, which looks up every field by id and attaches the edit click. onDestroyView nulls
 * the fields again. FragmentBuilder_ creates instances carrying the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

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

/**
 * All view lookups go through internalFindViewById on the stored root, so they only work between
 * onCreateView and onDestroyView.
 */
public final class CardInfoDetailsFragment_ extends CardInfoDetailsFragment implements HasViews, OnViewChangedListener {

	/**
	 * Holds the root view from onCreateView until onDestroyView; it is null outside that window.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CardInfoDetailsFragment_() {
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		// The process-wide current notifier is swapped for this fragment's own, so that the
		// registration in init_ lands on onViewChangedNotifier_. The previous notifier is restored
		// after super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( onViewChangedNotifier_ );
		init_( savedInstanceState );
		super.onCreate( savedInstanceState );
		OnViewChangedNotifier.replaceNotifier( previousNotifier );
	}

	@Override
	public <T extends View> T internalFindViewById( int id ) {
		// Before onCreateView or after onDestroyView there is no root, so every lookup yields
		// null.
		if( contentView_ == null ) {
			return null;
		}
		return contentView_.findViewById( id );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		contentView_ = super.onCreateView( inflater, container, savedInstanceState );
		// The superclass may supply its own view; the fixed layout is inflated only when it
		// returns null, without attaching to the container.
		if( contentView_ == null ) {
			contentView_ = inflater.inflate( R.layout.__drm__fragment_cc_info_details, container, false );
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the root and every bound field, including those declared in the base classes,
		// drops references to the destroyed view hierarchy.
		contentView_ = null;
		mScreenHeader = null;
		mUserDefinedNameContainer = null;
		mUserDefinedNameText = null;
		mEditButton = null;
		mContractLoadingProgress = null;
		mUpdateIndicator = null;
		mContractStateText = null;
		mTotalOverduePaymentsWidget = null;
		mMinimalMonthlyPaymentWidget = null;
		mGracePaymentWidget = null;
		mPaidWidget = null;
		mOverduePaymentsRestWidget = null;
		mMinimalMonthlyPaymentRestWidget = null;
		mGracePaymentRestWidget = null;
		mLimitAmountWidget = null;
		mLimitAmountFractionWidget = null;
		mDebtAmountForDateWidget = null;
		mFeesAndPercentsWidget = null;
		mDebtFractionWidget = null;
		mGraceAmountInBreakdownWidget = null;
		mTotalAmountWidget = null;
		mBreakdownCommentLabel = null;
		mBreakdownCommentContainer = null;
		mInterestRateWidget = null;
		mFeesContainer = null;
		mOverdueAmountWidget = null;
	}

	private void init_( Bundle savedInstanceState ) {
		// Registers with whichever notifier is current, which is onViewChangedNotifier_ during
		// onCreate.
		OnViewChangedNotifier.registerOnViewChangedListener( this );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		// The base class handles the new view first, and only then are the fields bound through
		// onViewChanged.
		onViewChangedNotifier_.notifyViewChanged( this );
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged( HasViews hasViews ) {
		// Each cast assumes the layout uses the matching view type; an id absent from the layout
		// leaves its field null.
		mScreenHeader = (View)hasViews.internalFindViewById( R.id.layout_contract_screen_header );
		mUserDefinedNameContainer = (View)hasViews.internalFindViewById( R.id.layout_product_name_container );
		mUserDefinedNameText = (TextView)hasViews.internalFindViewById( R.id.label_user_defined_name );
		mEditButton = (View)hasViews.internalFindViewById( R.id.button_edit );
		mContractLoadingProgress = (View)hasViews.internalFindViewById( R.id.progress_contract_loading );
		mUpdateIndicator = (View)hasViews.internalFindViewById( R.id.layout_update_indicator );
		mContractStateText = (TextView)hasViews.internalFindViewById( R.id.label_contract_state );
		mTotalOverduePaymentsWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_total_overdue_payments );
		mMinimalMonthlyPaymentWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_minimal_monthly_payment );
		mGracePaymentWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_grace_payment );
		mPaidWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_paid );
		mOverduePaymentsRestWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_overdue_payments_rest );
		mMinimalMonthlyPaymentRestWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_minimal_monthly_payment_rest );
		mGracePaymentRestWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_grace_payment_rest );
		mLimitAmountWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_limit_amount );
		mLimitAmountFractionWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_limit_amount_fraction );
		mDebtAmountForDateWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_debt_amount_for_date );
		mFeesAndPercentsWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_commissions_and_percents );
		mDebtFractionWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_debt_amount_fraction );
		mGraceAmountInBreakdownWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_grace_amount_in_breakdown );
		mTotalAmountWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_total );
		mBreakdownCommentLabel = (TextView)hasViews.internalFindViewById( R.id.label_breakdown_comment );
		mBreakdownCommentContainer = (View)hasViews.internalFindViewById( R.id.layout_breakdown_comment_container );
		mInterestRateWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_interest_rate );
		mFeesContainer = (ViewGroup)hasViews.internalFindViewById( R.id.layout_commissions_container );
		mOverdueAmountWidget = (CaptionTextItemView)hasViews.internalFindViewById( R.id.widget_overdue_amount );
		// The click listener is attached only when the layout actually contains an edit button.
		if( mEditButton != null ) {
			mEditButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View view ) {
					CardInfoDetailsFragment_.this.onEditButtonClick();
				}
			});
		}
		// The no-argument hook runs only after every field above has been assigned.
		onViewChanged();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		switch( requestCode ) {
			// 1337 is the only request code routed to onEditResult; any other result reaches only
			// the superclass.
			case 1337 :
			onEditResult( resultCode, data );
			break;
		}
	}

	/**
	 * Builder whose build always returns the bound subclass, typed as the plain fragment.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CardInfoDetailsFragment> {

		@Override
		public CardInfoDetailsFragment build() {
			CardInfoDetailsFragment_ fragment_ = new CardInfoDetailsFragment_();
			// The arguments gathered by the builder become the fragment's arguments.
			fragment_.setArguments( args );
			return fragment_;
		}
	}
}
