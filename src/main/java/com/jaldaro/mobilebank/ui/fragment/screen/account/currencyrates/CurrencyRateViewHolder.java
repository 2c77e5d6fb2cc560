/*
 * Holds the four labels of one currency rate row and fills them from a CurrencyRateViewModel when
 * the adapter binds a position.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.MoneyUtils;
import com.garvovo.androidcommons.diagnostics.Guard;

public class CurrencyRateViewHolder extends RecyclerView.ViewHolder {
    private TextView mCurrency;
    private TextView mBuy;
    private TextView mSell;
    private TextView mOfficial;

    public CurrencyRateViewHolder(View itemView) {
        super(itemView);
        mCurrency = (TextView)itemView.findViewById(R.id.label_rate_currency);
        mBuy = (TextView) itemView.findViewById(R.id.label_rate_buy);
        mSell = (TextView) itemView.findViewById(R.id.label_rate_sell);
        mOfficial = (TextView) itemView.findViewById(R.id.label_rate_official);
        // Each lookup is passed to Guard.notNull here, so bind uses the fields without its own
        // null checks.
        Guard.notNull(mCurrency);
        Guard.notNull(mBuy);
        Guard.notNull(mSell);
        Guard.notNull(mOfficial);
    }

    public void bind(CurrencyRateViewModel model){
        String currency = model.getCurrency();
        // The label is the currency sign from MoneyUtils, a space, then the code. For example,
        // code "EUR" becomes its sign followed by " EUR".
        mCurrency.setText(TextUtils.concat(MoneyUtils.getCurrencySign(currency), " ", currency));
        setExchangeRate(mBuy, model.getBuy());
        setExchangeRate(mSell, model.getSell());
        setExchangeRate(mOfficial, model.getOfficial());
    }

    private void setExchangeRate(TextView view, Double rate){
        // A null rate shows a dash; otherwise the rate is formatted with
        // label_rates_number_format. All three labels take their resources from mBuy, which
        // belongs to the same item view.
        if (rate != null){
            view.setText(mBuy.getResources().getString(R.string.label_rates_number_format, rate));
        } else {
            view.setText("-");
        }

    }
}
