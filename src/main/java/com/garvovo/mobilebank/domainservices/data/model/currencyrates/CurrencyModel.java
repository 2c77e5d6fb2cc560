/*
 * Describes a currency as a primitive int discriminator and a currency string, both exposed as
 * abstract accessors that Gson maps to the JSON keys discriminator and currency.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class CurrencyModel extends AbstractImmutableModel {

    // Constructors

    public CurrencyModel() {
        // Do nothing
    }

    // Getters / Setters

    @SerializedName(JsonKeys.DISCRIMINATOR)
    public abstract int getDiscriminator();

    @SerializedName(JsonKeys.CURRENCY)
    public abstract String getCurrency();

    // JsonKeys

    private interface JsonKeys {

        String DISCRIMINATOR = "discriminator";
        String CURRENCY = "currency";
    }
}
