/*
 * Supplies the loan-specific pieces that BaseContractListFragment asks for: the activity title,
 * the widgets for opened and closed loans, the model class LoanContractModel, and a converter that
 * builds a LoanInfoModel from each loan through its constructor.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.view.View;

import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.LoanSectionView;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

public class LoanListFragment extends BaseContractListFragment<LoanContractModel, LoanInfoModel>
implements BaseFragment.ActivityTitleProvider
{

   // Views
   //

   protected LoanSectionView mOpenedLoansWidget;

   /**
    * Handed to the base class by getClosedContractsWidget, as mOpenedLoansWidget is by
    * getOpenedContractsWidget.
    */
   protected LoanSectionView mClosedLoansWidget;


   // ** Overridden methods **************************************************

   @Override
   public String getActivityTitle()
   {
      return getString(R.string.label_loans);
   }


   // ** Used by base class **************************************************

   @Override
   protected LoanSectionView getOpenedContractsWidget()
   {
      return mOpenedLoansWidget;
   }

   @Override
   protected LoanSectionView getClosedContractsWidget()
   {
      return mClosedLoansWidget;
   }

   @Override
   protected Function<LoanContractModel, LoanInfoModel> getViewModelConverter()
   {
      // The constructor reference maps one LoanContractModel to one new LoanInfoModel.
      return LoanInfoModel::new;
   }

   @Override
   protected Class<LoanContractModel> getModelClass()
   {
      // Gives the base class the concrete model type at runtime, which the generic parameter alone
      // does not carry after erasure.
      return LoanContractModel.class;
   }


   // ** Event Handlers ******************************************************

   protected void onNewLoanClick(View view)
   {
      showUnimplementedAlertDialog();
   }
}
