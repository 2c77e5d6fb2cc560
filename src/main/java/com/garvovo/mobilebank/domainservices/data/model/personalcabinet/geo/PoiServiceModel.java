/*
 * Abstract model of the services offered at a point of interest: cash-in for two currencies,
 * cash-out for four, and payments. Each one is reported as a PoiServiceState under its JSON key
 * from JsonKeys.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class PoiServiceModel extends AbstractImmutableModel {

    /**
     * Each of the seven getters returns kUndefined unless a subclass overrides it. A concrete
     * model therefore overrides only the services it actually knows about, and every other service
     * reads as undefined in the base class rather than as a null.
     */
    @SerializedName(JsonKeys.CASH_IN_RUB)
    public PoiServiceState getCashInRub() {
        return PoiServiceState.kUndefined;
    }

    @SerializedName(JsonKeys.CASH_IN_AMD)
    public PoiServiceState getCashInAmd() {
        return PoiServiceState.kUndefined;
    }

    @SerializedName(JsonKeys.CASH_OUT_RUB)
    public PoiServiceState getCashOutRub() {
        return PoiServiceState.kUndefined;
    }

    @SerializedName(JsonKeys.CASH_OUT_AMD)
    public PoiServiceState getCashOutAmd() {
        return PoiServiceState.kUndefined;
    }

    @SerializedName(JsonKeys.CASH_OUT_EUR)
    public PoiServiceState getCashOutEur() {
        return PoiServiceState.kUndefined;
    }

    @SerializedName(JsonKeys.CASH_OUT_USD)
    public PoiServiceState getCashOutUsd() {
        return PoiServiceState.kUndefined;
    }

    @SerializedName(JsonKeys.PAYMENTS)
    public PoiServiceState getPayments() {
        return PoiServiceState.kUndefined;
    }

    // -----------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------

    private interface JsonKeys {
        /**
         * The currency codes inside these keys are upper case, and the JSON names have to match
         * that case exactly.
         */
        String CASH_IN_RUB = "cashInRUB";
        String CASH_IN_AMD = "cashInAMD";
        String CASH_OUT_RUB = "cashOutRUB";
        String CASH_OUT_AMD = "cashOutAMD";
        String CASH_OUT_EUR = "cashOutEUR";
        String CASH_OUT_USD = "cashOutUSD";
        String PAYMENTS = "payments";
    }
}
