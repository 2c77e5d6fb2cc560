/*
 * Combines the emailing hand-off from ICardStatementView and the email success callback from
 * IEmailStatementView with sharing a statement file.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;

import java.io.File;

public interface IGetStatementView extends IErrorAlertView, IBlockingProgressView{
    void startEmailingStatement(StatementRequestViewModel requestViewModel);
    void showSendingSuccessful(String email);
    /**
     * Receives a java.io.File holding the statement to share.
     */
    void shareStatementFile(File statement);
}
