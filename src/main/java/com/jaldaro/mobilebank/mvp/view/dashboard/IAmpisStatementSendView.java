/*
 * Send view for an Ampis statement. Unlike ICardStatementView, its startEmailingStatement takes no
 * request model.
 */
package com.jaldaro.mobilebank.mvp.view.dashboard;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

public interface IAmpisStatementSendView extends IErrorAlertView, IBlockingProgressView {

    void startEmailingStatement();

    void showSendingSuccessful(String email);
}
