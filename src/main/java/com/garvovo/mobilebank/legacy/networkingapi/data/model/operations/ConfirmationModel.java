/*
 * Describes one confirmation choice parsed from JSON, identified by an id, with optional display
 * text, and passed between Android components as a Parcelable. Only "id" is read without a
 * default. "displayName" and "description" fall back to empty strings, and any exception during
 * parsing becomes a JsonValidationException. The Parcel constructor reads id, display name and
 * description in exactly the order writeToParcel writes them.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

public class ConfirmationModel extends BaseModel {
	private static final String TAG = ConfirmationModel.class.getSimpleName();

    /**
     * String ids for the kinds of confirmation; the private constructor means this holder of
     * constants cannot be instantiated. Parsing does not check an id against these values, so any
     * string is accepted as mId.
     */
    public static final class Types {
        public static final String BACK = "back";
        public static final String CANCEL = "cancel";
        public static final String SKIP = "skip";
        public static final String REFRESH = "refresh";

        private Types() {}
    }

    public static final Parcelable.Creator<ConfirmationModel> CREATOR = new Parcelable.Creator<ConfirmationModel>() {
        @Override
        public ConfirmationModel createFromParcel(Parcel in) {
            return new ConfirmationModel(in);
        }

        @Override
        public ConfirmationModel[] newArray(int size) {
            return new ConfirmationModel[size];
        }
    };

    private String mId;
    private String mDisplayName;
    private String mDescription;

    protected ConfirmationModel(Parcel in) {
        super(in);
        mId = in.readString();
        mDisplayName = in.readString();
        mDescription = in.readString();
    }

    public ConfirmationModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mId = GsonUtils.getString(in, "id");
            mDisplayName = GsonUtils.getString(in, "displayName", "");
            mDescription = GsonUtils.getString(in, "description", "");
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mDisplayName);
        parcel.writeString(mDescription);
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDescription() {
        return mDescription;
    }

}
