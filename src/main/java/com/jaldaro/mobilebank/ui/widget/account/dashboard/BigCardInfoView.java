/*
 * Shows one card as a large dashboard tile with its payment system icon, balance, product name and
 * expiry date, grouped card number, and a credit, overdraft or debit label. newView and
 * lastCardView build the instance with its layout inflated and child views bound, then set the
 * overlay shadow. Because setContent writes into those child views, it only works after that
 * build. setContent also stores the hidden and transfer flags, which onContextMenuButtonClick
 * reads later to title and filter the popup menu; its items call whichever listeners are
 * registered. The menu button stays visible while at least one listener is set.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseInfoView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.IBaseInfoView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.ViewUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;

import java.util.Date;
import java.util.Locale;

public class BigCardInfoView extends FrameLayout implements IBaseInfoView<CardInfoModel> {

  // Constants

  private static final String TAG = BigCardInfoView.class.getSimpleName();

  /**
   * Passed to CommonUtils.formatMoney in showAmount as the size argument for the balance's
   * fractional part.
   */
  private static final float FRACTIONAL_PART_FULL_SIZE = 1.0f;


  // Views

  ImageView mShadowImage;
  /**
   * These are package-private so that BigCardInfoView_.onViewChanged can assign them from the
   * layout ids; they stay null until that binding has run.
   */
  ImageView mCardIconImage;
  TextView mMoneyDisplayText;
  TextView mNameAndExpiryDate;
  TextView mCardLastDigitsText;
  TextView mIsDebitText;
  protected ImageButton mContextMenuButton;


  // State

  private boolean mHidden;
  /**
   * Copied from the model in setContent and read only when the popup menu opens, so the menu
   * reflects the last content set.
   */
  private boolean mTransferAvailable;

  // Callbacks

  private IOnHideClickListener mOnHideClickListener;
  /**
   * Either listener may be null, in which case its menu item is consumed without doing anything.
   */
  private IOnTransferClickListener mOnTransferClickListener;


  // Construction

  public static BigCardInfoView newView(Context context) {
    // build inflates and binds before returning, so mShadowImage already exists when
    // showOverlayShadow runs.
    BigCardInfoView v = BigCardInfoView_.build(context);
    v.showOverlayShadow(true);
    ViewUtils.setRippleForeground(v);

    return v;
  }

  /**
   * Same as newView except the overlay shadow is removed from layout (GONE).
   */
  public static BigCardInfoView lastCardView(Context context) {
    BigCardInfoView v = BigCardInfoView_.build(context);
    v.showOverlayShadow(false);
    ViewUtils.setRippleForeground(v);

    return v;
  }

  @SuppressWarnings("unused")
  public BigCardInfoView(Context context) {
    super(context);
  }

  @SuppressWarnings("WeakerAccess")
  public BigCardInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressWarnings("unused")
  public BigCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  // IBaseInfoView<CardInfoModel> overrides

  @Override
  public void setOnHideClickListener(IOnHideClickListener onHideClickListener) {
    mOnHideClickListener = onHideClickListener;
    // The button visibility is recomputed on every listener change, so clearing both listeners
    // hides the button again.
    updateMenuButtonVisibility();
  }

  @Override
  public void setOnTransferClickListener(IOnTransferClickListener onTransferClickListener) {
    mOnTransferClickListener = onTransferClickListener;
    updateMenuButtonVisibility();
  }

  @Override
  public void setContent(CardInfoModel card) {
    // These flags are not drawn here; they only shape the popup menu built in
    // onContextMenuButtonClick.
    setHidden(card.isHidden());
    setTransferAvailable(card.isTransferAvailable());

    showCardIcon(card.getPaymentSystem());
    showAmount(card.getTotalBalance());
    showNameAndExpiryDate(card.getDisplayName(), card.getExpirationDate(),
        card.getReducedPaymentPeriod());

    // The card number is shown in groups joined by non-breaking spaces (see insertSpaces).
    mCardLastDigitsText.setText(insertSpaces(card.getNumber()));

    // A limit amount with a payment due date gives credit, a limit without a due date gives
    // overdraft, and no limit amount gives debit.
    final int resId = card.hasLimitAmount() ? (card.hasPaymentDueDate() ?
        R.string.label_card_is_credit : R.string.label_card_is_overdraft) :
        R.string.label_card_is_debit;
    mIsDebitText.setText(resId);
  }


  // Instance

  @SuppressWarnings("unused")
  protected void onContextMenuButtonClick(View v) {
    // The menu is rebuilt on each click and anchored to the clicked button, so its hide or show
    // title and transfer visibility always match the current flags.
    final PopupMenu menu = new PopupMenu(getContext(), v);
    menu.inflate(R.menu.menu_popup_contract_list_item);
    menu.getMenu().findItem(R.id.menu_item_hide_element).setTitle(mHidden ?
        R.string.menu_show_contract : R.string.menu_hide_contract);
    menu.getMenu().findItem(R.id.menu_item_contract_transfer)
        .setVisible(mTransferAvailable);
    menu.setOnMenuItemClickListener(menuItem -> {
      boolean result = true;

      // Known items return true even with no listener registered; unknown item ids return false so
      // they are not consumed.
      switch (menuItem.getItemId()) {
        case R.id.menu_item_hide_element:
          if (mOnHideClickListener != null) {
            mOnHideClickListener.onHideClick();
          }
          break;

        case R.id.menu_item_contract_transfer:
          if (mOnTransferClickListener != null) {
            mOnTransferClickListener.onTransferClick();
          }
          break;
        default:
          result = false;
          break;
      }
      return result;
    });

    menu.show();
  }

  private String insertSpaces(String text) {
    final String separator = "\u00a0";
    // A non-breaking separator keeps the digit groups from CommonUtils.splitString(text, 4) on one
    // line instead of wrapping between them.
    return TextUtils.join(separator, CommonUtils.splitString(text, 4));
  }

  private void showOverlayShadow(boolean show) {
    // GONE removes the shadow from layout entirely, unlike INVISIBLE, which would keep its space.
    mShadowImage.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void showCardIcon(PaymentSystem paymentSystem) {
    int resId = PaymentSystemIconMapping.getIconId(paymentSystem);
    // -1 is the mapping's no-icon result; INVISIBLE keeps the icon's space so neighbouring views
    // do not shift.
    if (resId != -1) {
      mCardIconImage.setImageResource(resId);
      mCardIconImage.setVisibility(View.VISIBLE);
    } else {
      mCardIconImage.setVisibility(View.INVISIBLE);
    }
  }

  private void showAmount(MoneyModel totalBalance) {
    // The EMPTY constant is compared by identity, and this branch clears the text without changing
    // visibility, while the other branch forces VISIBLE.
    if (totalBalance == null || totalBalance == MoneyModel.EMPTY) {
      mMoneyDisplayText.setText("");
    } else {
      mMoneyDisplayText.setVisibility(View.VISIBLE);

      CharSequence sum = CommonUtils.formatMoney(totalBalance.getAmount(),
          FRACTIONAL_PART_FULL_SIZE, totalBalance.getCurrencyCode(), false);

      mMoneyDisplayText.setText(sum);
    }
  }

  private void showNameAndExpiryDate(CharSequence productName, Date expirationDate,
                                     Date reducedPaymentDate) {
    // expirationDate must be non-null, because before() is called on it below.
    final Locale locale = LocaleUtils.getViewLocale(getContext());
    String expirationDateStr = CommonUtils.formatDate(locale, expirationDate, "dd.MM.yyyy");

    // Set default color
    int textColorResId = R.color.white;

    // Check whether the card expires soon
    if (expirationDate.before(new Date(System.currentTimeMillis() + BaseInfoView.WARNING_TIME_IN_MS))) {
      // Set expiration date text color to red to warn a user
      textColorResId = R.color.app_accent;
    }

    // Check whether a reduced payment warning should be shown
    final boolean gracePeriodWarning = isGracePeriodWarning(reducedPaymentDate);
    if (gracePeriodWarning) {
      // Set expiration details text color to red to warn a user
      textColorResId = R.color.app_accent;
    }

    // The grace-period template adds the reduced payment date after the name and expiry date;
    // otherwise only the name and expiry are formatted.
    String nameAndExpiryDate;

    if (gracePeriodWarning) {
      // Format reduced payment period in the view locale
      String reducedPeriodDateStr = CommonUtils.formatDate(locale,
          reducedPaymentDate, "dd.MM.yyyy");

      // Make title
      nameAndExpiryDate = getResources().getString(R.string.label_card_name_expiry_date_grace_period,
          productName, expirationDateStr, reducedPeriodDateStr);

    } else {
      // Make title
      nameAndExpiryDate = getResources().getString(R.string.label_card_name_and_expiry_date,
          productName, expirationDateStr);
    }

    // Set expiration details text
    mNameAndExpiryDate.setText(nameAndExpiryDate);

    // Set expiration details text color
    mNameAndExpiryDate.setTextColor(ContextCompat.getColor(getContext(), textColorResId));
  }

  private void setHidden(boolean hidden) {
    mHidden = hidden;
  }

  private void setTransferAvailable(boolean transferAvailable) {
    mTransferAvailable = transferAvailable;
  }

  private void updateMenuButtonVisibility() {
    // If either listener is set the button is VISIBLE; if neither is, it is INVISIBLE, keeping its
    // layout space.
    final int showHide = mOnHideClickListener != null || mOnTransferClickListener != null ?
        View.VISIBLE : View.INVISIBLE;
    mContextMenuButton.setVisibility(showHide);
  }

  private boolean isGracePeriodWarning(Date reducedPaymentPeriod) {
    // A missing or empty date never triggers the warning.
    if (CommonUtils.isDateEmpty(reducedPaymentPeriod)) {
      return false;
    }
    int gracePeriodWarningThresholdInDays =
        ConfigManager.instance().getGracePeriodWarningDays();

    final Date today = new Date();
    int dateDifferenceInDays = CommonUtils.dateDifferenceInDays(today, reducedPaymentPeriod);
    // The warning is on when the day difference does not exceed the configured threshold. For
    // example, a threshold of 5 with a difference of 3 gives true, and a difference of 7 gives
    // false.
    return gracePeriodWarningThresholdInDays >= dateDifferenceInDays;
  }

}
