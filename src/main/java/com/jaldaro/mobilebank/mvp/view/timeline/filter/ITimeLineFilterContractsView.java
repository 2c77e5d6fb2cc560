/*
 * Declares the contract picker of the timeline filter. It lists contract models, marks one as
 * selected and receives the resulting filter model through saveContract.
 */
package com.jaldaro.mobilebank.mvp.view.timeline.filter;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.List;

public interface ITimeLineFilterContractsView extends IBlockingProgressView, IErrorAlertView {
    void showContracts(List<ContractModel> contracts);
    void setSelectedContract(ContractModel contract);
    /**
     * The view gets the whole filter model here, not just the chosen contract.
     */
    void saveContract(TimeLineFilterModel data);
}
