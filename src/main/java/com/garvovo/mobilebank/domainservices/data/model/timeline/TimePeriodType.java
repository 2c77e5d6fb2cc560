/*
 * Lists the period choices a time period can carry. Each constant is bound by @SerializedName to
 * the string Gson reads and writes, so the JSON value "previousMonth" becomes kPreviousMonth and
 * kCustomDates is written as "customDates".
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.annotations.SerializedName;

public enum TimePeriodType {

    @SerializedName(TimePeriodType.JsonKeys.WEEK)
    kWeek,

    @SerializedName(TimePeriodType.JsonKeys.MONTH)
    kMonth,

    @SerializedName(TimePeriodType.JsonKeys.PREVIOUS_MONTH)
    kPreviousMonth,

    @SerializedName(TimePeriodType.JsonKeys.YEAR)
    kYear,

    @SerializedName(TimePeriodType.JsonKeys.CUSTOM_DATES)
    kCustomDates,

    @SerializedName(TimePeriodType.JsonKeys.UNDEFINED)
    kUndefined;

    // Json keys

    private interface JsonKeys {

        // Constants

        String WEEK = "week";
        String MONTH = "month";
        String PREVIOUS_MONTH = "previousMonth";
        String YEAR = "year";
        String CUSTOM_DATES = "customDates";
        /**
         * Unlike the other keys, the undefined value uses a namespaced string rather than a short
         * word.
         */
        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
    }
}
