/*
 * Lists top-up methods and shows the details of one method, can start an operation through the
 * inherited start-operation view, and inherits error alerts and blocking progress.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.util.List;

public interface ITopUpMethodListView extends IErrorAlertView, IBlockingProgressView, IStartOperationView {

    void showTopUpMethods(List<TopUpMethodModel> topUpMethods);

    void showMethodsDetails(TopUpMethodModel topUpMethodModel);
}
