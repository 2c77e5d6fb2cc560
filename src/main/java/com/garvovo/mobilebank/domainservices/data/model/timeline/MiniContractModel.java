/*
 * Declares the read-only shape of a contract summary: an id, a display name and a contract type,
 * each abstract getter mapped by Gson's @SerializedName to a key from the private JsonKeys
 * constants.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class MiniContractModel extends AbstractImmutableModel {

    // Json keys

    private interface JsonKeys {

        String ID = "id";

        String DISPLAY_NAME = "displayName";

        String TYPE = "type";
    }

    // Public methods

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.DISPLAY_NAME)
    public abstract String getDisplayName();

    @SerializedName(JsonKeys.TYPE)
    public abstract ContractType getType();
}
