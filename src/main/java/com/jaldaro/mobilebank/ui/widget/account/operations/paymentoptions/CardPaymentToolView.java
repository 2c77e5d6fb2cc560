/*
 * Shows a card as a balance row with a payment-system icon and a line of card details made from
 * the mask and the expiry. After the inherited onInit, it lays the row out horizontally and
 * centres it vertically. setItem in the selector calls setPaymentSystem and setCardDetails after
 * it sets the caption and the amount.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class CardPaymentToolView extends BaseBalancePaymentToolView {

    //region Fields

    protected TextView mCardDetailText;

    //endregion


    //region Constructors

    public static CardPaymentToolView newView(Context context) {
        // Builds the subclass that inflates and binds this view's layout.
        return CardPaymentToolView_.build(context);
    }

    public CardPaymentToolView(Context context) {
        super(context);
    }

    public CardPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardPaymentToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //endregion


    //region Methods

    @Override
    protected void onInit() {
        // The parent's setup, including the row click listener, runs first.
        super.onInit();

        // @formatter:off
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // @formatter:on
    }

    /**
     * The icon mapping returns -1 when it has no icon for the system.
     */
    public void setPaymentSystem(PaymentSystem system) {
        int iconResId = PaymentSystemIconMapping.getIconId(system);

        // @formatter:off
        if (iconResId != -1) {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageResource(iconResId);

        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text stays in the same
            // place.
            mIconView.setVisibility(INVISIBLE);
        }
        // @formatter:on
    }

    public void setCardDetails(Date expiryDate, String cardMask) {
        // The details line is hidden only when both the expiry and the mask are missing.
        if ((expiryDate == null) && TextUtils.isEmpty(cardMask)) {
            mCardDetailText.setVisibility(GONE);

        } else {

            // @formatter:off
            mCardDetailText.setVisibility(VISIBLE);

            // With no expiry, the line shows just the mask. Otherwise it shows the mask, a space,
            // the label_before text and then the expiry as month/two-digit year, with no space
            // between the label and the date.
            CharSequence text = CommonUtils.isDateEmpty(expiryDate) ?
                cardMask :
                cardMask + " " + getContext().getString(R.string.label_before) +
                    CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), expiryDate, "MM/yy");

            mCardDetailText.setText(text);
            // @formatter:on
        }
    }

    //endregion

}
