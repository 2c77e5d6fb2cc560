/*
 * Enumerates the kinds of point of interest and binds each constant to its JSON string through
 * Gson's @SerializedName, with the strings held in the private JsonKeys interface.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;

public enum PointOfInterestType {

    // **********************************************************************
    // Enum values
    // **********************************************************************

    @SerializedName(JsonKeys.OFFICE)
    kOffice,

    @SerializedName(JsonKeys.STAND)
    kStand,

    @SerializedName(JsonKeys.ATM)
    kAtm,

    @SerializedName(JsonKeys.TERMINAL)
    kTerminal,

    @SerializedName(JsonKeys.PARTNER)
    kPartner,

    /**
     * Marks an unset value on the wire; PointOfInterestModelContainer drops points of this type
     * when merging updates.
     */
    @SerializedName(JsonKeys.UNDEFINED)
    kUndefined;

    // **********************************************************************
    // Constants
    // **********************************************************************

    private interface JsonKeys {
        String OFFICE = "office";
        String STAND = "stand";
        String ATM = "atm";
        String TERMINAL = "terminal";
        String PARTNER = "partner";
        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
    }
}
