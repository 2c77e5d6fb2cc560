/*
 * Declares a FrameLayout with no behaviour of its own. Its children come from the divider layout
 * that DividerView_ inflates, and newView returns such a built instance.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DividerView extends FrameLayout
{
    // Interface
    // -----------------------------------------------------------------------------------------------------------------

    public static DividerView newView(Context context) {
        // Goes through DividerView_.build, so the returned view already holds its inflated
        // children.
        return DividerView_.build(context);
    }

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------

    public DividerView(Context context) {
        super(context);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }
}
