/*
 * Shows a balance option row that can also display a parent caption, a parent amount and a
 * payment-system icon. newView builds it through ParentPaymentToolView_, and onInit lays the row
 * out horizontally. Each setter either fills a child view and shows it or hides it, so callers
 * pass an empty value to drop that line.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;

public class ParentPaymentToolView
    extends BaseBalancePaymentToolView
{

    // Fields
    // ------------------------------------------------------------------------------------------------

    protected TextView mParentCaptionText;
    /**
     * Neither parent field is assigned in this class. The setters below dereference them without a
     * check, so they must be set before those calls.
     */
    protected TextView mParentAmountText;

    // Interface
    // -----------------------------------------------------------------------------------------------------------------

    public static ParentPaymentToolView newView(Context context) {
        return ParentPaymentToolView_.build(context);
    }

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------

    public ParentPaymentToolView(Context context) {
        super(context);
    }

    public ParentPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentPaymentToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Methods
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit() {
        super.onInit();

        // Uses the same row layout as the other balance option views: horizontal, with children
        // centred vertically.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    // Methods
    // -----------------------------------------------------------------------------------------------------------------

    public void setPaymentSystem(PaymentSystem paymentSystem) {
        // getIconId returns -1 when it has no icon for the payment system.
        int iconResource = PaymentSystemIconMapping.getIconId(paymentSystem);

        // mIconView is used without a check, so it must already be bound.
        if (iconResource != -1) {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageResource(iconResource);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space. The row's text therefore stays in
            // place whether or not an icon is shown.
            mIconView.setVisibility(INVISIBLE);
        }
    }


    public void setParentCaption(String parentCaption) {
        if (StringUtils.isNotEmpty(parentCaption)) {
            mParentCaptionText.setText(parentCaption);
            mParentCaptionText.setVisibility(VISIBLE);
        } else {
            // GONE takes the caption out of the layout. The previous text is not cleared, only
            // hidden.
            mParentCaptionText.setVisibility(GONE);
        }
    }

    public void setParentAmount(MoneyModel parentAmount) {

        // The comparison is by reference. Only the shared EMPTY instance hides the amount. Any
        // other MoneyModel, even one holding zero, is formatted with its own currency code and
        // shown.
        if (parentAmount != MoneyModel.EMPTY) {
            CharSequence formattedAmount = CommonUtils.formatMoney(parentAmount.getAmount(), parentAmount.getCurrencyCode());

            mParentAmountText.setText(formattedAmount);
            mParentAmountText.setVisibility(VISIBLE);
        } else {
            mParentAmountText.setVisibility(GONE);
        }
    }

}
