package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseInfoView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;
import java.util.Locale;

/**
 * Compact card row. Create it through newView (CardInfoView_). mNameText, mMoneyDisplayText and
 * mContextMenuButton are inherited and are also bound in CardInfoView_.
 */
public class CardInfoView extends BaseInfoView<CardInfoModel> {

  // Constants

  private static final String TAG = CardInfoView.class.getSimpleName();


  // Views

  protected TextView mCardDetailsText;
  protected ImageView mCardIconImage;
  protected TextView mGeneralStateText;
  protected TextView mPaymentStateText;
  protected TextView mBlockInfo;
  protected View mDividerView;


  // State

  private boolean mShowExtendedStatus = true;


  // Construction

  public static CardInfoView newView(Context context) {
    return CardInfoView_.build(context);
  }

  @SuppressWarnings("unused")
  public CardInfoView(Context context) {
    super(context);
  }

  @SuppressWarnings("unused")
  public CardInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressWarnings("unused")
  public CardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * This is read only inside setContent, so call it before setContent; changing it later does not
   * redraw. It defaults to true.
   */
  public void setShowExtendedStatus(boolean showExtendedStatus) {
    mShowExtendedStatus = showExtendedStatus;
  }


  // BaseInfoView<CardInfoModel> overrides

  @Override
  public void setContent(CardInfoModel model) {
    setHidden(model.isHidden());
    setTransferAvailable(model.isTransferAvailable());

    // Set card icon image
    int resId = PaymentSystemIconMapping.getIconId(model.getPaymentSystem());
    if (resId != -1) {
      mCardIconImage.setImageResource(resId);
      mCardIconImage.setVisibility(View.VISIBLE);
    } else {
      mCardIconImage.setVisibility(View.INVISIBLE);
    }

    // Show product name
    showProductName(model.getDisplayName());

    // Show amount
    showAmount(model.getTotalBalance());


    // Get card expiration date string
    final Date expirationDate = model.getExpirationDate();
    final Locale viewLocale = LocaleUtils.getViewLocale(getContext());
    final String expirationDateStr = CommonUtils.formatDate(viewLocale, expirationDate, "MM/yy");

    // Get last 6 digits of the card number
    String lastSixDigits = model.getNumber();
    // getNumber must be non-null. Numbers of six characters or fewer are shown whole; for a
    // 16-digit number only the last six remain.
    if (lastSixDigits.length() > 6) {
      lastSixDigits = lastSixDigits.substring(lastSixDigits.length() - 6);
    }

    // Make formatted title
    String title = getResources().getString(R.string.label_card_number_and_expiry,
        lastSixDigits, expirationDateStr);

    // Set card details text
    mCardDetailsText.setText(title);

    // Show payment info if needed
    showPaymentInfo(model);

    // Reset spending block info
    showSpendingBlockInfo(false);

    // Clear general state info
    showState(0);


    // Check whether to set card state
    if (mShowExtendedStatus && !TextUtils.isEmpty(model.getExtendedState(getContext()))) {

      // Get Contract state
      switch (model.getState()) {

        // Set canceled status
        case kCanceled:
          showState(R.string.label_card_state_cancelled);
          break;

        // Set closed status
        case kClosed:
          // A closed contract shows no state label, the same as the reset above.
          showState(0);
          break;

        // Set contract blocked status
        case kBlocked:
          showState(R.string.label_card_state_contract_blocked);
          break;

        // Contract state takes precedence. Card state is checked only when the contract is not
        // canceled, closed or blocked.
        default:

          // Get Card state
          switch (model.getCardState()) {

            // Set pending status
            case kPending:
              showState(R.string.label_card_state_pending);
              break;

            // Set card expired status
            case kExpired:
              showState(R.string.label_card_state_expired);
              break;

            // Set card blocked status
            case kBlocked:
              showState(R.string.label_card_state_blocked);
              break;

            // Show spending block info and card expiration warning, if needed
            default:

              // The spending block marker appears only on this branch; every other branch keeps
              // the hidden state set before the switch.
              showSpendingBlockInfo(model.hasSpendingBlock());

              // Check if card expires soon
              Date currentDate = new Date();
              // The label shows when the difference is from 0 to 29: 29 shows it, 30 does not, and
              // a negative difference does not.
              int dateDifference = CommonUtils.dateDifferenceInDays(currentDate, expirationDate);

              // Check if expires in a month
              if (dateDifference >= 0 && dateDifference < 30) {
                // Set expires in a month state
                showState(R.string.label_card_state_will_expire_soon);
              }

              break;
          }
          break;
      }
    }
  }


  // Instance

  private void showPaymentInfo(CardInfoModel card) {
    // Check whether to show payment info
    if (card.getNextPaymentRestAmount().getAmount() > 0) {
      // Format money
      final MoneyModel paymentAmount = card.getNextPaymentRestAmount();
      // getNextPaymentRestAmount must be non-null. The payment line shows only for an amount above
      // zero and is GONE otherwise.
      CharSequence money = CommonUtils.formatMoney(paymentAmount.getAmount(),
        paymentAmount.getCurrencyCode(), false);

      // Format next payment date string
      final Locale locale = LocaleUtils.getViewLocale(getContext());
      String date = CommonUtils.formatDate(locale, card.getNextPaymentDate(), "dd.MM.yyyy");

      // Make payment info
      CharSequence paymentInfo = TextUtils.concat(getResources()
        .getString(R.string.label_card_next_payment_template, date), money);

      // Initialize resources for custom payment state
      int resId = R.drawable.ic_vector_event_note_gray_small;
      // Gray is the default and is replaced by the red icon and accent colour only when the card
      // is overdue.
      int colorResId = R.color.text_gray_light;

      // Check if card is overdue and customize payment state
      if (card.hasOverdue()) {
        resId = R.drawable.ic_vector_event_busy_red_small;
        colorResId = R.color.app_accent;
      }

      // Set payment state icon and text color
      mPaymentStateText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
      mPaymentStateText.setTextColor(ContextCompat.getColor(getContext(), colorResId));

      // Set payment state text
      mPaymentStateText.setText(paymentInfo);

      // Show payment state
      mPaymentStateText.setVisibility(View.VISIBLE);

    } else {
      // Hide payment state if needed
      mPaymentStateText.setVisibility(View.GONE);
    }
  }

  private void showSpendingBlockInfo(boolean show) {
    int iconResId = show ? R.drawable.ic_vector_lock_gray_small : 0;
    // A resource id of 0 clears the left drawable.
    mMoneyDisplayText.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    mBlockInfo.setVisibility(show ? View.VISIBLE : View.GONE);
  }


  /**
   * Any resId of 0 or less hides the label, so 0 serves as "no state".
   */
  private void showState(int resId) {
    // Check whether to show state
    if (resId > 0) {
      // Set text and show state
      mGeneralStateText.setVisibility(View.VISIBLE);
      mGeneralStateText.setText(resId);

    } else {

      //Hide state
      mGeneralStateText.setVisibility(View.GONE);
    }
  }
}
