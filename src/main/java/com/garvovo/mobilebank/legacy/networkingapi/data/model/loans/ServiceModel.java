package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

/**
 * The service a contract service state refers to: its id (the operation it starts), its name and
 * whether it is blocked.
 */
public class ServiceModel extends BaseModel {

    public static final Parcelable.Creator<ServiceModel> CREATOR = new Parcelable.Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };

    private int mId;
    private String mName;
    private boolean mIsBlocked;

    /**
     * Reads id, name and the blocked flag in the order writeToParcel writes them.
     */
    protected ServiceModel(Parcel in) {
        super(in);
        mId = in.readInt();
        mName = in.readString();
        mIsBlocked = ParcelUtils.readBooleanFromParcel(in);
    }

    /**
     * "id" is required; "name" defaults to "" and "isBlocked" to false.
     */
    public ServiceModel(JsonObject json) throws JsonValidationException {
        super(json);
        try {
            mId = GsonUtils.getInt(json, "id");
            mName = GsonUtils.getString(json, "name", "");
            mIsBlocked = GsonUtils.getBoolean(json, "isBlocked", false);
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mName);
        ParcelUtils.writeBooleanToParcel(parcel, mIsBlocked);
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }
}
