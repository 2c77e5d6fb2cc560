/*
 * Statement-by-email view that reports a finished request with a success flag, plus error alerts.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

public interface ICardStatementEmailView extends IErrorAlertView {

    void showRequestFinished(boolean successful);
}
