/*
 * Collects push registration fields through setters and turns them into a JsonObject with the keys
 * hwid, platform, pushToken, language, hwModel, timezone and timestamp. Every field has to be set
 * before build() is called, or it throws.
 */
package com.jaldaro.mobilebank.util.notifications;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegistrationInfoBuilder {

    private String mAndroidId;
    private String mHardwareModel;
    private String mGcmToken;
    private String mLanguage;
    private String mPlatform;

    /**
     * Integer.MIN_VALUE marks the offset as unset, because 0 is a real offset (UTC) and could not
     * serve as the marker.
     */
    private int mTimezoneOffset = Integer.MIN_VALUE;
    private Date mTimestamp;

    public void setAndroidId(String androidId) {
        this.mAndroidId = androidId;
    }

    public void setHardwareModel(String hardwareModel) {
        this.mHardwareModel = hardwareModel;
    }

    public void setGcmToken(String gcmToken) {
        this.mGcmToken = gcmToken;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public void setTimezoneOffset(int offset) {
        this.mTimezoneOffset = offset;
    }

    public void setTimestamp(Date date) {
        this.mTimestamp = date;
    }

    /**
     * Fails when any string field or the timestamp is null, or when the offset still holds its
     * sentinel. The timestamp is formatted in the device's default time zone and carries no zone
     * suffix.
     */
    public JsonObject build() {
        boolean validState = !isAnyValueNull(
                mAndroidId, mHardwareModel, mGcmToken, mLanguage,
                mPlatform, mTimestamp);

        validState = validState && (mTimezoneOffset != Integer.MIN_VALUE);

        if (!validState) {
            throw new IllegalStateException("Not all fields are set");
        }

        final String kTimestampFormat = "yyyy-MM-dd'T'HH:mm:ss";

        JsonObject object = new JsonObject();
        object.addProperty("hwid", mAndroidId);
        object.addProperty("platform", mPlatform);
        object.addProperty("pushToken", mGcmToken);
        object.addProperty("language", mLanguage);
        object.addProperty("hwModel", mHardwareModel);
        object.addProperty("timezone", mTimezoneOffset);
        object.addProperty("timestamp", new SimpleDateFormat(kTimestampFormat).format(mTimestamp));

        return object;
    }

    /**
     * The OR builds up across all arguments, so the result is true as soon as any one of them is
     * null: (a, null, b) gives true.
     */
    private boolean isAnyValueNull(Object... objects) {
        boolean allNull = false;
        for (Object obj : objects) {
            allNull |= obj == null;
        }

        return allNull;
    }
}
