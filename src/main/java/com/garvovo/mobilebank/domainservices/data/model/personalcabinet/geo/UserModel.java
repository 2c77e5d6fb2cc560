/*
 * Describes a user profile read from JSON: id, login, phones, residency, name, language, email and
 * notification channel. Each accessor is bound to its JSON key by @SerializedName, with the keys
 * kept in JsonKeys. Id, login and notification phones are abstract; the other seven accessors have
 * fixed defaults.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.List;

public abstract class UserModel extends AbstractImmutableModel {

    // **********************************************************************
    // Constants
    // **********************************************************************

    private interface JsonKeys {
        String ID = "id";
        String LOGIN = "login";
        String MOBILE_PHONE = "mobilePhone";
        String NOTIFICATION_PHONES = "notificationPhones";
        String MSISDN = "msisdn";
        String RESIDENTIAL = "residential";
        String NAME = "name";
        String LANGUAGE = "language";
        String EMAIL = "email";
        String NOTIFICATION_CHANNEL = "notificationChannel";
    }

    // **********************************************************************
    // Own methods
    // **********************************************************************

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.LOGIN)
    public abstract String getLogin();

    /**
     * String fields default to an empty string rather than null when a subclass does not override
     * them.
     */
    @SerializedName(JsonKeys.MOBILE_PHONE)
    public String getMobilePhone() { return ""; }

    @SerializedName(JsonKeys.NOTIFICATION_PHONES)
    public abstract List<String> getNotificationPhones();

    @SerializedName(JsonKeys.MSISDN)
    public String getMsisdn() { return ""; }

    /**
     * Enum-typed fields default to their kUndefined constant, so callers can compare against it
     * instead of checking for null.
     */
    @SerializedName(JsonKeys.RESIDENTIAL)
    public ResidentialType getResidentialType() { return ResidentialType.kUndefined; }

    @SerializedName(JsonKeys.NAME)
    public String getName() { return ""; }

    @SerializedName(JsonKeys.LANGUAGE)
    public String getLanguage() { return ""; }

    @SerializedName(JsonKeys.EMAIL)
    public String getEmail() { return ""; }

    @SerializedName(JsonKeys.NOTIFICATION_CHANNEL)
    public NotificationChannelType getNotificationChannel() { return NotificationChannelType.kUndefined; }
}
