package com.jaldaro.mobilebank.mvp.presenter;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

/**
 * View that starts an operation: it blocks input while the request runs, shows its error, and opens
 * the operation screen for the model the server returns.
 */
public interface IStartOperationView extends IErrorAlertView, IBlockingProgressView {

    void startOperationScreen(OperationModel operationModel);
}
