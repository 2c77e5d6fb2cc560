/*
 * Contract list view that shows contract summaries and the details of one contract and switches
 * screen state. IDashboardView extends it.
 */
package com.jaldaro.mobilebank.mvp.view.dashboard;

import android.util.Pair;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.ContractInfoModel;

import java.util.List;

public interface IContractListView extends IBlockingProgressView, IErrorAlertView {
    /**
     * Three states, none of them an error state, unlike the currency rates screen.
     */
    enum ScreenState {
        kNormal, kFullLoading, kPartialLoading
    }

    void showContractModelList(List<BaseContractInfoModel> contractModelList);
    /**
     * The pair couples the detail models with a boxed Integer, which may be null.
     */
    void showContractDetails(Pair<List<ContractInfoModel>, Integer> contractDetailsTuple);
    void setScreenState(ScreenState screenState);
}
