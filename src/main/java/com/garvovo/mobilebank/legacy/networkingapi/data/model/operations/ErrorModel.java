/*
 * Models an error reply from JSON: a message, a fatal flag and a list of per-field errors, each
 * parsed into a FieldErrorModel. The Parcel path mirrors writeToParcel field by field. The flag
 * goes through ParcelUtils, and the list is stored as a typed list that FieldErrorModel.CREATOR
 * rebuilds. Any parsing exception is wrapped in JsonValidationException, including one raised by a
 * nested FieldErrorModel.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ErrorModel extends BaseModel {
    private static final String TAG = ErrorModel.class.getSimpleName();
    public static final Parcelable.Creator<ErrorModel> CREATOR = new Parcelable.Creator<ErrorModel>() {
        @Override
        public ErrorModel createFromParcel(Parcel in) {
            return new ErrorModel(in);
        }

        @Override
        public ErrorModel[] newArray(int size) {
            return new ErrorModel[size];
        }
    };

    private String mMessage;
    private boolean mFatal;
    private List<FieldErrorModel> mErrors;

    protected ErrorModel(Parcel in) {
        super(in);
        mMessage = in.readString();
        mFatal = ParcelUtils.readBooleanFromParcel(in);
        // This must match writeTypedList in writeToParcel, because FieldErrorModel.CREATOR
        // rebuilds each entry from the same Parcel.
        mErrors = in.createTypedArrayList(FieldErrorModel.CREATOR);
    }

    public ErrorModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mMessage = GsonUtils.getString(in, "message");
            mFatal = GsonUtils.getBoolean(in, "fatal");
            mErrors = new ArrayList<>();
            // With the empty-array default, mErrors ends up as an empty list rather than null.
            // Entries that are not JSON objects are skipped, so for [{"field":"a","message":"b"},
            // 5] only one FieldErrorModel is added.
            JsonArray errors = GsonUtils.getJsonArray(in, "errors", new JsonArray());
            for (JsonElement element : errors) {
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    mErrors.add(new FieldErrorModel(object));
                }
            }
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mMessage);
        ParcelUtils.writeBooleanToParcel(parcel, mFatal);
        parcel.writeTypedList(mErrors);
    }

    public List<FieldErrorModel> getErrors() {
        return mErrors;
    }

    public boolean isFatal() {
        return mFatal;
    }

    public String getMessage() {
        return mMessage;
    }
}
