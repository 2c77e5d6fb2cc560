/*
 * Models a complexity score: a current rating, the highest possible rating and a list of group
 * bands, keyed by the JsonKeys names; GsonAdaptersComplexityModel handles its JSON and hands each
 * group to Gson's group adapter.
 */
package com.garvovo.mobilebank.domainservices.data.model.user;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.List;

public abstract class ComplexityModel extends AbstractImmutableModel {

    // Json keys

    private interface JsonKeys {

        String RATING = "rating";

        String MAX_RATING = "maxRating";

        String GROUPS = "groups";
    }

    // Public methods

    @SerializedName(JsonKeys.RATING)
    public abstract int getRating();

    @SerializedName(JsonKeys.MAX_RATING)
    public abstract int getMaxRating();

    @SerializedName(JsonKeys.GROUPS)
    public abstract List<ComplexityGroupModel> getGroups();
}
