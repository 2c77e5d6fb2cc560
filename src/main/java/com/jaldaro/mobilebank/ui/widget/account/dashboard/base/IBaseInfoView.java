/*
 * Contract item view that takes its content plus optional hide and transfer callbacks, each a
 * single-method listener called when the matching action is chosen.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard.base;

import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;

public interface IBaseInfoView<T extends BaseContractInfoModel> extends IContentShowingView<T> {

  // Classes
  public interface IOnHideClickListener {
    void onHideClick();
  }

  public interface IOnTransferClickListener {
    void onTransferClick();
  }

  // Interface
  void setOnHideClickListener(IOnHideClickListener listener);

  void setOnTransferClickListener(IOnTransferClickListener listener);
}
