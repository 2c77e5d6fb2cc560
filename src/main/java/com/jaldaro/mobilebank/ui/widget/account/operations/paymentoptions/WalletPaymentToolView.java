/*
 * A balance payment tool row used for wallets and for account-type tools. It lays its children out
 * in a horizontal line, centred vertically. It hides its icon when the row belongs to a child tool
 * and shows it otherwise. Instances are created through newView.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class WalletPaymentToolView extends BaseBalancePaymentToolView {

    public static WalletPaymentToolView newView(Context context) {
        return WalletPaymentToolView_.build(context);
    }

//
// Constructors
//

    @SuppressWarnings("unused")
    public WalletPaymentToolView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public WalletPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @SuppressWarnings("unused")
    public WalletPaymentToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, (attrs), defStyleAttr);
    }


    @Override
    protected void onInit() {
        super.onInit();
        // Runs after the superclass setup, so these layout settings apply on top of whatever the
        // base onInit configures.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    @Override
    public void setIsChild(boolean isChild) {
        // The icon is removed from the layout (GONE, so it takes no space) for child rows, and
        // made visible again for root rows. Both branches are set, so a recycled view also ends up
        // correct.
        mIconView.setVisibility(isChild ? View.GONE : View.VISIBLE);
    }
}
