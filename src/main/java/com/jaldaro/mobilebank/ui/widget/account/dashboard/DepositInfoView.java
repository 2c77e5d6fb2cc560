/*
 * Deposit card: setContent maps a DepositInfoModel onto the name, balance, a general state line, a
 * payment line and a details line. A pending deposit shows its term in days plus either a top-up
 * prompt for the remaining sum or a pending-date state. Any other deposit gets a state label by
 * contract state and, when a closing date exists and it is not canceled, the closing date with its
 * term. The text fields are bound by DepositInfoView_, which newView returns.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseInfoView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

public class DepositInfoView extends BaseInfoView<DepositInfoModel> {

	/**
	 * The term in days for pending deposits, or the closing date and term for other deposits.
	 * Hidden when neither applies.
	 */
	protected TextView mDetailsText;
	protected TextView mInterestRateText;
	/**
	 * Shows a contract-state label or the pending date. Hidden through showState when there is
	 * nothing to show.
	 */
	protected TextView mGeneralStateText;
	/**
	 * Shows the remaining sum to pay. Driven only by showPaymentInfo.
	 */
	protected TextView mPaymentStateText;

	public static DepositInfoView newView(Context context) {
		return DepositInfoView_.build(context);
	}

	public DepositInfoView(Context context) {
		super(context);
	}

	public DepositInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepositInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setContent(DepositInfoModel depositInfo) {
		showProductName(depositInfo.getDisplayName());
		setHidden(depositInfo.isHidden());
		setTransferAvailable(depositInfo.isTransferAvailable());

		// A canceled deposit passes null to showAmount instead of its balance.
		final boolean shouldHideBalance = (depositInfo.getState() == ContractModel.ContractState.kCanceled);
		showAmount(!shouldHideBalance ? depositInfo.getTotalBalance() : null);
		// Resets the payment line with MoneyModel.EMPTY before the branches below. Only the
		// pending branch with a positive remaining sum calls it again.
		showPaymentInfo(MoneyModel.EMPTY, new Date());

		Date closingDate = depositInfo.getClosingDate();
		// Runs before the branches below, and those branches may write their own text into the
		// same mDetailsText.
		showClosingDateWarning(mDetailsText, closingDate);

		if (depositInfo.getState() == ContractModel.ContractState.kPending) {
			int depositPeriodDays = depositInfo.getDepositTerm();
			// The term is passed twice: once to pick the plural form and once as the format
			// argument. For a term of 90 the plural rule for 90 picks the wording, and 90 fills
			// the placeholder.
			mDetailsText.setText(getResources().getQuantityString(R.plurals.label_days_long, depositPeriodDays, depositPeriodDays));

			MoneyModel remainingSumToPay = depositInfo.getPendingAmountRest();
			// Nothing left to pay: the pending date becomes the state text. If that date is empty,
			// the general state line is hidden.
			if (remainingSumToPay.getAmount() == 0) {
				showState(0);
				if (!CommonUtils.isDateEmpty(depositInfo.getPendingDate())) {
					String dateString = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()),
					                                           depositInfo.getPendingDate(),
					                                           "dd.MM.yyyy");
					String stateText = getResources().getString(R.string.label_deposit_state_pending_date, dateString);
					showState(stateText);
				}

			} else {
				// With money still owed, the state line stays hidden, and the payment line shows
				// the sum with the pending date as its deadline.
				showState(0);
				showPaymentInfo(remainingSumToPay, depositInfo.getPendingDate());
			}

		} else {
			// Closed, canceled and blocked deposits get a fixed label. Every other state hides the
			// line.
			switch (depositInfo.getState()) {
				case kClosed:
					showState(R.string.label_state_closed);
					break;
				case kCanceled:
					showState(R.string.label_state_cancelled);
					break;
				case kBlocked:
					showState(R.string.label_state_blocked);
					break;
				default:
					showState(0);
					break;
			}

			// A canceled deposit never shows a closing date here, even if one is set. The term
			// uses the short days string through getString, not a plural resource.
			if (!CommonUtils.isDateEmpty(closingDate) && depositInfo.getState() != ContractModel.ContractState.kCanceled) {
				int depositPeriodDays = depositInfo.getDepositTerm();
				String plannedTermDuration = getResources().getString(R.string.label_days_short, depositPeriodDays);
				String dateString = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()),
				                                           closingDate,
				                                           "dd.MM.yyyy");

				// The closing date and the short term text fill the two placeholders of one format
				// string, in that order.
				String detailsText = getContext().getString(R.string.label_deposit_closing_date_and_length, dateString, plannedTermDuration);
				mDetailsText.setText(detailsText);
				mDetailsText.setVisibility(View.VISIBLE);
			} else {
				mDetailsText.setVisibility(View.GONE);
			}
		}
	}

	private void showState(CharSequence string) {
		// Text that StringUtils.isNotEmpty rejects hides the line, rather than showing it empty.
		if (StringUtils.isNotEmpty(string)) {
			mGeneralStateText.setVisibility(View.VISIBLE);
			mGeneralStateText.setText(string);
		} else {
			mGeneralStateText.setVisibility(View.GONE);
		}
	}

	private void showState(int stringId) {
		// Resource ids are positive, so any id of 0 or below hides the line. This is why
		// showState(0) is used throughout as the hide call.
		if (stringId > 0) {
			mGeneralStateText.setVisibility(View.VISIBLE);
			mGeneralStateText.setText(stringId);
		} else {
			mGeneralStateText.setVisibility(View.GONE);
		}
	}

	private void showPaymentInfo(MoneyModel currentSumToPay, Date pendingMoneyDate) {
		// Only a strictly positive amount shows the line. The text is the add-funds prefix
		// followed by the formatted sum. The before-date postfix is appended only when the date is
		// not empty, so a sum with an empty date reads as prefix plus amount alone.
		if (currentSumToPay.getAmount() > 0) {
			CharSequence moneyText = CommonUtils.formatMoney(currentSumToPay.getAmount(), currentSumToPay.getCurrencyCode(), false);
			CharSequence resultText = TextUtils.concat(getResources().getString(R.string.label_deposit_state_add_funds), moneyText);
			if (!CommonUtils.isDateEmpty(pendingMoneyDate)) {
				String dateString = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()),
				                                           pendingMoneyDate,
				                                           "dd.MM.yyyy");
				String moneyDateText = getResources().getString(R.string.label_contract_state_before_date_postfix, dateString);
				resultText = TextUtils.concat(resultText, moneyDateText);
			}

			mPaymentStateText.setText(resultText);
			mPaymentStateText.setVisibility(View.VISIBLE);
		} else {
			mPaymentStateText.setVisibility(View.GONE);
		}
	}
}
