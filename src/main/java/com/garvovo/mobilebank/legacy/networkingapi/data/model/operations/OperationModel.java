/*
 * Describes one operation parsed from JSON: its id, service id and name, an optional amount and
 * error, a required status with a refresh delay, template flags and an optional TemplateModel.
 * Nested values are built by their own models, ErrorModel, StatusModel and TemplateModel, while
 * mAmount comes from getOptionalMoneyField and may be null. Parsing failures surface as
 * JsonValidationException. writeToParcel writes the base state first and then each field, putting
 * a presence flag before each nullable object. The Parcel constructor reads everything back in
 * that same order.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

public class OperationModel extends ModelWithMetadata {
	private static final String TAG = OperationModel.class.getSimpleName();

    public static final Parcelable.Creator<OperationModel> CREATOR = new Parcelable.Creator<OperationModel>() {
        @Override
        public OperationModel createFromParcel(Parcel in) {
            return new OperationModel(in);
        }

        @Override
        public OperationModel[] newArray(int size) {
            return new OperationModel[size];
        }
    };

    private final String mId;
    private final String mServiceId;
    private final String mDisplayName;
    private final MoneyModel mAmount;
    private StatusModel mStatus;
    private int mUpdateAfter;
    private final Object mConfirmation;
    private ErrorModel mError;
    private boolean mIsTemplated;
    private boolean mSaveTemplate;
    private TemplateModel mTemplate;

    public OperationModel(Parcel in) {
        super(in);
        mId = in.readString();
        mServiceId = in.readString();
        mDisplayName = in.readString();

        // Presence flag written by writeToParcel: true means a MoneyModel follows in the Parcel,
        // and false means the amount was null and nothing follows.
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mAmount = new MoneyModel(in);
        } else {
            mAmount = null;
        }

        if (ParcelUtils.readBooleanFromParcel(in)) {
            mError = new ErrorModel(in);
        } else {
            mError = null;
        }

        // Status has no presence flag, so mStatus must be non-null whenever writeToParcel runs;
        // the JSON path reads "status" with no default.
        mStatus = new StatusModel(in);
        mUpdateAfter = in.readInt();
        mConfirmation = null;
        mIsTemplated = ParcelUtils.readBooleanFromParcel(in);
        mSaveTemplate = ParcelUtils.readBooleanFromParcel(in);

        if (ParcelUtils.readBooleanFromParcel(in)) {
            mTemplate = new TemplateModel(in);
        } else {
            mTemplate = null;
        }
    }

    public OperationModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mId = GsonUtils.getString(in, "id");
            // serviceId falls back to an empty string, unlike id and displayName.
            mServiceId = GsonUtils.getString(in, "serviceId", "");
            mDisplayName = GsonUtils.getString(in, "displayName");
            mAmount = getOptionalMoneyField(in, "amount");

            // With the null default, a missing "__error" leaves mError at null. When the object is
            // present, its own parse errors propagate as JsonValidationException.
            JsonObject errorObject = GsonUtils.getJsonObject(in, "__error", null);
            if (errorObject != null) {
                mError = new ErrorModel(errorObject);
            }

            JsonObject statusObject = GsonUtils.getJsonObject(in, "status");
            mStatus = new StatusModel(statusObject);
            // updateAfter is read from inside the status object, not from the top level, and falls
            // back to 15 when the key is missing.
            mUpdateAfter = GsonUtils.getInt(statusObject, "updateAfter", 15);

            mConfirmation = new Object();

            // Both template flags default to false when "__isTemplated" or "__saveTemplate" is
            // absent.
            mIsTemplated = GsonUtils.getBoolean(in, "__isTemplated", false);
            mSaveTemplate = GsonUtils.getBoolean(in, "__saveTemplate", false);

            JsonObject templateObject = GsonUtils.getJsonObject(in, "__template", null);
            if (templateObject != null) {
                mTemplate = new TemplateModel(templateObject);
            } else {
                mTemplate = null;
            }
        } catch (JsonValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The base state goes first because the Parcel constructor calls super(in) before reading
        // these fields.
        super.writeToParcel(parcel, i);

        parcel.writeString(mId);
        parcel.writeString(mServiceId);
        parcel.writeString(mDisplayName);

        if (mAmount != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mAmount.writeToParcel(parcel, i);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }

        if (mError != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mError.writeToParcel(parcel, i);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }

        mStatus.writeToParcel(parcel, i);
        parcel.writeInt(mUpdateAfter);

        ParcelUtils.writeBooleanToParcel(parcel, mIsTemplated);
        ParcelUtils.writeBooleanToParcel(parcel, mSaveTemplate);

        // Same presence-flag scheme as the amount and the error: a false flag makes the reader set
        // mTemplate to null.
        if (mTemplate != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mTemplate.writeToParcel(parcel, i);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }
    }

    public String getId() {
        return mId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }

    public ErrorModel getError() {
        return mError;
    }

    public StatusModel getStatus() {
        return mStatus;
    }

    public int getUpdateAfter() {
        return mUpdateAfter;
    }

    public boolean isTemplated() {
        return mIsTemplated;
    }

    public boolean isSaveTemplate() {
        return mSaveTemplate;
    }

    public TemplateModel getTemplate() {
        return mTemplate;
    }

}
