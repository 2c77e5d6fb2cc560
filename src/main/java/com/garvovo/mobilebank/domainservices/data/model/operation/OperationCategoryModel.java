/*
 * Declares the JSON shape of an operation category: each getter carries its Gson field name from
 * the private key constants, and subclasses supply the values.
 */
package com.garvovo.mobilebank.domainservices.data.model.operation;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.Date;

public abstract class OperationCategoryModel extends AbstractImmutableModel {

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.NAME)
    public abstract String getName();

    @SerializedName(JsonKeys.COLOR)
    public abstract String getColor();

    @SerializedName(JsonKeys.DELETED_DATE)
    public abstract Date getDeletedDate();

    @SerializedName(JsonKeys.READ_ONLY)
    public boolean getReadOnly() {
        // Default when no value is given; ImmutableOperationCategoryModel falls back to this false
        // whenever its builder never had readOnly set.
        return false;
    }


    // ----------------- Internals -----------------

    private interface JsonKeys {
        String ID = "id";
        String NAME = "name";
        String COLOR = "color";
        String DELETED_DATE = "deletedDate";
        String READ_ONLY = "readOnly";
    }
}
