/*
 * Shows the user's deposit contracts by supplying deposit-specific parts to
 * BaseContractListFragment. It provides the section widgets for opened and closed deposits, a
 * converter from each DepositContractModel to a DepositInfoModel, and the model class, and it also
 * supplies the activity title. Neither section widget is assigned in this class.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.view.View;

import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.BaseContractListFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.DepositSectionView;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;

public class DepositListFragment
        extends BaseContractListFragment<DepositContractModel, DepositInfoModel>
        implements BaseFragment.ActivityTitleProvider {


    // region UI Components

    protected DepositSectionView    mOpenedDepositsWidget;
    protected DepositSectionView    mClosedDepositsWidget;

    // endregion

    // region Handling interface interactions

    protected void onNewDepositClick(View view) {
        // TODO: IMPL
        showUnimplementedAlertDialog();
    }


    // endregion

    // region ActivityTitleProvider Interface
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_deposits);
    }

    // endregion

    // region Base class overrides
    // ---------------------------------------------------------------------------------------------

    @Override
    protected DepositSectionView getOpenedContractsWidget() {
        // Returns whatever the field holds, so it is null until something outside this class
        // assigns the widget.
        return mOpenedDepositsWidget;
    }

    @Override
    protected DepositSectionView getClosedContractsWidget() {
        return mClosedDepositsWidget;
    }

    @Override
    protected Function<DepositContractModel, DepositInfoModel> getViewModelConverter() {
        // The constructor reference builds one new DepositInfoModel from each DepositContractModel
        // it is applied to.
        return DepositInfoModel::new;
    }

    @Override
    protected Class<DepositContractModel> getModelClass() {
        // Supplies at run time the model type that the generic parameter loses through erasure.
        return DepositContractModel.class;
    }


    // endregion
}
