/*
 * Describes a money value as two abstract accessors, a long amount and a currency code string,
 * which Gson maps to the JSON keys held in the private JsonKeys interface.
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class MoneyModel extends AbstractImmutableModel {

    // Constructors

    public MoneyModel() {
        // Do nothing
    }

    // Getters / Setters

    @SerializedName(JsonKeys.AMOUNT)
    public abstract long getAmount();

    @SerializedName(JsonKeys.CURRENCY_CODE)
    public abstract String getCurrencyCode();

    // JsonKeys

    private interface JsonKeys {

        String AMOUNT = "amount";
        String CURRENCY_CODE = "currencyCode";
    }
}
