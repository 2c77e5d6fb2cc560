/*
 * Fills a loan contract detail screen from the ContractModel that BaseProductFragment hands to
 * onInitInterfaceFromContractModel, and wires three click actions. Only a LoanContractModel is
 * accepted; any other model marks the data corrupted. The name and opening date are always set,
 * while limits, interest rates, the super rate widget and the online-contract link are filled only
 * for an expanded model. The URI parsed there is the state that onShowContractOnlineClicked later
 * opens, and a tap on the super rate widget opens LoanInfoSuperRateFragment for the same contract
 * id.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.SuperRateInfoView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.SuperRateModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;
import java.util.Locale;

@EFragment(R.layout.__drm__fragment_loan_info_contract)
public class LoanInfoContractFragment extends BaseProductFragment
{

   // Constants
   //

   public static final String TAG = LoanInfoContractFragment.class.getSimpleName();


   // Injected Views
   //

   @ViewById(R.id.label_contract_name) protected TextView mContractNameText;

   @ViewById(R.id.label_contract_date) protected TextView mContractDateText;

   /**
    * Shown only when an expanded model has a non-empty product URL; its click handler reads
    * mContractDescriptionUri.
    */
   @ViewById(R.id.layout_action_show_contract_online) protected View mActionShowContractLayout;

   @ViewById(R.id.label_approved_limit) protected TextView mApprovedLimitText;

   @ViewById(R.id.label_initial_interest_rate) protected TextView mInitialInterestRateText;

   @ViewById(R.id.label_current_interest_rate) protected TextView mCurrentInterestRateText;

   @ViewById(R.id.widget_superrate_info) protected SuperRateInfoView mSuperRateWidget;

   @ViewById(R.id.label_withdrawn_limit) protected TextView mWithdrawnLimitText;

   /**
    * Holds the rows that only an expanded model fills; hidden for a collapsed one.
    */
   @ViewById(R.id.layout_extended_views_container) protected View mExtendedViewContainer;

   /**
    * Wraps mSuperRateWidget so the whole block disappears, not just the widget, when there is no
    * usable super rate.
    */
   @ViewById(R.id.layout_superrate_widget_container) protected ViewGroup mSuperRateWidgetContainer;


   // Fields
   //

   private Uri mContractDescriptionUri;


   // ** Overridden methods **************************************************

   @Override
   protected void onInitInterfaceFromContractModel(ContractModel model)
   {
      // A non-loan model flags the data as corrupted through the base class, logs the concrete
      // class name and returns before any view is touched.
      if (!(model instanceof LoanContractModel))
      {
         setDataCorrupted(true);
         Logger.e(TAG, "Loan fragment cannot be supplied with " + model.getClass().getCanonicalName());
         return;
      }

      LoanContractModel loanContractModel = (LoanContractModel)model;

      // Extract data from model
      //

      final String contractNumber = model.getContractNumber();

      // Initialize interface
      //

      getActivity().setTitle(getString(R.string.label_contract_number) + contractNumber);

      mContractNameText.setText(loanContractModel.getName());

      Locale locale = LocaleUtils.getViewLocale(getContext());
      // The date uses the locale chosen for views and the fixed two-digit day.month.year pattern.
      mContractDateText.setText(CommonUtils.formatDate(locale, loanContractModel.getOpenedDate(), "dd.MM.yyyy"));

      if (loanContractModel.isModelExpanded())
      {
         mExtendedViewContainer.setVisibility(View.VISIBLE);

         MoneyModel limitAmount = loanContractModel.getLimitAmount();
         // The limit's currency code is reused for the withdrawn amount below, so both figures
         // show the same currency.
         final String currencyCode = limitAmount.getCurrencyCode();
         mApprovedLimitText.setText(CommonUtils.formatMoney(limitAmount.getAmount(), currencyCode, false));

         MoneyModel originalDebtAmount = loanContractModel.getOriginalDebtAmount();
         mWithdrawnLimitText.setText(CommonUtils.formatMoney(originalDebtAmount.getAmount(), currencyCode, false));

         final SuperRateModel superRate = loanContractModel.getSuperRate();
         // The widget is shown only when a super rate exists and its state is not kUnavailable; a
         // null super rate takes the else branch, so setContent is never given null here.
         if ((superRate != null) && (superRate.getState() != SuperRateModel.SuperRateStatus.kUnavailable))
         {
            mSuperRateWidget.setContent(superRate, loanContractModel.getState());
            mSuperRateWidgetContainer.setVisibility(View.VISIBLE);
         }
         else
         {
            mSuperRateWidgetContainer.setVisibility(View.GONE);
         }

         // Pattern 0.## keeps at least one integer digit and at most two decimals, dropping
         // trailing zeros: 7.0 becomes 7%, 12.5 stays 12.5%, 3.456 becomes 3.46%.
         final DecimalFormat decimalFormat = new DecimalFormat("0.##");
         String initialRate = decimalFormat.format(loanContractModel.getInitialInterestRate()) + "%";
         mInitialInterestRateText.setText(initialRate);

         String currentRate = decimalFormat.format(loanContractModel.getInterestRate()) + "%";
         mCurrentInterestRateText.setText(currentRate);

         // The URI is reset to null when the URL is empty, so a rebind without a URL leaves no old
         // link for the click handler.
         final String url = loanContractModel.getProductUrl();
         final boolean hasUrl = !TextUtils.isEmpty(url);
         mActionShowContractLayout.setVisibility(hasUrl ? View.VISIBLE : View.GONE);
         mContractDescriptionUri = hasUrl ? Uri.parse(url) : null;
      }
      else
      {
         mExtendedViewContainer.setVisibility(View.GONE);
      }
   }


   // ** Event Handlers ******************************************************

   @Click(R.id.button_share_contract)
   public void onShareContractClicked(View view)
   {
      PopupMenu popup = new PopupMenu(getActivity(), view);
      popup.inflate(R.menu.__drm__menu_popup_share_contract);

      popup.setOnMenuItemClickListener(menuItem ->
      {
         showUnimplementedAlertDialog();
         return true;
      });
      popup.show();
   }

   @Click(R.id.layout_action_show_contract_online)
   public void onShowContractOnlineClicked(View view)
   {
      // Nothing is stored until an expanded model with a non-empty URL has been bound.
      if (mContractDescriptionUri == null)
      {
         return;
      }

      // ACTION_VIEW with the parsed URI asks the system for an app that can show it.
      FragmentUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, mContractDescriptionUri));
   }

   @Click(R.id.widget_superrate_info)
   public void onShowSuperRateInfoClick(View view)
   {
      // Only the contract id travels in the extras built by LoanInfoSuperRateFragment.newExtras;
      // the model shown here is not passed along.
      Bundle extras = LoanInfoSuperRateFragment.newExtras(getContractId());
      LeafScrollLoansActivity.actionStart(getActivity(), LoanInfoSuperRateFragment.class, extras);
   }
}
