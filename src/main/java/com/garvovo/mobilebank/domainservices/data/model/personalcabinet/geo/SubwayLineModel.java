/*
 * Describes a subway line by color, name and number, each a string accessor whose JSON key Gson
 * takes from @SerializedName. SubwayStationModel.getLine returns this type.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class SubwayLineModel extends AbstractImmutableModel {

    // **********************************************************************
    // Constants
    // **********************************************************************

    private interface JsonKeys {
        /**
         * Color and number are plain strings, so no format or numeric range is checked here.
         */
        String COLOR = "color";
        String NAME = "name";
        String NUMBER = "number";
    }

    // **********************************************************************
    // Own methods
    // **********************************************************************

    @SerializedName(JsonKeys.COLOR)
    public abstract String getColor();

    @SerializedName(JsonKeys.NAME)
    public abstract String getName();

    @SerializedName(JsonKeys.NUMBER)
    public abstract String getNumber();
}
