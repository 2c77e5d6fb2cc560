/*
 * Lists the states a point-of-interest service can be in, each tagged with its JSON string from
 * JsonKeys. kUndefined is the value every PoiServiceModel getter returns by default.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;

public enum PoiServiceState {

    @SerializedName(JsonKeys.AVAILABLE)
    kAvailable,
    @SerializedName(JsonKeys.UNAVAILABLE)
    kUnavailable,
    @SerializedName(JsonKeys.UNDEFINED)
    kUndefined;

    // -----------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------

    private interface JsonKeys {
        /**
         * "A" marks an available service and "NA" an unavailable one. The undefined key is the
         * same string that NotificationChannelType uses.
         */
        String AVAILABLE = "A";
        String UNAVAILABLE = "NA";
        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
    }
}
