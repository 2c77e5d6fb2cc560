/*
 * Holds a trustee's four text fields, filled either from a JSON object or from a Parcel, and
 * written back to a Parcel for passing between Android components. The JSON constructor and the
 * Parcel constructor are the two ways in, and writeToParcel is the counterpart of the Parcel
 * constructor.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

/**
 * A third person entitled to a deposit (a trustee): name, kind of person and identity document.
 * Every field is optional and defaults to "".
 */
public class ThirdPartyPersonalInfoModel extends BaseModel {

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel;
     * createFromParcel hands the work to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ThirdPartyPersonalInfoModel> CREATOR = new Parcelable.Creator<ThirdPartyPersonalInfoModel>() {
        @Override
        public ThirdPartyPersonalInfoModel createFromParcel(Parcel in) {
            return new ThirdPartyPersonalInfoModel(in);
        }

        @Override
        public ThirdPartyPersonalInfoModel[] newArray(int size) {
            return new ThirdPartyPersonalInfoModel[size];
        }
    };

    private String mName;
    private String mType;
    private String mDocType;
    private String mDocNumber;

    /**
     * Reads the strings in the order writeToParcel writes them: name, type, docType, docNumber.
     * Changing one side without the other shifts every field that follows.
     */
    protected ThirdPartyPersonalInfoModel(Parcel in) {
        super(in);
        mName = in.readString();
        mType = in.readString();
        mDocType = in.readString();
        mDocNumber = in.readString();
    }

    public ThirdPartyPersonalInfoModel(JsonObject json) throws JsonValidationException {
        super(json);
        // Any exception while reading the keys is wrapped in JsonValidationException, so callers
        // see one exception type for bad input.
        try {
            mName = GsonUtils.getString(json, "name", "");
            mType = GsonUtils.getString(json, "type", "");
            mDocType = GsonUtils.getString(json, "docType", "");
            mDocNumber = GsonUtils.getString(json, "docNumber", "");
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mName);
        parcel.writeString(mType);
        parcel.writeString(mDocType);
        parcel.writeString(mDocNumber);
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getDocType() {
        return mDocType;
    }

    public String getDocNumber() {
        return mDocNumber;
    }
}
