/*
 * Describes one fee with a type, a name and a money amount. It is built from JSON or from a Parcel
 * on top of BaseModel's own state. JSON reading errors are wrapped as JsonValidationException. The
 * parcel order is type, name and amount after the BaseModel part.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public class FeeModel extends BaseModel {

    private String mType;
    /**
     * Both constructors overwrite this initial value, so it is not kept once construction
     * completes.
     */
    private String mName = "DUMMY";
    private MoneyModel mAmount;

    public static final Parcelable.Creator<FeeModel> CREATOR = new Parcelable.Creator<FeeModel>() {
        @Override
        public FeeModel createFromParcel(Parcel in) {
            return new FeeModel(in);
        }

        @Override
        public FeeModel[] newArray(int size) {
            return new FeeModel[size];
        }
    };

    /**
     * The BaseModel part is read first, before this class's three fields.
     */
    protected FeeModel(Parcel parcel) {
        super(parcel);
        mType = parcel.readString();
        mName = parcel.readString();
        mAmount = new MoneyModel(parcel);
    }

    public FeeModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);
        try {
            mType = GsonUtils.getString(jsonObject, "type");
            // Only name has a default, an empty string. type and amount are read without defaults.
            mName = GsonUtils.getString(jsonObject, "name", "");
            // A missing or malformed amount object causes an exception, which the catch wraps.
            mAmount = MoneyModel.loadFromJsonObject(GsonUtils.getJsonObject(jsonObject, "amount"));
        } catch (Exception exception) {
            throw new JsonValidationException(exception);
        }
    }

    /**
     * Writes type, name and amount in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mType);
        parcel.writeString(mName);
        mAmount.writeToParcel(parcel, i);
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }
}
