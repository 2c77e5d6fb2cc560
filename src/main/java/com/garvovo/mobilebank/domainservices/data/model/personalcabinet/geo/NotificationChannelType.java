/*
 * Lists the notification channels a user model can carry. Each enum constant is tagged through
 * Gson's SerializedName with the string used for it in JSON, and those strings come from the
 * private JsonKeys interface below.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;

public enum NotificationChannelType {

    @SerializedName(JsonKeys.CHANNEL_SMS)
    kSms,
    @SerializedName(JsonKeys.CHANNEL_PUSH)
    kPush,
    @SerializedName(JsonKeys.CHANNEL_EMAIL)
    kEmail,
    @SerializedName(JsonKeys.UNDEFINED)
    kUndefined;

    // -----------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------

    private interface JsonKeys {
        String CHANNEL_SMS = "sms";
        String CHANNEL_PUSH = "push";
        String CHANNEL_EMAIL = "email";
        /**
         * kUndefined is written with the same JSON string as PoiServiceState.kUndefined, so both
         * enums share one marker for an unset state.
         */
        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
    }
}
