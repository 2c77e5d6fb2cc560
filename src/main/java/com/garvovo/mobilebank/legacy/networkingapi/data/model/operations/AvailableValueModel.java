/*
 * Holds one selectable value from JSON: a raw JSON value with a display name and a description,
 * built either from a JsonObject or from a Parcel. The JSON constructor reads "value" and
 * "displayName" with no default and gives "description" an empty-string default. Any exception
 * thrown while reading is wrapped in JsonValidationException. In a Parcel the value travels as its
 * JSON text and is parsed again on read. The Parcel constructor therefore reads the three strings
 * in the order writeToParcel writes them.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

public class AvailableValueModel extends BaseModel {
	private static final String TAG = AvailableValueModel.class.getSimpleName();
    public static final Parcelable.Creator<AvailableValueModel> CREATOR = new Parcelable.Creator<AvailableValueModel>() {
        @Override
        public AvailableValueModel createFromParcel(Parcel in) {
            return new AvailableValueModel(in);
        }

        @Override
        public AvailableValueModel[] newArray(int size) {
            return new AvailableValueModel[size];
        }
    };

    private JsonElement mValue;
    private String mDisplayName;
    private String mDescription;

    protected AvailableValueModel(Parcel in) {
        super(in);
        // The value was written with toString, which gives its JSON text. An object such as
        // {"a":1} is rebuilt here as a JSON element, not kept as a plain string.
        mValue = GsonUtils.toJsonElement(in.readString());
        mDisplayName = in.readString();
        mDescription = in.readString();
    }

    public AvailableValueModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mValue = GsonUtils.getJsonElement(in, "value");
            mDisplayName = GsonUtils.getString(in, "displayName");
            mDescription = GsonUtils.getString(in, "description", "");
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mValue.toString());
        parcel.writeString(mDisplayName);
        parcel.writeString(mDescription);
    }

    public JsonElement getValue() {
        return mValue;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDescription() {
        return mDescription;
    }
}
