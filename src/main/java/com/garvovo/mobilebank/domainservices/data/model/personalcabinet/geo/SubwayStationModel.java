/*
 * Describes a subway station by its name and line. PointOfInterestModel.getSubwayStation returns
 * it, and its line is a nested SubwayLineModel, so the JSON nests point, then station, then line.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class SubwayStationModel extends AbstractImmutableModel {

    // **********************************************************************
    // Constants
    // **********************************************************************

    private interface JsonKeys {
        String LINE = "line";
        String NAME = "name";
    }

    // **********************************************************************
    // Own methods
    // **********************************************************************

    @SerializedName(JsonKeys.LINE)
    public abstract SubwayLineModel getLine();

    @SerializedName(JsonKeys.NAME)
    public abstract String getName();
}
