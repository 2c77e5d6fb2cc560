/*
 * A user's residency status as a Gson-mapped enum; UserModel.getResidentialType falls back to
 * kUndefined when a subclass does not override it.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;

public enum ResidentialType {

    // **********************************************************************
    // Enum values
    // **********************************************************************

    @SerializedName("resident")
    kResident,

    // Value not initialized
    @SerializedName("urn:garvovo:shared:state.UNDEFINED")
    kUndefined
}
