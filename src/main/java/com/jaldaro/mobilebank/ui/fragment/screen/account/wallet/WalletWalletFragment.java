/*
 * Shows a master-account wallet contract: the available limit as formatted money, and a
 * description body only when that amount is not positive. It also shows an online-info action when
 * a product URL is present, an autorepayment row when an active autorepayment service exists, and
 * one clickable row per top-up method. onInitInterfaceFromContractModel drives all of this, and it
 * processes autorepayment before top-up methods because the top-up step reads the autorepayment
 * widget's visibility. Any other contract type, or any exception, marks the data as corrupted.
 * Click handlers open the operation history or the payment menu, view the product URL, or show an
 * alert.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafWalletActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.TopUpMethodFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;
import java.util.List;

public class WalletWalletFragment
		extends BaseContractTabFragment {

// MARK: - Constants

	private static final String TAG = WalletWalletFragment.class.getSimpleName();

// MARK: - UI

	@ViewById(R.id.layout_wallet_info_body)
	protected ViewGroup mWalletInfoBody;

	@ViewById(R.id.layout_action_show_info_online)
	protected ViewGroup mShowInfoOnlineActionContainer;

	@ViewById(R.id.label_wallet_info_total_caption)
	protected TextView mWalletInfoTotalCaption;

	@ViewById(R.id.layout_top_up_methods_container)
	protected ViewGroup mTopUpMethodsContainer;

	@ViewById(R.id.label_total_available)
	protected TextView mTotalAvailableText;

	@ViewById(R.id.widget_autorepayment)
	protected CommentedClickableItemView mAutorepaymentWidget;

	@ViewById(R.id.layout_payment_options_header)
	protected TextView mPaymentOptionsHeader;

// MARK: - Instance variables

	private Uri mProductUri;

// MARK: - LifeCycle

	public WalletWalletFragment() {
	}

// MARK: - Operations

	@Override
	protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
		// Any failure here, such as a null available amount or a null services list, is caught
		// below and reported through setDataCorrupted(true, e).
		try {
			if (contractModel instanceof MasterAccountContractModel) {
				MasterAccountContractModel model = (MasterAccountContractModel) contractModel;

				MoneyModel money = model.getAvailableLimitAmount();
				mTotalAvailableText.setText(CommonUtils.formatMoney(money.getAmount(), money.getCurrencyCode()));

				// Example: an amount of 150.00 hides the description, while 0 or a negative amount
				// keeps it visible.
				if (money.getAmount() > 0) {
					// hide wallet description body
					mWalletInfoBody.setVisibility(View.GONE);
				} else {
					mWalletInfoBody.setVisibility(View.VISIBLE);
				}

				// configure info field
				boolean isEmpty = TextUtils.isEmpty(model.getProductUrl());
				// TextUtils.isEmpty treats both null and "" as empty, and either one hides the
				// action; mProductUri is assigned only for a non-empty URL.
				mShowInfoOnlineActionContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
				if (!isEmpty) {
					mProductUri = Uri.parse(model.getProductUrl());
				}

				// The order matters: processTopUpMethods uses the visibility set here to pick the
				// first row's top divider and to decide whether the header is shown.
				processAutorepaymentService(contractModel);
				processTopUpMethods(contractModel);
			} else {
				setDataCorrupted(true);
				// A null contractModel fails the instanceof test and then throws on getClass(),
				// which leads to the catch below.
				Logger.e(TAG, "Card fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
			}
		} catch (Exception e) {
			setDataCorrupted(true, e);
		}
	}

	/**
	 * Takes the first service of type kAutorepayment. The widget stays visible only if that
	 * service exists and is active, with its comment set to the prefix string followed by the
	 * third-party card number. A missing or inactive service hides the widget.
	 */
	private void processAutorepaymentService(ContractModel model)
			throws ParseException {
		ServiceStateModel autorepayment = null;
		List<ServiceStateModel> services = model.getServices();

		for (ServiceStateModel s : services) {
			if (s.getServiceType() == ServiceType.kAutorepayment) {
				autorepayment = s;
				break;
			}
		}

		if (autorepayment != null) {
			mAutorepaymentWidget.setVisibility(View.VISIBLE);

			if (autorepayment.isActive()) {
				String number = autorepayment.getThirdPartyCard().getNumber();
				mAutorepaymentWidget.setComment(getString(R.string.label_service_active_card_number_prefix) + number);
			} else {
				mAutorepaymentWidget.setVisibility(View.GONE);
			}
		} else {
			mAutorepaymentWidget.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the rows from scratch on each call; removeAllViews keeps repeated initialisation
	 * from adding duplicate rows.
	 */
	private void processTopUpMethods(ContractModel model) {
		final int paddingInterSide = getResources().getDimensionPixelSize(R.dimen.padding_medium);
		final FragmentActivity context = getActivity();

		mTopUpMethodsContainer.removeAllViews();

		// Only the first row gets a top divider, and only when the autorepayment widget is not
		// visible. Example: autorepayment hidden with two methods gives the first row top and
		// bottom dividers and the second row only a bottom one; with autorepayment visible, no row
		// has a top divider.
		boolean isFirstViewAdded = (mAutorepaymentWidget.getVisibility() != View.VISIBLE);
		for (TopUpMethodModel topUp : model.getTopUpMethods()) {

			CommentedClickableItemView view = CommentedClickableItemView.newView(context);
			view.setCaption(topUp.getName());
			view.setComment(topUp.getDescription());
			view.setShowBottomDivider(true);
			view.setShowTopDivider(isFirstViewAdded);
			view.setPadding(paddingInterSide, 0, paddingInterSide, 0);
			// Each row's listener holds its own TopUpMethodModel, so a click requests that
			// method's id.
			view.setOnClickListener(new TopUpItemClickListener(topUp));

			mTopUpMethodsContainer.addView(view);
			isFirstViewAdded = false;
		}

		// The header hides only when the autorepayment widget is gone and no top-up row was added.
		boolean isAutoTopUpItemHidden =
				(mAutorepaymentWidget.getVisibility() == View.GONE) && (mTopUpMethodsContainer.getChildCount() == 0);
		mPaymentOptionsHeader.setVisibility(isAutoTopUpItemHidden ? View.GONE : View.VISIBLE);
	}

	@SuppressWarnings("unused")
	@Click(R.id.label_action_last_transactions)
	public void onShowLastTransactionsClick(View view) {
		// Nothing opens if the session holds no contract for this id.
		ModelHolder<ContractModel> modelHolder =
				SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());

		if (modelHolder != null) {
			ContractModel model = modelHolder.getModel();
			String caption = getString(R.string.label_wallet_operation_history);

			TimeLineFragment.ExtrasBuilder extras = TimeLineFragment.getExtrasBuilder(true);
			// The history is filtered to this contract's id.
			extras.filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build());
			extras.setCaption(caption);

			LeafWalletActivity.actionStart(getActivity(), TimeLineFragment.class, extras.build());
		}
	}

	@SuppressWarnings("unused")
	@Click(R.id.layout_autopayment_item_container)
	public void onAutorepaymentClick(View view) {
		getDialogManager().showAlertDialog(null, getString(R.string.label_autoaddition_can_be_activated_at_offices));
	}

	@SuppressWarnings("unused")
	@Click(R.id.button_add_funds)
	public void onAddFundsClick(View view) {
		showUnimplementedAlertDialog();
	}

	@SuppressWarnings("unused")
	@Click(R.id.button_transfer_or_payment)
	public void onTransferOrPaymentClick(View view) {
		Bundle extras = PaymentMenuFragment.newExtras(getContractId());
		LeafWalletActivity.actionStart(getActivity(), PaymentMenuFragment.class, extras);
	}

	@SuppressWarnings("unused")
	@Click(R.id.layout_action_connect_card)
	public void onConnectCardClick(View view) {
		showUnimplementedAlertDialog();
	}

	@SuppressWarnings("unused")
	@Click(R.id.layout_action_show_info_online)
	public void onShowInfoOnlineClick(View view) {
		// mProductUri stays null until a non-empty product URL has been seen; until then the click
		// does nothing.
		if (mProductUri != null) {
			FragmentUtils.startActivity(this, new Intent(Intent
					.ACTION_VIEW, mProductUri));
		}
	}

// MARK: - Inner classes

	private class TopUpItemClickListener
			implements View.OnClickListener {

// MARK: - Instance variables

		private final TopUpMethodModel mTopUpModel;

// MARK: - LifeCycle

		private TopUpItemClickListener(TopUpMethodModel model) {
			mTopUpModel = model;
		}

// MARK: - View.OnClickListener implementation

		@Override
		public void onClick(View view) {
			// The manager takes this fragment, the contract id and the method id, and passes a
			// TopUpMethodModel back through the lambda to onHandleTopUpMethod.
			TopUpMethodRequestManager.performRequest(WalletWalletFragment.this,
			                                         getContractId(),
			                                         mTopUpModel.getId(),
			                                         model -> onHandleTopUpMethod(model));
		}

// MARK: - Operations

		private void onHandleTopUpMethod(TopUpMethodModel model) {
			// Uses the model passed back by the request, not the list entry held in mTopUpModel.
			Bundle bundle = TopUpMethodFragment.newExtras(getContractId(), model);
			LeafScrollCardsActivity.actionStart(getActivity(), TopUpMethodFragment.class, bundle);
		}
	}
}
