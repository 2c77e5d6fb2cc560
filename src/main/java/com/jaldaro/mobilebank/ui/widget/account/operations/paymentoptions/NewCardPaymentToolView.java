/*
 * Declares the new-card option row, marked deprecated, as a BasePaymentToolView with no layout or
 * behaviour of its own. newView returns a NewCardPaymentToolView_, which inflates the new-card
 * layout and binds its views.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class NewCardPaymentToolView
    extends BasePaymentToolView
{

    // Interface
    // -----------------------------------------------------------------------------------------------------------------

    public static NewCardPaymentToolView newView(Context context) {
        // Building through the subclass makes the returned view already inflated and bound.
        return NewCardPaymentToolView_.build(context);
    }

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------

    public NewCardPaymentToolView(Context context) {
        super(context);
    }

    public NewCardPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCardPaymentToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
