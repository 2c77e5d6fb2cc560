/*
 * Models one named band of a complexity rating, bounded by an integer minimum and maximum rate,
 * with JSON names from JsonKeys; GsonAdaptersComplexityGroupModel reads and writes it without
 * reflection.
 */
package com.garvovo.mobilebank.domainservices.data.model.user;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class ComplexityGroupModel extends AbstractImmutableModel {

    // Json keys

    private interface JsonKeys {

        String NAME = "name";

        String MIN_RATE = "minRate";

        String MAX_RATE = "maxRate";
    }

    // Public methods

    @SerializedName(JsonKeys.NAME)
    public abstract String getName();

    @SerializedName(JsonKeys.MIN_RATE)
    public abstract int getMinRate();

    @SerializedName(JsonKeys.MAX_RATE)
    public abstract int getMaxRate();
}
