/*
 * Collects the figures of an overdraft: several money amounts, three dates and an overdue day
 * count. The JSON constructor replaces each missing money object with the shared MoneyModel.EMPTY,
 * reads the dates through getDate and passes 0 as the fallback for the day count. The Parcel
 * constructor and writeToParcel must handle all ten fields in the same order. Each money value is
 * laid out inline as MoneyModel writes it, and each date is written as epoch milliseconds.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

import java.util.Date;

public class OverdraftInfoModel extends BaseModel {

    // ------------------------------------------------------
    // Public Static Fields

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public OverdraftInfoModel createFromParcel(Parcel source) {
            return new OverdraftInfoModel(source);
        }

        @Override
        public OverdraftInfoModel[] newArray(int size) {
            return new OverdraftInfoModel[size];
        }
    };

    // ------------------------------------------------------
    // Private Fields

    private MoneyModel mAvailableLimitAmount;
    private MoneyModel mInterestDueAmount;
    private MoneyModel mLimitAmount;
    private Date mOpenedDate;
    private Date mOverdueCreationDate;
    private int mOverdueDaysCount;
    private MoneyModel mOverduePenalty;
    private Date mPaymentDate;
    private MoneyModel mTechnicalOverdraftAmount;
    private MoneyModel mTechnicalOverdraftPenalty;

    // ------------------------------------------------------
    // Constructors

    public OverdraftInfoModel(Parcel in) {
        // Each MoneyModel.deserialize call consumes one long and one string, so the three money
        // values and the date after them are read back in exactly the order writeToParcel produced
        // them.
        mAvailableLimitAmount = MoneyModel.deserialize(in);
        mInterestDueAmount = MoneyModel.deserialize(in);
        mLimitAmount = MoneyModel.deserialize(in);
        // Dates travel as milliseconds since the epoch and are rebuilt with new Date(long).
        mOpenedDate = new Date(in.readLong());
        mOverdueCreationDate = new Date(in.readLong());
        mOverdueDaysCount = in.readInt();
        mOverduePenalty = MoneyModel.deserialize(in);
        mPaymentDate = new Date(in.readLong());
        mTechnicalOverdraftAmount = MoneyModel.deserialize(in);
        mTechnicalOverdraftPenalty = MoneyModel.deserialize(in);
    }

    public OverdraftInfoModel(JsonObject jsonObject) throws JsonValidationException {
        // Passing null as the fallback lets a missing availableLimitAmount object be detected and
        // mapped to MoneyModel.EMPTY instead of being parsed. An object that is present but
        // malformed still throws JsonValidationException from MoneyModel.
        JsonObject availableLimitAmountJson = GsonUtils.getJsonObject(jsonObject, "availableLimitAmount", null);
        // With this pattern, each money field holds a real instance after JSON parsing, so callers
        // can test it with MoneyModel.isEmpty rather than checking for null.
        mAvailableLimitAmount = (availableLimitAmountJson == null) ? MoneyModel.EMPTY : MoneyModel.loadFromJsonObject(availableLimitAmountJson);

        JsonObject interestDueAmountJson = GsonUtils.getJsonObject(jsonObject, "interestDueAmount", null);
        mInterestDueAmount = (interestDueAmountJson == null) ? MoneyModel.EMPTY : MoneyModel.loadFromJsonObject(interestDueAmountJson);

        JsonObject limitAmountJson = GsonUtils.getJsonObject(jsonObject, "limitAmount", null);
        mLimitAmount = (limitAmountJson == null) ? MoneyModel.EMPTY : MoneyModel.loadFromJsonObject(limitAmountJson);

        // openedDate passes false as getDate's third argument, while overdueCreationDate and
        // paymentDate pass true; getDate defines what that flag does.
        mOpenedDate = getDate(jsonObject, "openedDate", false);
        mOverdueCreationDate = getDate(jsonObject, "overdueCreationDate", true);
        // The third argument, 0, is the fallback value for this key.
        mOverdueDaysCount = GsonUtils.getInt(jsonObject, "overdueDaysCount", 0);

        JsonObject overduePenaltyJson = GsonUtils.getJsonObject(jsonObject, "overduePenalty", null);
        mOverduePenalty = (overduePenaltyJson == null) ? MoneyModel.EMPTY : MoneyModel.loadFromJsonObject(overduePenaltyJson);

        mPaymentDate = getDate(jsonObject, "paymentDate", true);

        JsonObject technicalOverdraftAmountJson = GsonUtils.getJsonObject(jsonObject, "technicalOverdraftAmount", null);
        mTechnicalOverdraftAmount = (technicalOverdraftAmountJson == null) ? MoneyModel.EMPTY : MoneyModel.loadFromJsonObject(technicalOverdraftAmountJson);

        JsonObject technicalOverdraftPenaltyJson = GsonUtils.getJsonObject(jsonObject, "technicalOverdraftPenalty", null);
        mTechnicalOverdraftPenalty = (technicalOverdraftPenaltyJson == null) ? MoneyModel.EMPTY : MoneyModel.loadFromJsonObject(technicalOverdraftPenaltyJson);
    }

    // ------------------------------------------------------
    // Parcelable interface

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads against: three money
        // values, openedDate, overdueCreationDate, the day count, overduePenalty, paymentDate,
        // then the two technical overdraft values.
        mAvailableLimitAmount.writeToParcel(dest, flags);
        mInterestDueAmount.writeToParcel(dest, flags);
        mLimitAmount.writeToParcel(dest, flags);
        dest.writeLong(mOpenedDate.getTime());
        dest.writeLong(mOverdueCreationDate.getTime());
        dest.writeInt(mOverdueDaysCount);
        mOverduePenalty.writeToParcel(dest, flags);
        dest.writeLong(mPaymentDate.getTime());
        mTechnicalOverdraftAmount.writeToParcel(dest, flags);
        mTechnicalOverdraftPenalty.writeToParcel(dest, flags);
    }

    // ------------------------------------------------------
    // Getters / Setters

    public MoneyModel getAvailableLimitAmount() {
        return this.mAvailableLimitAmount;
    }

    public MoneyModel getInterestDueAmount() {
        return this.mInterestDueAmount;
    }

    public MoneyModel getLimitAmount() {
        return this.mLimitAmount;
    }

    public Date getOpenedDate() {
        return this.mOpenedDate;
    }

    public Date getOverdueCreationDate() {
        return this.mOverdueCreationDate;
    }

    public int getOverdueDaysCount() {
        return this.mOverdueDaysCount;
    }

    public MoneyModel getOverduePenalty() {
        return this.mOverduePenalty;
    }

    public Date getPaymentDate() {
        return this.mPaymentDate;
    }

    public MoneyModel getTechnicalOverdraftAmount() {
        return this.mTechnicalOverdraftAmount;
    }

    public MoneyModel getTechnicalOverdraftPenalty() {
        return this.mTechnicalOverdraftPenalty;
    }
}
