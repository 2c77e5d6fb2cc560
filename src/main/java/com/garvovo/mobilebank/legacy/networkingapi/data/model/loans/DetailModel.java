/*
 * Holds one detail entry made of a display name, a name and a value, parsed from JSON and
 * parcelable. Only value has a default, an empty string. The Parcel constructor and writeToParcel
 * use the same order of three strings: display name, name, then value.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;

public class DetailModel implements Parcelable {

    private String mDisplayName;
    private String mName;
    private String mValue;

    public static final Creator<DetailModel> CREATOR = new Creator<DetailModel>() {
        @Override
        public DetailModel createFromParcel(Parcel in) {
            return new DetailModel(in);
        }

        @Override
        public DetailModel[] newArray(int size) {
            return new DetailModel[size];
        }
    };

    public DetailModel(Parcel parcel) {
        mDisplayName = parcel.readString();
        mName = parcel.readString();
        mValue = parcel.readString();
    }

    /**
     * Unlike the other models here, this constructor does not wrap errors, so whatever the
     * GsonUtils reads throw reaches the caller unchanged.
     */
    public DetailModel(JsonObject jsonObject)  {
        mDisplayName = GsonUtils.getString(jsonObject, "displayName");
        mName = GsonUtils.getString(jsonObject, "name");
        mValue = GsonUtils.getString(jsonObject, "value", "");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDisplayName);
        parcel.writeString(mName);
        parcel.writeString(mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
