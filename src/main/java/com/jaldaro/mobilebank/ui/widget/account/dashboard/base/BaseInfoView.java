/*
 * Card base for one contract item: it shows the name and amount, tints a closing date that is
 * near, and offers a popup menu to hide or show the item or to transfer. Subclasses set the name,
 * amount and menu button views and call setHidden and setTransferAvailable. Those two flags are
 * read only when the popup is built. Whether the menu button is visible at all depends on whether
 * any listener is attached.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.widget.common.BaseAppCardView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class BaseInfoView<T extends BaseContractInfoModel> extends BaseAppCardView implements IBaseInfoView<T> {

  // Constants
  public static final long WARNING_TIME_IN_MS = TimeUnit.DAYS.toMillis(3);

  // Properties
  protected TextView mNameText;
  protected TextView mMoneyDisplayText;
  protected View mContextMenuButton;
  private boolean mTransferAvailable;
  private boolean mHidden;

  private IOnHideClickListener mOnHideClickListener;
  private IOnTransferClickListener mOnTransferClickListener;

  // Constructors
  public BaseInfoView(Context context) {
    super(context);
  }

  public BaseInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseInfoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // Interface
  @Override
  public void setOnHideClickListener(IOnHideClickListener listener) {
    // Menu button visibility is recomputed on every listener change, so mContextMenuButton must
    // already be set.
    this.mOnHideClickListener = listener;
    updateMenuButtonVisibility();
  }

  @Override
  public void setOnTransferClickListener(IOnTransferClickListener listener) {
    this.mOnTransferClickListener = listener;
    updateMenuButtonVisibility();
  }

  protected void onContextMenuButtonClick(View button) {
    PopupMenu popup = new PopupMenu(getContext(), button);
    popup.inflate(R.menu.menu_popup_contract_list_item);

    MenuItem menuItem = popup.getMenu().findItem(R.id.menu_item_hide_element);
    // The same menu item switches between show and hide according to the current mHidden flag.
    menuItem.setTitle(mHidden ? R.string.menu_show_contract : R.string.menu_hide_contract);

    popup.getMenu().findItem(R.id.menu_item_contract_transfer).setVisible(mTransferAvailable);
    // Handled items return true even when no listener is set, so the click is still consumed.
    popup.setOnMenuItemClickListener(menuItem1 -> {
      switch (menuItem1.getItemId()) {
        case R.id.menu_item_contract_transfer:
          if (mOnTransferClickListener != null) mOnTransferClickListener.onTransferClick();
          return true;
        case R.id.menu_item_hide_element:
          if (mOnHideClickListener != null) mOnHideClickListener.onHideClick();
          return true;
        default:
          return false;
      }
    });
    popup.show();
  }

  protected void showClosingDateWarning(TextView dateInfoField, Date closingDate) {
    int colorResId;
    // Example: a closing date two days away falls before now plus three days and gets the accent
    // colour, while one five days away gets light gray; past dates also take the accent.
    if (closingDate.before(new Date(System.currentTimeMillis() + WARNING_TIME_IN_MS))) {
      colorResId = R.color.app_accent;
    } else {
      colorResId = R.color.text_gray_light;
    }
    dateInfoField.setTextColor(ContextCompat.getColor(getContext(), colorResId));
  }

  protected void showProductName(CharSequence productName) {
    mNameText.setText(productName);
  }

  protected void showAmount(MoneyModel moneyModel) {
    // MoneyModel.EMPTY is compared by reference; in the else branch the text is cleared but the
    // view's visibility is left as it was.
    if (moneyModel != null && moneyModel != MoneyModel.EMPTY) {
      mMoneyDisplayText.setVisibility(VISIBLE);
      CharSequence formattedSum = CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), false);
      mMoneyDisplayText.setText(formattedSum);
    } else {
      mMoneyDisplayText.setText("");
    }
  }

  protected void setHidden(boolean isHidden) {
    mHidden = isHidden;
  }

  protected void setTransferAvailable(boolean isTransferAvailable) {
    mTransferAvailable = isTransferAvailable;
  }

  // Private Methods
  private void updateMenuButtonVisibility() {
    final boolean isMenuVisible = (mOnHideClickListener != null || mOnTransferClickListener != null);
    // INVISIBLE rather than GONE keeps the button's space in the layout.
    mContextMenuButton.setVisibility(isMenuVisible ? View.VISIBLE : View.INVISIBLE);
  }
}
