/*
 * Shows one interest tier as a money interval label and a rate label in a horizontal row.
 * setContent builds the interval text: a nonzero start amount gives "from X ", a non-null end
 * amount appends "until Y", and a start present forces the lower-case "until". With isRateSelected
 * true and only an end amount, the text is "Until Y"; with both, "From X until Y". The rate uses
 * "0.##" plus "%", so 5.5 shows "5.5%". getStartAmount is dereferenced without a null check, while
 * the end amount may be null.
 */
package com.jaldaro.mobilebank.ui.widget.account.deposits;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestRateModel;

import java.text.DecimalFormat;

public class DepositInterestView extends LinearLayout {
	// VIEW ACCESSORS

	protected TextView mMoneyIntervalLabel;

	/**
	 * Both labels are bound by the subclass after inflation.
	 */
	protected TextView mInterestRateLabel;

	// FORMATTING

	private final DecimalFormat mInterestRateFormat = new DecimalFormat("0.##");

	// CREATION

	public static DepositInterestView newView(Context context) {
		return DepositInterestView_.build(context);
	}

	public DepositInterestView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public DepositInterestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public DepositInterestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}

	// CONTENT

	public void setContent(InterestRateModel interestRateInfo) {
		// A zero start amount leaves the prefix empty rather than showing "from 0".
		CharSequence startMoneyText = "";
		if (interestRateInfo.getStartAmount().getAmount() != 0) {
			MoneyModel startAmount = interestRateInfo.getStartAmount();
			int textResId = (isRateSelected() ? R.string.label_from_capitalized : R.string.label_from);

			startMoneyText = TextUtils.concat(getResources().getString(textResId),
					CommonUtils.formatMoney(startAmount.getAmount(), startAmount.getCurrencyCode(), isRateSelected()),
					" ");
		}

		CharSequence endMoneyText = startMoneyText;
		if (interestRateInfo.getEndAmount() != null) {
			MoneyModel stopAmount = interestRateInfo.getEndAmount();
			int textResId = (isRateSelected() ? R.string.label_until_capitalized : R.string.label_until);
			// Once a start prefix exists, "until" stays lower-case even in the selected variant.
			textResId = !TextUtils.isEmpty(startMoneyText) ? R.string.label_until : textResId;

			endMoneyText = TextUtils.concat(endMoneyText, getResources().getString(textResId),
					CommonUtils.formatMoney(stopAmount.getAmount(), stopAmount.getCurrencyCode(), isRateSelected()));
		}
		mMoneyIntervalLabel.setText(endMoneyText);

		// The rate label is always overwritten, even when the interval text is empty.
		mInterestRateLabel.setText(mInterestRateFormat.format(interestRateInfo.getRate()) + "%");
	}

	// SUPPORT

	protected boolean isRateSelected() {
		return false;
	}

}
