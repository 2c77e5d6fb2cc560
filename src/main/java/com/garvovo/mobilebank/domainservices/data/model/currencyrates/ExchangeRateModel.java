/*
 * Describes one exchange rate between a base currency and a target currency, each a CurrencyModel,
 * with buy and sell values held as RateInfoModel and a timestamp.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.sql.Timestamp;

public abstract class ExchangeRateModel extends AbstractImmutableModel {

    // Constructors

    public ExchangeRateModel() {
        // Do nothing
    }

    // Getters / Setters

    @SerializedName(JsonKeys.BASE)
    public abstract CurrencyModel getBase();

    @SerializedName(JsonKeys.TARGET)
    public abstract CurrencyModel getTarget();

    @SerializedName(JsonKeys.BUY)
    public abstract RateInfoModel getBuy();

    @SerializedName(JsonKeys.SELL)
    public abstract RateInfoModel getSell();

    /**
     * The timestamp is a java.sql.Timestamp, so its JSON form depends on how the Gson instance in
     * use handles that type.
     */
    @SerializedName(JsonKeys.TIMESTAMP)
    public abstract Timestamp getTimestamp();

    // JsonKeys

    private interface JsonKeys {

        String BASE = "base";
        String TARGET = "target";
        String BUY = "buy";
        String SELL = "sell";
        String TIMESTAMP = "timestamp";
    }
}
