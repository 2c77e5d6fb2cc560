/*
 * Contract card for a wallet account that shows the account's display name, balance and contract
 * number from a CurrentInfoModel. setContent is the entry point and hands the balance to
 * showAmount for formatting. The TextView fields are assigned by WalletInfoCardView_, which
 * newView returns.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.base.ContractInfoCardView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

public class WalletInfoCardView extends ContractInfoCardView {

    // region Properties

    TextView mContractDateText;

    TextView mContractNameText;

    TextView mContractNumberText;

    TextView mMoneyDisplayText;

    // endregion


    // region Construction

    public static WalletInfoCardView newView(Context context) {
        return WalletInfoCardView_.build(context);
    }

    public WalletInfoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WalletInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletInfoCardView(Context context) {
        super(context);
    }

    // endregion


    // region Methods

    @Override
    public void setContent(BaseContractInfoModel content) {
        // Any other BaseContractInfoModel subtype, or null, returns early and leaves the card
        // showing whatever it had before.
        if (!(content instanceof CurrentInfoModel)) {
            return;
        }

        CurrentInfoModel currentAccount = (CurrentInfoModel) content;

        mContractNameText.setText(currentAccount.getDisplayName());
        showAmount(currentAccount.getBalance());
        // The contract number is placed into a localized format string rather than shown on its
        // own.
        mContractNumberText.setText(getResources().getString(R.string.label_wallet_contract_number, currentAccount.getContractNumber()));
    }

    private void showAmount(MoneyModel money) {
        // Both null and the shared MoneyModel.EMPTY instance count as no balance. EMPTY is matched
        // by reference, so a different object holding the same values is still formatted.
        if (null != money && money != MoneyModel.EMPTY) {
            mMoneyDisplayText.setVisibility(VISIBLE);
            CharSequence amountString = CommonUtils.formatMoney(
                    money.getAmount(), money.getCurrencyCode(), true
            );
            mMoneyDisplayText.setText(amountString);
        } else {
            mMoneyDisplayText.setText("");
        }
    }

    private void showDate(Date date) {
        // Formats the date with the view's locale and a fixed day.month.year pattern, then places
        // the result into a localized label.
        String displayDate = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), date, "dd.MM.yyyy");
        mContractDateText.setText(getResources().getString(R.string.label_wallet_contract_date, displayDate));
    }

    // endregion

}
