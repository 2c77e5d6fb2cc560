/*
 * Holds a penalty fee's rate and its optional minimum and maximum amounts, built either from a
 * JSON object or from a Parcel. writeToParcel writes three presence flags, and each value follows
 * its flag only when that value is present. The Parcel constructor reads them back in the same
 * order: rate, then minimum, then maximum. A rate equal to EMPTY_RATE and a null amount both mean
 * the value is absent.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public class PenaltyFeeInfoModel extends BaseModel {
    /**
     * Sentinel for a missing rate. The JSON constructor uses -1.0f as its default and
     * writeToParcel compares against this constant, so the two values must stay equal.
     */
    public static final float EMPTY_RATE = -1.0f;

    // Properties

    private MoneyModel mMinAmount;
    private MoneyModel mMaxAmount;
    private float      mRate;

    // Constants (Creator<T>)

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PenaltyFeeInfoModel createFromParcel(Parcel source) {
            return new PenaltyFeeInfoModel(source);
        }

        public PenaltyFeeInfoModel[] newArray(int size) {
            return new PenaltyFeeInfoModel[size];
        }
    };

    // Constructors

    public PenaltyFeeInfoModel(Parcel parcel) {
        // A false flag means the writer held the sentinel rate, so no float follows and the
        // sentinel is restored here.
        if (ParcelUtils.readBooleanFromParcel(parcel)) {
            mRate = parcel.readFloat();
        } else {
            mRate = EMPTY_RATE;
        }

        // Each amount stays null when its flag is false, so getMinAmount and getMaxAmount may
        // return null.
        if (ParcelUtils.readBooleanFromParcel(parcel)) {
            mMinAmount = new MoneyModel(parcel);
        }

        if (ParcelUtils.readBooleanFromParcel(parcel)) {
            mMaxAmount = new MoneyModel(parcel);
        }
    }

    public PenaltyFeeInfoModel(JsonObject json) throws JsonValidationException {
        // A missing "rate" key yields -1.0f, the same value as EMPTY_RATE, so writeToParcel treats
        // it as absent.
        mRate = GsonUtils.getFloat(json, "rate", -1.0f);

        JsonObject minAmount = GsonUtils.getJsonObject(json, "minAmount", null );
        if (minAmount != null) {
            mMinAmount = MoneyModel.loadFromJsonObject(minAmount);
        }

        JsonObject maxAmount = GsonUtils.getJsonObject(json, "maxAmount", null );
        if (maxAmount != null) {
            mMaxAmount = MoneyModel.loadFromJsonObject(maxAmount);
        }
    }

    // Public

    public void writeToParcel(Parcel dest, int flags) {
        // Rate
        if (mRate != EMPTY_RATE) {
            // The true flag is followed directly by the float; the Parcel constructor expects
            // exactly this pairing.
            ParcelUtils.writeBooleanToParcel(dest, true);
            dest.writeFloat(mRate);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        // Min amount
        if (mMinAmount != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mMinAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        // Max amount
        if (mMaxAmount != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mMaxAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }
    }

    // Accessors

    public float getRate() {
        return mRate;
    }

    public MoneyModel getMinAmount() {
        return mMinAmount;
    }

    public MoneyModel getMaxAmount() {
        return mMaxAmount;
    }
}
