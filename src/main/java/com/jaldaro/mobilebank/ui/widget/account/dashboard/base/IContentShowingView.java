/*
 * Contract for a view that displays one contract info model.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard.base;

import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;

public interface IContentShowingView<T extends BaseContractInfoModel> {

  void setContent(T itemToShow);
}
