/*
 * Shows the super rate details of one loan contract: the SuperRateInfoView, an explanation section
 * with two condition indicators, and an optional link to details online. BaseProductFragment
 * delivers the ContractModel; a non-loan model marks the data corrupted, and a collapsed loan
 * model leaves the views as they are. For an expanded one, initInterfaceFromSuperRateModel picks
 * texts and icons from the super rate state and stores the parsed URL that onShowOnlineInfo later
 * opens.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.SuperRateInfoView;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.SuperRateModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.__drm__fragment_loan_info_superrate)
public class LoanInfoSuperRateFragment extends BaseProductFragment implements BaseFragment.ActivityTitleProvider
{

   // Constants
   //

   public static final String TAG = LoanInfoSuperRateFragment.class.getSimpleName();


   // Injected Views
   //

   @ViewById(R.id.widget_superrate_info) protected SuperRateInfoView mSuperRateView;

   @ViewById(R.id.layout_what_i_get_container) protected View mWhatDoIGetContainer;

   @ViewById(R.id.label_superrate_description) protected TextView mLoanSuperRateDescription;

   @ViewById(R.id.image_no_overdue_condition) protected ImageView mNoOverdueConditionIndicatorImage;

   @ViewById(R.id.image_payment_count_condition) protected ImageView mPaymentCountConditionIndicatorImage;

   @ViewById(R.id.label_payment_count_condition_long) protected TextView mPaymentCountConditionText;

   @ViewById(R.id.layout_action_show_details_online) protected ViewGroup mActionShowDetailsOnlineContainer;


   // Fields
   //

   private Uri mUrl;


   // ** Overridden methods **************************************************

   @Override
   public String getActivityTitle()
   {
      // Supplies the hosting activity's title through ActivityTitleProvider.
      return getString(R.string.label_superrate);
   }


   // ** Helpers *************************************************************

   @Override
   protected void onInitInterfaceFromContractModel(ContractModel model)
   {
      if (!(model instanceof LoanContractModel))
      {
         setDataCorrupted(true);
         Logger.e(TAG, "Loan fragment cannot be supplied with " + model.getClass().getCanonicalName());
         return;
      }

      LoanContractModel loanContractModel = (LoanContractModel)model;
      SuperRateModel superRateModel = loanContractModel.getSuperRate();

      // Nothing is drawn for a collapsed model; the super rate read above is used only inside this
      // branch.
      if (model.isModelExpanded())
      {
         initInterfaceFromSuperRateModel(loanContractModel, superRateModel);
      }
   }

   private void initInterfaceFromSuperRateModel(ContractModel contract, SuperRateModel model)
   {
      mSuperRateView.setContent(model, contract.getState());

      // The explanation section and both indicators are filled for every state except
      // kConditionsViolated, which hides the section instead.
      if (model.getState() != SuperRateModel.SuperRateStatus.kConditionsViolated)
      {
         mWhatDoIGetContainer.setVisibility(View.VISIBLE);
         mLoanSuperRateDescription.setText(model.getDescription());

         // The period count is passed as the format argument of the long condition string.
         mPaymentCountConditionText.setText(getString(R.string.label_payment_count_condition_long,
               model.getPeriodCount()));

         // Gray marks a condition still in progress, green a met one, red a failed one; any other
         // state keeps whatever image the view already had.
         switch (model.getPaymentCountState())
         {
            case kInProgress:
               mPaymentCountConditionIndicatorImage.setImageResource(R.drawable.ic_check_mark_accept_gray);
               break;

            case kFinished:
               mPaymentCountConditionIndicatorImage.setImageResource(R.drawable.ic_check_mark_accept_green);
               break;

            case kFailed:
               mPaymentCountConditionIndicatorImage.setImageResource(R.drawable.ic_check_mark_reject_red);
               break;

            default:
               break;
         }

         // Red is the default and stays whenever there were delayed payments. Without them the
         // contract state decides: kPreclosed or kClosed gives green, any other state gray. So a
         // closed loan with no delays shows green, an active one gray.
         int noOverdueImageResource = R.drawable.ic_check_mark_reject_red;
         final boolean hadPayments = model.hadDelayedPayments();
         if (!hadPayments)
         {
            if ((contract.getState() == ContractModel.ContractState.kPreclosed) ||
                (contract.getState() == ContractModel.ContractState.kClosed))
            {
               noOverdueImageResource = R.drawable.ic_check_mark_accept_green;
            }
            else
            {
               noOverdueImageResource = R.drawable.ic_check_mark_accept_gray;
            }

         }
         mNoOverdueConditionIndicatorImage.setImageResource(noOverdueImageResource);
      }
      else
      {
         mWhatDoIGetContainer.setVisibility(View.GONE);
      }

      final String url = model.getUrl();
      // A null or empty URL hides the link row; otherwise the row is shown and the parsed URI kept
      // for onShowOnlineInfo.
      if (!TextUtils.isEmpty(url))
      {
         mActionShowDetailsOnlineContainer.setVisibility(View.VISIBLE);
         mUrl = Uri.parse(url);
      }
      else
      {
         mActionShowDetailsOnlineContainer.setVisibility(View.GONE);
      }
   }


   // ** Event handlers ******************************************************

   @Click(R.id.layout_action_show_details_online)
   public void onShowOnlineInfo(View view)
   {
      // No URI exists until a model with a non-empty URL has been bound, and the click then does
      // nothing.
      if (mUrl == null)
      {
         return;
      }

      // ACTION_VIEW asks the system for an app that can show the URI.
      FragmentUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, mUrl));

   }
}
