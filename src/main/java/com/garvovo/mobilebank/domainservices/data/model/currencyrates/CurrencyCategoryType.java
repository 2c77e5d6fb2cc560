/*
 * Maps the JSON strings official and exchange onto the two category type constants through Gson's
 * SerializedName annotation.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.annotations.SerializedName;

public enum CurrencyCategoryType {

    @SerializedName(JsonKeys.OFFICIAL)
    kOfficial,

    @SerializedName(JsonKeys.EXCHANGE)
    kExchange;

    // JsonKeys

    private interface JsonKeys {

        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
        String OFFICIAL = "official";
        String EXCHANGE = "exchange";
    }
}
