/*
 * Selected-rate variant of DepositInterestView: isRateSelected returns true, so setContent uses
 * the capitalized "from"/"until" labels and passes true to formatMoney.
 */
package com.jaldaro.mobilebank.ui.widget.account.deposits;

import android.content.Context;
import android.util.AttributeSet;

public class DepositInterestCheckedView extends DepositInterestView {
	// CREATION

	public static DepositInterestCheckedView newView(Context context) {
		return DepositInterestCheckedView_.build(context);
	}

	public DepositInterestCheckedView(Context context) {
		super(context);
	}

	public DepositInterestCheckedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepositInterestCheckedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// SUPPORT

	@Override
	protected boolean isRateSelected() {
		return true;
	}

}
