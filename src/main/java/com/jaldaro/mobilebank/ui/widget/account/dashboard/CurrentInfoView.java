/*
 * Current-account card that maps a CurrentInfoModel onto the base info view. It sets the hidden
 * and transfer flags, the name and the balance, then a detail line holding the contract number.
 * newView returns a CurrentInfoView_, which inflates the layout and assigns mDetailText.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseInfoView;

public class CurrentInfoView extends BaseInfoView<CurrentInfoModel> {

	/**
	 * Assigned only after inflation by the subclass, so setContent is meant for views obtained
	 * through newView or from XML.
	 */
	protected TextView mDetailText;

	public static CurrentInfoView newView(Context context) {
		return CurrentInfoView_.build(context);
	}

	public CurrentInfoView(Context context) {
		super(context);
	}

	public CurrentInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CurrentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setContent(CurrentInfoModel contractInfo) {
		// The flags are applied before the texts. A null model fails here, before any view
		// changes.
		setHidden(contractInfo.isHidden());
		setTransferAvailable(contractInfo.isTransferAvailable());

		showProductName(contractInfo.getDisplayName());
		showAmount(contractInfo.getBalance());

		String contractNumber = contractInfo.getContractNumber();
		// The contract number is substituted into a format string resource, so its wording and
		// position come from the resource.
		String text = getResources().getString(R.string.label_wallet_contract_number, contractNumber);
		mDetailText.setText(text);
	}
}
