/*
 * Links a category id to a list of exchange rates, exposing both as abstract accessors mapped to
 * the JSON keys categoryId and rates.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class CurrencyRateCategoryModel extends AbstractImmutableModel {

    // Constructors

    public CurrencyRateCategoryModel() {
        // Do nothing
    }

    // Getters / Setters

    @SerializedName(JsonKeys.CATEGORY_ID)
    public abstract String getCategoryId();

    @SerializedName(JsonKeys.RATES)
    public abstract ExchangeRateListModel getRates();

    // JsonKeys

    private interface JsonKeys {

        String CATEGORY_ID = "categoryId";
        String RATES = "rates";
    }
}
