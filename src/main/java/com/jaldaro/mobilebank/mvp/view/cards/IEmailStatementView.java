/*
 * Email statement view with error alerts, blocking progress, and a success callback carrying the
 * email string.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

public interface IEmailStatementView extends IErrorAlertView, IBlockingProgressView {

    void showSendingSuccessful(String email);
}
