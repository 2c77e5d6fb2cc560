/*
 * Holds one interest-rate entry: a rate with a start amount and an optional end amount, built from
 * JSON or from a Parcel. The end amount is written behind a boolean flag and read only when that
 * flag is true. writeToParcel and the Parcel constructor must therefore keep the order: rate,
 * start amount, flag, end amount.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public class InterestRateModel extends BaseModel {

    // region Fields

    private float mRate;
    private MoneyModel mStartAmount;
    private MoneyModel mEndAmount;

    // endregion

    // region Constructors

    InterestRateModel(Parcel source) {
        super(source);
        mRate = source.readFloat();
        // The start amount is read without a flag because writeToParcel writes it unconditionally,
        // and the JSON constructor requires it.
        mStartAmount = new MoneyModel(source);
        if (ParcelUtils.readBooleanFromParcel(source)) {
            mEndAmount = new MoneyModel(source);
        }
    }

    InterestRateModel(JsonObject source) throws JsonValidationException {
        super(source);

        mRate = GsonUtils.getFloat(source, "rate");
        mStartAmount = getMoneyField(source, "startAmount");
        // A missing endAmount stays null here, unlike the EMPTY fallbacks used by the deposit
        // models, so getEndAmount can return null.
        mEndAmount = getOptionalMoneyField(source, "endAmount");
    }

    // endregion

    // region Writing to a Parcel

    public static final Parcelable.Creator<InterestRateModel> CREATOR = new Parcelable.Creator<InterestRateModel>() {
        @Override
        public InterestRateModel createFromParcel(Parcel source) {
            return new InterestRateModel(source);
        }

        @Override
        public InterestRateModel[] newArray(int size) {
            return new InterestRateModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mRate);
        mStartAmount.writeToParcel(dest, flags);
        // The flag is written first so the reader knows whether an end amount follows.
        if (mEndAmount != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mEndAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }
    }

    // endregion

    // region Accessors

    public MoneyModel getEndAmount() {
        return mEndAmount;
    }

    public MoneyModel getStartAmount() {
        return mStartAmount;
    }

    public float getRate() {
        return mRate;
    }

    // endregion
}
