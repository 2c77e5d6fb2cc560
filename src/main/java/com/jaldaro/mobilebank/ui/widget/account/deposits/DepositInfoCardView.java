/*
 * Fills a deposit summary card from a DepositInfoModel: the name, the balance (blank when
 * canceled), the interest rate (hidden when near zero), a details line and an optional "add funds"
 * payment row. setContent first resets the payment row with MoneyModel.EMPTY. It then branches on
 * contract state: a pending deposit shows its term in days and re-shows the payment row for its
 * remaining amount, while any other state shows the closing date and term or hides the details
 * line. The view fields are only assigned by DepositInfoCardView_ after inflation, so cards must
 * come from newView rather than a plain constructor.
 */
package com.jaldaro.mobilebank.ui.widget.account.deposits;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.base.ContractInfoCardView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.text.DecimalFormat;
import java.util.Date;

public class DepositInfoCardView extends ContractInfoCardView {
	// CONSTANTS

	private static final float FLOAT_ZERO_PLUS_DELTA = 0.001f;

	// VIEW ACCESSORS

	TextView mContractNameText;

	/**
	 * These views stay null until DepositInfoCardView_.onViewChanged finds them by id in the
	 * inflated layout.
	 */
	TextView mMoneyDisplayText;

	TextView mInterestRateText;

	TextView mDetailsText;

	ImageView mPaymentStateIcon;

	TextView mPaymentStateText;

	// CREATION

	public static DepositInfoCardView newView(Context context) {
		// Returns the subclass instance, which has already inflated its layout and bound these
		// fields.
		return DepositInfoCardView_.build(context);
	}

	public DepositInfoCardView(Context context) {
		super(context);
	}

	public DepositInfoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepositInfoCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// ABOUT CONTRACT VIEW

	@Override
	public void setContent(BaseContractInfoModel contractInfo) {
		// Null or any other model type fails the instanceof test and leaves the card unchanged.
		if (!(contractInfo instanceof DepositInfoModel)) {
			return;
		}

		DepositInfoModel depositInfo = (DepositInfoModel) contractInfo;
		mContractNameText.setText(depositInfo.getDisplayName());

		/* show deposit amount */
		boolean isDepositStateCanceled =
				(depositInfo.getState() == ContractModel.ContractState.kCanceled);
		// Passing null for canceled deposits makes showAmount clear the balance text.
		showAmount(!isDepositStateCanceled ? depositInfo.getTotalBalance() : null);

		/* show account interest rate */
		showInterestRate(depositInfo.getInterestRate());

		/* hide payment info until a pending payment is known */
		showPaymentInfo(MoneyModel.EMPTY, new Date());

		// For a deposit term of 30, getQuantityString picks the plural form for 30 and also
		// formats 30 into it.
		if (depositInfo.getState() == ContractModel.ContractState.kPending) {
			int depositDays = depositInfo.getDepositTerm();
			String depositDaysTermText = getResources().getQuantityString(R.plurals.label_days_long,
					depositDays, depositDays);
			mDetailsText.setText(depositDaysTermText);

			MoneyModel pendingMoney = depositInfo.getPendingAmountRest();
			// A zero remaining amount keeps the row hidden by the reset above; showPaymentInfo
			// also hides negative amounts.
			if (pendingMoney.getAmount() != 0) {
				showPaymentInfo(pendingMoney, depositInfo.getPendingDate());
			}
		} else {
			boolean hasClosingDate = !CommonUtils.isDateEmpty(depositInfo.getClosingDate());
			boolean isActiveDepositState =
					(depositInfo.getState() != ContractModel.ContractState.kCanceled);
			// A canceled deposit, or one without a closing date, loses the details line entirely.
			if (hasClosingDate && isActiveDepositState) {
				int depositTerm = depositInfo.getDepositTerm();
				String daysLabel = getResources().getString(R.string.label_days_short,
						depositTerm);
				// The closing date uses the view locale and the fixed pattern dd.MM.yyyy, then
				// joins the short day label in one string resource.
				String lengthDateLabel = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()),
						depositInfo.getClosingDate(), "dd.MM.yyyy");
				String detailsText = getContext().getString(
						R.string.label_deposit_closing_date_and_length_capital, lengthDateLabel, daysLabel);
				mDetailsText.setText(detailsText);
			} else {
				mDetailsText.setVisibility(View.GONE);
			}
		}
	}

	private void showAmount(MoneyModel contractBalance) {
		// EMPTY is compared by identity, so a distinct MoneyModel with the same content would
		// still be formatted.
		if (contractBalance == null || contractBalance == MoneyModel.EMPTY) {
			mMoneyDisplayText.setText("");
		} else {
			mMoneyDisplayText.setVisibility(View.VISIBLE);

			CharSequence balanceText =
					CommonUtils.formatMoney(contractBalance.getAmount(), contractBalance.getCurrencyCode(), true);
			mMoneyDisplayText.setText(balanceText);
		}
	}

	/**
	 * Any rate with absolute value under 0.001 counts as zero and hides the label; 4.0 shows as
	 * "4" and 3.456 as "3.46" through the "0.##" pattern.
	 */
	private void showInterestRate(float interestRate) {
		/* check interest rate */
		boolean interestRateIsZero = (Math.abs(interestRate) < FLOAT_ZERO_PLUS_DELTA);

		/* show or hide account interest rate */
		if (!interestRateIsZero) {

			String formatValue = new DecimalFormat("0.##").format(interestRate);
			String interestRateText =
					getResources().getString(R.string.label_deposit_interest_rate, formatValue);

			mInterestRateText.setText(interestRateText);
			mInterestRateText.setVisibility(View.VISIBLE);
		} else {
			mInterestRateText.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds "add funds" plus the amount, adding the "before date" postfix only when pendingDate
	 * is not empty; the reset call's current date never shows unless the amount is positive.
	 */
	private void showPaymentInfo(MoneyModel payment, Date pendingDate) {
		/* show only if money amount is positive */
		boolean showPayment = (payment.getAmount() > 0);
		if (showPayment) {
			CharSequence amountText =
					CommonUtils.formatMoney(payment.getAmount(), payment.getCurrencyCode(), false);
			CharSequence addFundsText =
					TextUtils.concat(getResources().getString(R.string.label_deposit_state_add_funds), amountText);

			if (!CommonUtils.isDateEmpty(pendingDate)) {
				String dateText = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), pendingDate, "dd.MM.yyyy");
				addFundsText =
						TextUtils.concat(addFundsText,
								getResources().getString(R.string.label_contract_state_before_date_postfix, dateText));
			}
			mPaymentStateText.setText(addFundsText);
			mPaymentStateText.setVisibility(View.VISIBLE);
			mPaymentStateIcon.setVisibility(View.VISIBLE);

		} else {
			mPaymentStateText.setVisibility(View.GONE);
			mPaymentStateIcon.setVisibility(View.GONE);
		}
	}

}
