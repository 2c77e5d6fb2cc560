/*
 * Declares the abstract rate-info value: an optional trend string and Double open, close, max and
 * min values, each getter tagged with its JSON key and implemented by the immutable subclass.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class RateInfoModel extends AbstractImmutableModel {

    private interface JsonKeys {
        String TREND = "trend";
        String OPEN = "open";
        String CLOSE = "close";
        String MAX = "max";
        String MIN = "min";
    }

    @SerializedName(JsonKeys.TREND)
    public abstract String getTrend();

    @SerializedName(JsonKeys.OPEN)
    public abstract Double getOpen();

    /**
     * Close is the only required value; the immutable builder rejects null for it, while the other
     * getters may return null.
     */
    @SerializedName(JsonKeys.CLOSE)
    public abstract Double getClose();

    @SerializedName(JsonKeys.MAX)
    public abstract Double getMax();

    @SerializedName(JsonKeys.MIN)
    public abstract Double getMin();
}
