/*
 * Holds the title and detail of an API error, where detail defaults to an empty string.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class ApiErrorUserInfoModel extends AbstractImmutableModel {

    @SerializedName("title")
    public abstract String getTitle();

    @SerializedName("detail")
    public String getDetail() {
        return "";
    }
}
