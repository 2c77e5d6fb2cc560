/*
 * Declares the loan option row as a BaseBalancePaymentToolView. LoanPaymentToolView_ supplies the
 * loan layout and the view binding, and newView returns that built form.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class LoanPaymentToolView
    extends BaseBalancePaymentToolView
{

    // Interface
    // -----------------------------------------------------------------------------------------------------------------

    public static LoanPaymentToolView newView(Context context) {
        // Building through the subclass hands the caller a view that is already inflated and
        // bound.
        return LoanPaymentToolView_.build(context);
    }

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------

    public LoanPaymentToolView(Context context) {
        super(context);
    }

    public LoanPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanPaymentToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Methods
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit() {
        // Runs the superclass setup first. It then lays the row out horizontally with its children
        // centred vertically. onViewChanged calls this once the view fields are assigned.
        super.onInit();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
