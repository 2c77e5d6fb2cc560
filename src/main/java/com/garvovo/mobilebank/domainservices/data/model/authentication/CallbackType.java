/*
 * Enumerates the kinds of authentication callback, each bound by @SerializedName to the string
 * Gson reads and writes for it.
 */
package com.garvovo.mobilebank.domainservices.data.model.authentication;

import com.google.gson.annotations.SerializedName;

public enum CallbackType {

    // Public values

    @SerializedName(JsonKeys.TEXT)
    kText,

    @SerializedName(JsonKeys.PASSWORD)
    kPassword,

    @SerializedName(JsonKeys.BUTTON)
    kButton,

    @SerializedName(JsonKeys.SELECT)
    kSelect,

    @SerializedName(JsonKeys.CHECKBOX)
    kCheckbox,

    /**
     * Also the value that CallbackModel.getType returns by default.
     */
    @SerializedName(JsonKeys.UNDEFINED)
    kUndefined;

    // JSON keys

    private interface JsonKeys {
        String TEXT = "text";
        String PASSWORD = "password";
        String BUTTON = "button";
        String SELECT = "select";
        String CHECKBOX = "checkbox";
        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
    }

}
