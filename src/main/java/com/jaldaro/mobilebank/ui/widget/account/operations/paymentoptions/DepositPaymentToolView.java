/*
 * Declares the deposit option row as a BaseBalancePaymentToolView with no layout code of its own.
 * newView hands back a DepositPaymentToolView_, which inflates the deposit layout and binds the
 * row's views before calling onInit.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class DepositPaymentToolView
    extends BaseBalancePaymentToolView
{

    // Interface
    // -----------------------------------------------------------------------------------------------------------------

    public static DepositPaymentToolView newView(Context context) {
        // Building through the subclass means the caller receives a view that is already inflated
        // and bound.
        return DepositPaymentToolView_.build(context);
    }

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------

    public DepositPaymentToolView(Context context) {
        super(context);
    }

    public DepositPaymentToolView(Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public DepositPaymentToolView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }

    // Methods
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit() {
        // The superclass setup runs first. The row is then laid out horizontally with its children
        // centred vertically. onViewChanged calls this after binding, so the child views exist by
        // then.
        super.onInit();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
