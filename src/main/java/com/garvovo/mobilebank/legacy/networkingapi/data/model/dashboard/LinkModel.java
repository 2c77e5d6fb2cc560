/*
 * Holds a link's name and href, filled either from a JSON object or from a Parcel, with BaseModel
 * reading its own part first in both constructors. The Parcel constructor reads the two strings in
 * the same order that writeToParcel writes them. Both values are final and cannot change after
 * construction.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

public class LinkModel extends BaseModel {

    // ------------------------------------------------------
    // Public Static Fields

    public static final Parcelable.Creator<LinkModel> CREATOR = new Parcelable.Creator<LinkModel>() {

        @Override
        public LinkModel createFromParcel(Parcel source) {
            return new LinkModel(source);
        }

        @Override
        public LinkModel[] newArray(int size) {
            return new LinkModel[size];
        }
    };

    // ------------------------------------------------------
    // Private Static Fields

    private static final String TAG = LinkModel.class.getSimpleName();

    // ------------------------------------------------------
    // Private Fields

    private final String mName;
    private final String mHref;

    // ------------------------------------------------------
    // Constructors

    protected LinkModel(Parcel in) {
        super(in);

        // Reads name before href. This order must match writeToParcel, or the two values come back
        // swapped when the object is unparcelled.
        mName = in.readString();
        mHref = in.readString();
    }

    public LinkModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        // Both keys pass "" as the fallback argument to GsonUtils.getString, unlike the reads in
        // ServiceMappingModel, which pass none.
        mName = GsonUtils.getString(jsonObject, "name", "");
        mHref = GsonUtils.getString(jsonObject, "href", "");
    }

    // ------------------------------------------------------
    // Parcelable interface

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mHref);
    }

    // ------------------------------------------------------
    // Public Methods

    public String getName() {
        return mName;
    }

    public String getHref() {
        return mHref;
    }
}
