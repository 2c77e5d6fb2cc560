/*
 * Describes an API error payload: a code, a nested user-information object and a sub-code.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class ApiErrorModel extends AbstractImmutableModel {

    @SerializedName("code")
    public abstract String getCode();

    @SerializedName("subCode")
    public String getSubCode() {
        // Default sub-code; ImmutableApiErrorModel uses this empty string when its builder got
        // none.
        return "";
    }

    @SerializedName("userInformation")
    public abstract ApiErrorUserInfoModel getUserInformation();
}
