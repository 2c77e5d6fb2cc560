/*
 * Abstract model for a list of points of interest, which exposes the items a subclass supplies
 * under the JSON key "items".
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.List;

public abstract class PointOfInterestListModel extends AbstractImmutableModel {

    /**
     * There is no default here, unlike the getters in PoiServiceModel, so every concrete subclass
     * must supply this list itself.
     */
    @SerializedName(JsonKeys.ITEMS)
    public abstract List<PointOfInterestModel> getItems();

    // -----------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------

    private interface JsonKeys {
        String ITEMS = "items";
    }
}
