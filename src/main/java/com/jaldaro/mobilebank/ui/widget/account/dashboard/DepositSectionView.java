/*
 * Deposits section of the dashboard, built on BaseSectionView. It supplies the caption and icon,
 * creates one DepositInfoView per item and hides the header money display. It also returns the
 * click handlers: an item click opens the deposit root screen for that contract, and a header
 * click opens the deposit list.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.deposits.root.LeafDepositsActivity;
import com.jaldaro.mobilebank.ui.activity.account.deposits.root.LeafScrollDepositsActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositsRootFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseSectionView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.IContentShowingView;

public class DepositSectionView extends BaseSectionView<DepositInfoModel> {

	public DepositSectionView(Context context) {
		super(context);
	}

	public DepositSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepositSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void fillHeader() {
		// The header is filled by the base class first and the money display is hidden afterwards,
		// so this visibility setting is the last one applied in this method.
		super.fillHeader();
		setHeaderMoneyVisibility(false);
	}

	@Override
	protected IContentShowingView<DepositInfoModel> getItemView() {
		// Returns a new inflated DepositInfoView on each call, so every deposit item gets its own
		// view.
		return DepositInfoView.newView(getContext());
	}

	@Override
	protected OnSectionItemClickListener<DepositInfoModel> getSectionItemClickListener() {
		// The clicked item's contract id goes into the extras, which is how the root screen knows
		// which deposit to open.
		return (depositInfo, view) -> {
			Bundle extras = DepositsRootFragment.newExtras(depositInfo.getContractId());
			LeafDepositsActivity.actionStart(getContext(), DepositsRootFragment.class, extras);
		};
	}

	@Override
	protected View.OnClickListener getHeaderClickListener() {
		return (v) -> {
			// The deposit list is started with an empty Bundle, since it needs no item-specific
			// arguments.
			Bundle extras = new Bundle();
			LeafScrollDepositsActivity.actionStart(getContext(), DepositListFragment.class, extras);
		};
	}

	@Override
	protected int getCaptionId() {
		return R.string.label_section_caption_deposits;
	}

	@Override
	protected int getIconId() {
		return R.drawable.ic_section_deposits;
	}
}
