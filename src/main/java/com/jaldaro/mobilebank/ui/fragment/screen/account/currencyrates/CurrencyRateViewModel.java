/*
 * Flattens exchange rate data into a currency code and the buy, sell and official rates that a
 * list row shows.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates;

import com.garvovo.mobilebank.domainservices.data.model.currencyrates.ExchangeRateModel;

public class CurrencyRateViewModel {
    private final String mCurrency;
    private final Double mBuy;
    private final Double mSell;
    private final Double mOfficial;

    public CurrencyRateViewModel(ExchangeRateModel apiRates, ExchangeRateModel officialRates) {
        // The currency comes from the base of the API rates. Buy and sell take the close value of
        // each side, or null when that side is absent.
        mCurrency = apiRates.getBase().getCurrency();

        mBuy = apiRates.getBuy() != null ? apiRates.getBuy().getClose() : null;
        mSell = apiRates.getSell() != null ? apiRates.getSell().getClose() : null;

        // The official rate is the close value of the official data's buy side only; its sell side
        // is not read.
        mOfficial = officialRates.getBuy() != null ? officialRates.getBuy().getClose() : null;
    }

    /**
     * The primitive arguments are boxed, so rates built this way are never null and never display
     * as a dash.
     */
    public CurrencyRateViewModel(String currency, double buy, double sell, double official) {
        mCurrency = currency;
        mBuy = buy;
        mSell = sell;
        mOfficial = official;
    }

    public String getCurrency()
    {
        return mCurrency;
    }

    public Double getBuy()
    {
        return mBuy;
    }

    public Double getSell()
    {
        return mSell;
    }

    public Double getOfficial() { return mOfficial; }

}
