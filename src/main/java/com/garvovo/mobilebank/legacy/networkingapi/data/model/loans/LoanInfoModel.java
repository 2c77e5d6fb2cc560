/*
 * Holds payment details for a loan: the last and monthly payment amounts, a reduced payment with
 * its period and rate, the regular rate and optional penalty fee info. The JSON constructor treats
 * the nested objects as optional and leaves them null, while missing rates fall back to
 * EMPTY_RATE. writeToParcel and the Parcel constructor share one layout in which each optional
 * value is preceded by a boolean presence flag. The two dates are written as epoch milliseconds
 * with no flag, and the field order in both methods must stay identical.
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

import java.util.Date;

public class LoanInfoModel extends BaseModel {

    // ===========================================================
    // Constructors
    // ===========================================================

    public LoanInfoModel(JsonObject json) throws JsonValidationException {
        // Reused for each optional money object below. A null lookup leaves the matching field
        // null instead of failing.
        JsonObject moneyJson;

        moneyJson = GsonUtils.getJsonObject(json, "lastPaymentAmount", null);
        if (null != moneyJson) {
            mLastPaymentAmount = MoneyModel.loadFromJsonObject(moneyJson);
        }

        mLastPaymentDate = getDate(json, "lastPaymentDate", true);

        moneyJson = GsonUtils.getJsonObject(json, "monthlyPaymentAmount", null);
        if (null != moneyJson) {
            mMonthlyPaymentAmount = MoneyModel.loadFromJsonObject(moneyJson);
        }

        moneyJson = GsonUtils.getJsonObject(json, "reducedPaymentAmount", null);
        if (null != moneyJson) {
            mReducedPaymentAmount = MoneyModel.loadFromJsonObject(moneyJson);
        }

        mReducedPaymentPeriod = getDate(json, "reducedPaymentPeriod", true);
        // Absent rates become EMPTY_RATE (-1). writeToParcel later treats that value as "no rate"
        // and writes a false flag.
        mReducedPaymentRate = GsonUtils.getFloat(json, "reducedPaymentRate", EMPTY_RATE);
        mRegularRate = GsonUtils.getFloat(json, "regularRate", EMPTY_RATE);

        // Penalty fee info is optional. It is built only when the object is present, otherwise
        // getPenaltyFeeInfo returns null.
        JsonObject feeModelJson = GsonUtils.getJsonObject(json, "penaltyFeeInfo", null);
        if (null != feeModelJson) {
            mPenaltyFeeInfo = new PenaltyFeeInfoModel(feeModelJson);
        }
    }

    /**
     * Reads in the order writeToParcel writes. A false flag means the value was absent: the object
     * stays null, or the rate goes back to EMPTY_RATE.
     */
    public LoanInfoModel(Parcel in) {
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mLastPaymentAmount = new MoneyModel(in);
        }

        // Dates carry no presence flag. The long is always read and turned back into a Date, so a
        // stored 0 becomes the epoch start.
        mLastPaymentDate = new Date(in.readLong());

        if (ParcelUtils.readBooleanFromParcel(in)) {
            mMonthlyPaymentAmount = new MoneyModel(in);
        }

        if (ParcelUtils.readBooleanFromParcel(in)) {
            mReducedPaymentAmount = new MoneyModel(in);
        }

        mReducedPaymentPeriod = new Date(in.readLong());

        // A false flag restores EMPTY_RATE, matching the JSON default, so a missing rate is still
        // -1 after a parcel round trip.
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mReducedPaymentRate = in.readFloat();
        } else {
            mReducedPaymentRate = EMPTY_RATE;
        }

        if (ParcelUtils.readBooleanFromParcel(in)) {
            mRegularRate = in.readFloat();
        } else {
            mRegularRate = EMPTY_RATE;
        }

        if (ParcelUtils.readBooleanFromParcel(in)) {
            mPenaltyFeeInfo = new PenaltyFeeInfoModel(in);
        }
    }

    // ===========================================================
    // Implements
    // ===========================================================

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each optional object is written as flag true followed by its own data, or as flag false
        // alone.
        if (null != mLastPaymentAmount) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mLastPaymentAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        // getTime() is called without a check, so mLastPaymentDate must be non-null whenever the
        // model is parcelled. The same holds for mReducedPaymentPeriod below.
        dest.writeLong(mLastPaymentDate.getTime());

        if (null != mMonthlyPaymentAmount) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mMonthlyPaymentAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if (null != mReducedPaymentAmount) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mReducedPaymentAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        dest.writeLong(mReducedPaymentPeriod.getTime());

        // A rate equal to EMPTY_RATE is sent as flag false with no float, and the reader restores
        // -1. Any other value, including 0 or a negative rate such as -2, is written after flag
        // true.
        if (mReducedPaymentRate != EMPTY_RATE) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            dest.writeFloat(mReducedPaymentRate);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if (mRegularRate != EMPTY_RATE) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            dest.writeFloat(mRegularRate);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if (null != mPenaltyFeeInfo) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mPenaltyFeeInfo.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }
    }

    // ===========================================================
    // Getters & Setters
    // ===========================================================

    public MoneyModel getLastPaymentAmount() {
        return mLastPaymentAmount;
    }

    public Date getLastPaymentDate() {
        return mLastPaymentDate;
    }

    public MoneyModel getMonthlyPaymentAmount() {
        return mMonthlyPaymentAmount;
    }

    public MoneyModel getReducedPaymentAmount() {
        return mReducedPaymentAmount;
    }

    public Date getReducedPaymentPeriod() {
        return mReducedPaymentPeriod;
    }

    public float getReducedPaymentRate() {
        return mReducedPaymentRate;
    }

    public float getRegularRate() {
        return mRegularRate;
    }

    public PenaltyFeeInfoModel getPenaltyFeeInfo() {
        return mPenaltyFeeInfo;
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private MoneyModel  mLastPaymentAmount;
    private Date mLastPaymentDate;

    private MoneyModel  mMonthlyPaymentAmount;

    private MoneyModel  mReducedPaymentAmount;
    private Date mReducedPaymentPeriod;
    /**
     * Holds EMPTY_RATE when neither the JSON nor the parcel supplied a reduced rate. Callers
     * should compare against that constant rather than test for zero.
     */
    private float   mReducedPaymentRate;

    /**
     * Holds EMPTY_RATE when no regular rate was supplied, following the same convention as
     * mReducedPaymentRate.
     */
    private float   mRegularRate;

    private PenaltyFeeInfoModel mPenaltyFeeInfo;

    // ===========================================================
    // Constants
    // ===========================================================

    public static final float EMPTY_RATE = -1;

    /**
     * Rebuilds instances through the Parcel constructor, so it depends on exactly the layout that
     * writeToParcel produces.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public LoanInfoModel createFromParcel(Parcel in) {
            return new LoanInfoModel(in);
        }

        @Override
        public LoanInfoModel[] newArray(int size) {
            return new LoanInfoModel[size];
        }
    };
}
