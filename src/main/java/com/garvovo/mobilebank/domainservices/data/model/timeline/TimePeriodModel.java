/*
 * Defines a time period as a period type plus start and end dates, keyed for JSON by the JsonKeys
 * constants; ImmutableTimePeriodModel implements these getters and its builder refuses to build
 * unless all three are set non-null.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.Date;

public abstract class TimePeriodModel extends AbstractImmutableModel {

    // Json keys

    private interface JsonKeys {

        String PERIOD_TYPE = "periodType";

        String START_DATE = "startDate";

        String END_DATE = "endDate";
    }

    // Public methods

    @SerializedName(JsonKeys.PERIOD_TYPE)
    public abstract TimePeriodType getPeriodType();

    @SerializedName(JsonKeys.START_DATE)
    public abstract Date getStartDate();

    @SerializedName(JsonKeys.END_DATE)
    public abstract Date getEndDate();
}
