/*
 * Describes one currency category as abstract accessors that Gson maps to the keys in JsonKeys: an
 * id, a name, a description, a type from CurrencyCategoryType, a parent id, and a start and an end
 * amount.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class CurrencyCategoryModel extends AbstractImmutableModel {

    // Constructors

    public CurrencyCategoryModel() {
        // Do nothing
    }

    // Getters / Setters

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.NAME)
    public abstract String getName();

    @SerializedName(JsonKeys.DESCRIPTION)
    public abstract String getDescription();

    @SerializedName(JsonKeys.TYPE)
    public abstract CurrencyCategoryType getType();

    @SerializedName(JsonKeys.PARENT_ID)
    public abstract String getParentId();

    /**
     * The start and end amounts are boxed Integer values rather than int, so either one can hold
     * null.
     */
    @SerializedName(JsonKeys.START_AMOUNT)
    public abstract Integer getStartAmount();

    @SerializedName(JsonKeys.END_AMOUNT)
    public abstract Integer getEndAmount();

    // JsonKeys

    private interface JsonKeys {

        String ID = "id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String TYPE = "type";
        String PARENT_ID = "parentId";
        String START_AMOUNT = "startAmount";
        String END_AMOUNT = "endAmount";
    }
}
