/*
 * Describes a timeline filter as six abstract getters: a time period, a contract id, an operation
 * category, an operation type, a free-text query and a currency. Each getter's JSON name comes
 * from the private JsonKeys constants through Gson's @SerializedName, so changing a constant
 * changes the key read and written on the wire.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

public abstract class TimeLineFilterModel extends AbstractImmutableModel {

    // Json keys

    private interface JsonKeys {

        /**
         * Values must match the JSON field names exactly, since Gson compares names
         * case-sensitively; "timePeriod" holds a nested period object with its own keys.
         */
        String TIME_PERIOD = "timePeriod";

        String CONTRACT_ID = "contractId";

        String OPERATION_CATEGORY = "operationCategory";

        String OPERATION_TYPE = "operationType";

        String QUERY = "query";

        String CURRENCY = "currency";
    }

    // Public methods

    @SerializedName(JsonKeys.TIME_PERIOD)
    public abstract TimePeriodModel getTimePeriod();

    @SerializedName(JsonKeys.CONTRACT_ID)
    public abstract String getContractId();

    @SerializedName(JsonKeys.OPERATION_CATEGORY)
    public abstract OperationCategoryModel getOperationCategory();

    @SerializedName(JsonKeys.OPERATION_TYPE)
    public abstract OperationType getOperationType();

    @SerializedName(JsonKeys.QUERY)
    public abstract String getQuery();

    @SerializedName(JsonKeys.CURRENCY)
    public abstract String getCurrency();
}
