/*
 * Root of the dashboard models, implementing both Parcelable and Serializable. Its static helpers
 * pull money objects and dates out of JSON and report parse failures as JsonValidationException.
 * The JSON constructor only checks that the object is non-null. The Parcel constructor reads
 * nothing, so subclasses start at the current Parcel position.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.InvalidPathException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public abstract class BaseModel implements Parcelable, Serializable {

    // region Constructors

    protected BaseModel() {
    }

    public BaseModel(Parcel in) {
    }

    public BaseModel(JsonObject jsonObject) throws JsonValidationException {
        // Validate parameters
        Guard.notNull(jsonObject, "sourceObject is null");
    }

    // endregion


    // region Methods

    @Override
    public int describeContents() {
        return 0;
    }

    // endregion


    // region Helper methods

    public static MoneyModel getOptionalMoneyField(JsonObject jsonObject, String key) throws JsonValidationException {
        // Null when the key is absent. Callers decide whether to keep null or substitute
        // MoneyModel.EMPTY, as the card-contract model does.
        MoneyModel money = null;

        // The parameter is reused to hold the nested money object.
        jsonObject = JsonPath.getJsonObject(jsonObject, key, null);
        if (jsonObject != null) {
            money = MoneyModel.loadFromJsonObject(jsonObject);
        }

        return money;
    }

    public static MoneyModel getMoneyField(JsonObject jsonObject, String key) throws JsonValidationException {
        try {
            // Required variant: an InvalidPathException from the path lookup is rethrown as
            // JsonValidationException.
            return MoneyModel.loadFromJsonObject(JsonPath.getJsonObject(jsonObject, key));

        } catch (InvalidPathException exception) {
            throw new JsonValidationException(exception);
        }
    }

    public static Date getDate(JsonObject jsonObject, String key, boolean provideDefault) throws JsonValidationException {
        String stringDate;
        // With provideDefault, an absent key hands "" to the parser; otherwise no default is
        // passed.
        if (provideDefault) {
            stringDate = GsonUtils.getString(jsonObject, key, "");
        } else {
            stringDate = GsonUtils.getString(jsonObject, key);
        }

        try {
            return DateFormatUtils.parseDateOnlyString(stringDate);

        } catch (ParseException exception) {
            throw new JsonValidationException(exception);
        }
    }

    // endregion
}
