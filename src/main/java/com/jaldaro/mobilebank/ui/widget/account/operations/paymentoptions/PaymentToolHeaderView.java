/*
 * A FrameLayout that shows a group title in the payment tool list. Its text view is bound only by
 * its PaymentToolHeaderView_ subclass, so instances should come from newView. setTitle accepts
 * either text or a string resource id.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PaymentToolHeaderView extends FrameLayout {

    /**
     * Goes through the build method so the layout is inflated and mTitleHeaderText is bound before
     * setTitle can be called.
     */
    public static PaymentToolHeaderView newView(Context context) {
        return PaymentToolHeaderView_.build(context);
    }


//
// Constructors
//
    @SuppressWarnings("unused")
    public PaymentToolHeaderView(Context context) {
        super(context);
    }


    @SuppressWarnings("unused")
    public PaymentToolHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @SuppressWarnings("unused")
    public PaymentToolHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


//
// Views
//

    protected TextView mTitleHeaderText;


    public void setTitle(CharSequence title) {
        mTitleHeaderText.setText(title);
    }


    /**
     * Used by the adapter, which passes the string resource id stored as the group header's title.
     */
    public void setTitle(int resId) {
        mTitleHeaderText.setText(resId);
    }
}
