/*
 * Holds a minimum money amount and an optional maximum, read from a JSON object's "min" and "max"
 * keys or from a Parcel. In the Parcel form the minimum comes first, followed by a boolean flag
 * saying whether a maximum follows; when it does not, the maximum is kept as null.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public class MoneyLimitModel extends BaseModel {
    // region Constants

    public static final Parcelable.Creator<MoneyLimitModel> CREATOR = new Parcelable.Creator<MoneyLimitModel>() {
        @Override
        public MoneyLimitModel createFromParcel(Parcel in) {
            return new MoneyLimitModel(in);
        }

        @Override
        public MoneyLimitModel[] newArray(int size) {
            return new MoneyLimitModel[size];
        }
    };

    // endregion
    // region Fields

    private final MoneyModel mMinLimit;
    private final MoneyModel mMaxLimit;

    // endregion
    // region Initialization

    public static MoneyLimitModel deserialize(Parcel parcel) {
        // Both constructors are private, so code outside this class builds instances only through
        // these factories.
        return new MoneyLimitModel(parcel);
    }

    public static MoneyLimitModel deserialize(JsonObject source) throws JsonValidationException {
        return new MoneyLimitModel(source);
    }

    private MoneyLimitModel(Parcel parcel) {
        super(parcel);
        mMinLimit = MoneyModel.deserialize(parcel);
        // This flag, written by writeToParcel, is the only way to tell whether a second amount
        // follows.
        if (ParcelUtils.readBooleanFromParcel(parcel)) {
            mMaxLimit = MoneyModel.deserialize(parcel);

        } else {
            mMaxLimit = null;
        }
    }

    private MoneyLimitModel(JsonObject source) throws JsonValidationException {
        super(source);
        // Any exception here, including a JsonValidationException, is wrapped in a new
        // JsonValidationException.
        try {
            mMinLimit = getMoneyField(source, "min");
            mMaxLimit = getOptionalMoneyField(source, "max");
        } catch (Exception e) {
            // convert non-json exception and throw
            throw new JsonValidationException(e);
        }
    }

    // endregion
    // region Methods from Parcelable

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The minimum is written with no null check, so it must be present.
        mMinLimit.writeToParcel(out, flags);
        ParcelUtils.writeBooleanToParcel(out, this.mMaxLimit != null);
        if (this.mMaxLimit != null) {
            mMaxLimit.writeToParcel(out, flags);
        }
    }

    // endregion
    // region Public methods

    public MoneyModel getMinLimit() {
        return mMinLimit;
    }

    /**
     * Can be null; writeToParcel and the Parcel constructor carry that case with the presence
     * flag.
     */
    public MoneyModel getMaxLimit() {
        return mMaxLimit;
    }

    // endregion
}
