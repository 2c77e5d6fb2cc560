/*
 * Statement view whose own callback hands a request view model onward to start emailing the
 * statement; errors use alerts.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;

public interface ICardStatementView extends IErrorAlertView {

    void startEmailingStatement(StatementRequestViewModel requestViewModel);
}
