/*
 * Shows a single current-account header with its balance, colored red when negative and dark gray
 * otherwise, and opens wallet screens from the header and payment-button taps. setItem stores the
 * model and shows the header only when a model is given and showHeader is true. onHeaderClick
 * reads the stored model's contract id, so setItem must have received a model before the header is
 * tapped. The header views and both click handlers are bound by WalletSectionView_.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafScrollWalletActivity;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafWalletActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.PaymentMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.util.CommonUtils;

@Deprecated
public class WalletSectionView extends LinearLayout {
    /**
     * This holds the model from the last setItem call, and onHeaderClick reads its contract id.
     */
    private CurrentInfoModel                    mWalletModel;

    protected ViewGroup                         mHeaderView;

    protected TextView                          mHeaderMoneyView;

    //--------------------------------------------------
    // Construction
    //--------------------------------------------------

    public WalletSectionView(Context context) {
        super(context);

        // Each constructor sets vertical orientation so the inflated children stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    public WalletSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
    }

    public WalletSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
    }


    //--------------------------------------------------
    // Public API
    //--------------------------------------------------

    public void setItem(CurrentInfoModel walletModel, boolean showHeader) {
        mWalletModel = walletModel;

        // обработка отображения блоков секции
        mHeaderView.setVisibility(mWalletModel == null || !showHeader ? GONE : VISIBLE);

        // отображаем информацию
        if (walletModel != null) {
            // This runs only for a non-null model; the balance amount is formatted together with
            // its currency code.
            mHeaderMoneyView.setText(
                    CommonUtils.formatMoney(mWalletModel.getBalance().getAmount(), mWalletModel.getBalance().getCurrencyCode())
            );
            // The sign picks the color: -250 gives text_red_dark, while 0 or 250 gives
            // text_gray_dark.
            int color = (mWalletModel.getBalance().getAmount() < 0)
                    ? getResources().getColor(R.color.text_red_dark)
                    : getResources().getColor(R.color.text_gray_dark);
            mHeaderMoneyView.setTextColor(color);
        }
    }


    //--------------------------------------------------
    // Handle UI events
    //--------------------------------------------------

    protected void onHeaderClick() {
        // Opens the scrolling wallet screen on the root fragment for the stored contract.
        Bundle extras = WalletRootFragment.newExtras(mWalletModel.getContractId());
        LeafScrollWalletActivity.actionStart(getContext(), WalletRootFragment.class, extras);
    }

    protected void onPaymentButtonClick() {
        Bundle extras = PaymentMenuFragment.newExtras("");
        LeafWalletActivity.actionStart(getContext(), PaymentMenuFragment.class, extras);
    }

}
