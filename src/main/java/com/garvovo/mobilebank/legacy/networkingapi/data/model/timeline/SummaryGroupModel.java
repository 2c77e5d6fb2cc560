/*
 * Holds one group of a summary: an amount, an optional interest amount with its date, an operation
 * type, a category id and a date range, read either from a JSON object or from a Parcel. Optional
 * values use fixed placeholders instead of null where possible: DateFormatUtils.EMPTY_DATE for
 * dates, "" for the category id and kUndefined for the type. A missing interest amount stays null.
 * writeToParcel writes a presence flag before each optional value, and the Parcel constructor
 * reads the flags and values back in the same order.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

public class SummaryGroupModel extends BaseModel {
// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
    private final MoneyModel mAmount;
    private final MoneyModel mInterestAmount;
    private final Date mInterestDate;
    private final OperationType mOperationType;
    private final String mCategoryId;
    private final Date mStartDate;
    private final Date mEndDate;


// ------------------------------------------------------------------------
// Getters / Setters
// ------------------------------------------------------------------------
    public MoneyModel getAmount() {
        return mAmount;
    }

    public MoneyModel getInterestAmount() {
        return mInterestAmount;
    }

    public Date getInterestDate() {
        return mInterestDate;
    }

    public OperationType getOperationType() {
        return mOperationType;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public SummaryGroupModel(Parcel source) {
        super(source);

        // The amount has no presence flag, so it is always read here and always written by
        // writeToParcel.
        mAmount = new MoneyModel(source);
        // Each flag read here says whether a value follows. When it is false, nothing more is read
        // for that field and the placeholder is used.
        mInterestAmount = ParcelUtils.readBooleanFromParcel(source) ? new MoneyModel(source) : null;
        mInterestDate = ParcelUtils.readBooleanFromParcel(source) ? new Date(source.readLong()) : DateFormatUtils.EMPTY_DATE;
        // The type travels as its key string. kUndefined writes its empty key and comes back as
        // kUndefined through fromString.
        mOperationType = OperationType.fromString(source.readString());
        // A category id written as absent comes back as "" rather than null.
        mCategoryId = ParcelUtils.readBooleanFromParcel(source) ? source.readString() : "";
        mStartDate = ParcelUtils.readBooleanFromParcel(source) ? new Date(source.readLong()) : DateFormatUtils.EMPTY_DATE;
        mEndDate = ParcelUtils.readBooleanFromParcel(source) ? new Date(source.readLong()) : DateFormatUtils.EMPTY_DATE;
    }

    public SummaryGroupModel(JsonObject source) throws JsonValidationException {
        super(source);

        mAmount = getMoneyField(source, "amount");
        // Read with the optional variant, so this field may be null; writeToParcel records that
        // with a false flag.
        mInterestAmount = getOptionalMoneyField(source, "interestAmount");
        mInterestDate = getDate(source, "interestDate", true);
        // An operationType value that matches no known key becomes kUndefined rather than failing.
        mOperationType = OperationType.fromString(GsonUtils.getString(source, "operationType"));
        // A missing categoryId becomes "", which SummaryModel rejects for category summaries.
        mCategoryId = GsonUtils.getString(source, "categoryId", "");
        mStartDate = getDate(source, "startDate", true);
        mEndDate = getDate(source, "endDate", true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        mAmount.writeToParcel(dest, flags);
        ParcelUtils.writeBooleanToParcel(dest, mInterestAmount != null);
        if (mInterestAmount != null) {
            mInterestAmount.writeToParcel(dest, flags);
        }
        // The flag compares by identity with the shared EMPTY_DATE instance, so only that exact
        // object counts as absent. The reader substitutes the same instance, so an absent date
        // stays absent across a round trip.
        ParcelUtils.writeBooleanToParcel(dest, mInterestDate != DateFormatUtils.EMPTY_DATE);
        if (mInterestDate != DateFormatUtils.EMPTY_DATE) {
            dest.writeLong(mInterestDate.getTime());
        }
        dest.writeString(mOperationType.toString());
        // Only a non-empty id is written. An empty one is sent as a false flag alone.
        ParcelUtils.writeBooleanToParcel(dest, StringUtils.isNotEmpty(mCategoryId));
        if (StringUtils.isNotEmpty(mCategoryId)) {
            dest.writeString(mCategoryId);
        }
        ParcelUtils.writeBooleanToParcel(dest, mStartDate != DateFormatUtils.EMPTY_DATE);
        if (mStartDate != DateFormatUtils.EMPTY_DATE) {
            dest.writeLong(mStartDate.getTime());
        }
        ParcelUtils.writeBooleanToParcel(dest, mEndDate != DateFormatUtils.EMPTY_DATE);
        if (mEndDate != DateFormatUtils.EMPTY_DATE) {
            dest.writeLong(mEndDate.getTime());
        }
    }


// ------------------------------------------------------------------------
// Parcelable
// ------------------------------------------------------------------------
    public static final Parcelable.Creator<SummaryGroupModel> CREATOR = new Parcelable.Creator<SummaryGroupModel>() {
        @Override public SummaryGroupModel createFromParcel(Parcel source) {
            return new SummaryGroupModel(source);
        }

        @Override public SummaryGroupModel[] newArray(int size) {
            return new SummaryGroupModel[size];
        }
    };
}
