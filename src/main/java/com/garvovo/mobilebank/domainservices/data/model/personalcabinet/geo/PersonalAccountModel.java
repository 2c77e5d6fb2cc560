/*
 * Abstract model of a personal account. Subclasses must supply the id and the owning UserModel,
 * while the favorite currency has a default. Every getter is tagged with its JSON key from
 * JsonKeys.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class PersonalAccountModel extends AbstractImmutableModel {

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.OWNER)
    public abstract UserModel getOwner();

    /**
     * Subclasses that do not override this getter inherit an empty string here rather than a null.
     */
    @SerializedName(JsonKeys.FAVORITE_CURRENCY)
    public String getFavoriteCurrency() {
        return "";
    }

    // -----------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------

    private interface JsonKeys {
        String ID = "id";
        String OWNER = "owner";
        String FAVORITE_CURRENCY = "favoriteCurrency";
    }
}
