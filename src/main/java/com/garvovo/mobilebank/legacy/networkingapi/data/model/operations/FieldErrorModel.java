/*
 * Pairs a field name with the error message for it, parsed from the "field" and "message" keys of
 * one entry in an ErrorModel error list. Both keys are read without defaults, and any exception
 * during parsing becomes a JsonValidationException. writeToParcel writes field then message, and
 * the Parcel constructor reads them back in that order after the base state.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

public class FieldErrorModel extends BaseModel {
    private static final String TAG = FieldErrorModel.class.getSimpleName();
    public static final Parcelable.Creator<FieldErrorModel> CREATOR = new Parcelable.Creator<FieldErrorModel>() {
        @Override
        public FieldErrorModel createFromParcel(Parcel in) {
            return new FieldErrorModel(in);
        }

        @Override
        public FieldErrorModel[] newArray(int size) {
            return new FieldErrorModel[size];
        }
    };

    private String mField;
    private String mMessage;

    protected FieldErrorModel(Parcel in) {
        super(in);

        mField = in.readString();
        mMessage = in.readString();
    }

    /**
     * ErrorModel calls this for each object entry in its "errors" array.
     */
    public FieldErrorModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mField = GsonUtils.getString(in, "field");
            mMessage = GsonUtils.getString(in, "message");
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mField);
        parcel.writeString(mMessage);
    }

    public String getField() {
        return mField;
    }

    public String getMessage() {
        return mMessage;
    }
}
