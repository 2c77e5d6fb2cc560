/*
 * Concrete presenter that keeps the Context it was created or rebound with; getInstance_ returns a
 * new instance on every call, and init_ does nothing.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import android.content.Context;

public final class AmpisStatementEmailPresenter_ extends AmpisStatementEmailPresenter {
  private Context context_;

  private AmpisStatementEmailPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static AmpisStatementEmailPresenter_ getInstance_(Context context) {
    return new AmpisStatementEmailPresenter_(context);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  private void init_() {
  }
}
