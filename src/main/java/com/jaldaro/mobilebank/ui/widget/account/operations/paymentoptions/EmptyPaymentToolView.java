/*
 * Declares the empty payment option row as a BaseBalancePaymentToolView. Its views come from
 * EmptyPaymentToolView_, which inflates the empty-option layout, binds the row's views and then
 * calls onInit.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class EmptyPaymentToolView
    extends BaseBalancePaymentToolView
{

    // Interface
    // -----------------------------------------------------------------------------------------------------------------

    public static EmptyPaymentToolView newView(Context context) {
        // Returns an instance of the subclass, so the caller gets a view that is already inflated
        // and bound.
        return EmptyPaymentToolView_.build(context);
    }

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------

    public EmptyPaymentToolView(Context context) {
        super(context);
    }

    public EmptyPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyPaymentToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Methods
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit() {
        // The base setup runs first. The row is then made horizontal with its children centred
        // vertically. This runs only after onViewChanged has assigned the view fields.
        super.onInit();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
