/*
 * Represents one scheduled loan payment as a base part (id, term, state) and an expanded part of
 * due, paid, advance and rest amounts, two fee lists and optional overdue info. The base class's
 * isModelExpanded() decides whether the expanded part exists, and both parceling directions test
 * it, so reader and writer stay in step. When the expanded part is parsed from JSON, each missing
 * money field becomes a zero amount with an empty currency and both fee lists start empty. This
 * lets writeToParcel write those fields without null checks. The fee-list getters return copies.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseExpandableModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduledPaymentModel extends BaseExpandableModel {

    private                    String          mId;
    private                    String          mTerm;
    private                    PaymentState    mState;
    private                    MoneyModel      mDebtPaymentsAmount;
    private                    MoneyModel      mDueAmount;
    private                    MoneyModel      mDebtDueAmount;
    private                    MoneyModel      mInterestDueAmount;
    private                    List<FeeModel>  mFeesDueAmounts;
    private                    MoneyModel      mPayedAmount;
    private                    MoneyModel      mDebtPayedAmount;
    private                    MoneyModel      mInterestPayedAmount;
    private                    List<FeeModel>  mFeesPayedAmounts;
    private                    MoneyModel      mAdvanceAmount;
    private                    MoneyModel      mRestAmount;
    private                    OverdueInfoModel mOverdueInfo;

    public static final Parcelable.Creator<ScheduledPaymentModel> CREATOR = new Parcelable.Creator<ScheduledPaymentModel>() {
        public ScheduledPaymentModel createFromParcel(Parcel source) {
            return new ScheduledPaymentModel(source);
        }

        public ScheduledPaymentModel[] newArray(int size) {
            return new ScheduledPaymentModel[size];
        }
    };

    // Constructors

    protected ScheduledPaymentModel(Parcel parcel) {
        // The base class reads its own portion first, and the fields below must then be read in
        // exactly the order writeToParcel writes them.
        super(parcel);

        mId = parcel.readString();
        mTerm = parcel.readString();
        mState = PaymentState.fromString(parcel.readString());

        // The expanded fields are read only when the base part reports the model as expanded,
        // matching the same test in writeToParcel.
        if (isModelExpanded()) {
            mDebtPaymentsAmount = new MoneyModel(parcel);
            mDueAmount = new MoneyModel(parcel);
            mDebtDueAmount = new MoneyModel(parcel);
            mInterestDueAmount = new MoneyModel(parcel);
            mFeesDueAmounts = parcel.createTypedArrayList(FeeModel.CREATOR);
            mPayedAmount = new MoneyModel(parcel);
            mDebtPayedAmount = new MoneyModel(parcel);
            mInterestPayedAmount = new MoneyModel(parcel);
            mFeesPayedAmounts = parcel.createTypedArrayList(FeeModel.CREATOR);
            mAdvanceAmount = new MoneyModel(parcel);
            mRestAmount = new MoneyModel(parcel);

            // Overdue info is optional, so a boolean presence flag precedes it; when the flag is
            // false the field stays null.
            if (ParcelUtils.readBooleanFromParcel(parcel)) {
                mOverdueInfo = new OverdueInfoModel(parcel);
            }
        }
    }

    /**
     * Sets no fields itself; it hands the JSON and the expanded flag to the base constructor.
     */
    public ScheduledPaymentModel(JsonObject json, boolean isModelExpanded) throws JsonValidationException {
        super(json, isModelExpanded);
    }

    // Public

    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first so that the Parcel constructor's super(parcel) call reads
        // it back before mId.
        super.writeToParcel(dest, flags);

        dest.writeString(mId);
        dest.writeString(mTerm);
        // The state is written in its string form and restored through PaymentState.fromString.
        dest.writeString(mState.toString());

        // These money fields are written without null checks. They are non-null after
        // parseExtendedPart and after reading an expanded Parcel.
        if (isModelExpanded()) {
            mDebtPaymentsAmount.writeToParcel(dest, flags);
            mDueAmount.writeToParcel(dest, flags);
            mDebtDueAmount.writeToParcel(dest, flags);
            mInterestDueAmount.writeToParcel(dest, flags);
            dest.writeTypedList(mFeesDueAmounts);
            mPayedAmount.writeToParcel(dest, flags);
            mDebtPayedAmount.writeToParcel(dest, flags);
            mInterestPayedAmount.writeToParcel(dest, flags);
            dest.writeTypedList(mFeesPayedAmounts);
            mAdvanceAmount.writeToParcel(dest, flags);
            mRestAmount.writeToParcel(dest, flags);

            ParcelUtils.writeBooleanToParcel(dest, mOverdueInfo != null);
            if (mOverdueInfo != null) {
                mOverdueInfo.writeToParcel(dest, flags);
            }
        }
    }

    // BaseExpandableModel

    @Override
    protected void parseBasePart(JsonObject json) throws JsonValidationException {
        // A missing "id" becomes an empty string, while "term" and "state" are read without
        // defaults.
        mId = GsonUtils.getString(json, "id", "");
        mTerm = GsonUtils.getString(json, "term");
        mState = PaymentState.fromString(GsonUtils.getString(json, "state"));
    }

    @Override
    protected void parseExtendedPart(JsonObject json) throws JsonValidationException {
        // Each optional amount falls back to zero with an empty currency, so after parsing, these
        // getters return a MoneyModel rather than null.
        mDebtPaymentsAmount = getOptionalMoneyField(json, "debtPaymentsAmount");
        if (mDebtPaymentsAmount == null) {
            mDebtPaymentsAmount = new MoneyModel(0L, "");
        }
        
        mDueAmount = getOptionalMoneyField(json, "dueAmount");
        if (mDueAmount == null) {
            mDueAmount = new MoneyModel(0L, "");
        }
        
        mDebtDueAmount = getOptionalMoneyField(json, "debtDueAmount");
        if (mDebtDueAmount == null) {
            mDebtDueAmount = new MoneyModel(0L, "");
        }
        
        mInterestDueAmount = getOptionalMoneyField(json, "interestDueAmount");
        if (mInterestDueAmount == null) {
            mInterestDueAmount = new MoneyModel(0L, "");
        }

        // Starting from a fresh list means a missing or empty "feesDueAmounts" yields an empty
        // list rather than null. The "feesDueAmounts.*" path collects every element under that
        // key, and each becomes one FeeModel in the same order.
        mFeesDueAmounts = new ArrayList<>();
        List<JsonObject> feesDueAmounts = JsonPath.getJsonObjectList(json, "feesDueAmounts.*",
                Collections.<JsonObject>emptyList());
        for (JsonObject item : feesDueAmounts) {
            mFeesDueAmounts.add(new FeeModel(item));
        }

        mPayedAmount = getOptionalMoneyField(json, "payedAmount");
        if (mPayedAmount == null) {
            mPayedAmount = new MoneyModel(0L, "");
        }
        
        mDebtPayedAmount = getOptionalMoneyField(json, "debtPayedAmount");
        if (mDebtPayedAmount == null) {
            mDebtPayedAmount = new MoneyModel(0L, "");
        }
        
        mInterestPayedAmount = getOptionalMoneyField(json, "interestPayedAmount");
        if (mInterestPayedAmount == null) {
            mInterestPayedAmount = new MoneyModel(0L, "");
        }

        // Built the same way as the due fees: an empty list when "feesPayedAmounts" has no
        // elements.
        mFeesPayedAmounts = new ArrayList<>();
        List<JsonObject> feesPayedAmounts = JsonPath.getJsonObjectList(json, "feesPayedAmounts.*",
                Collections.<JsonObject>emptyList());
        for (JsonObject item : feesPayedAmounts) {
            mFeesPayedAmounts.add(new FeeModel(item));
        }

        mAdvanceAmount = getOptionalMoneyField(json, "advanceAmount");
        if (mAdvanceAmount == null) {
            mAdvanceAmount = new MoneyModel(0L, "");
        }
        
        mRestAmount = getOptionalMoneyField(json, "restAmount");
        if (mRestAmount == null) {
            mRestAmount = new MoneyModel(0L, "");
        }

        // Overdue info stays null when the key is absent; it is the only expanded field that
        // parsing can leave null.
        JsonObject overdueInfoObject = GsonUtils.getJsonObject(json, "overdueInfo", null);
        if (overdueInfoObject != null) {
            mOverdueInfo = new OverdueInfoModel(overdueInfoObject);
        }
    }

    // Accessors

    public String getId() {
        return mId;
    }

    public String getTerm() {
        return mTerm;
    }

    public PaymentState getState() {
        return mState;
    }

    public MoneyModel getDebtPaymentsAmount() {
        return mDebtPaymentsAmount;
    }

    public MoneyModel getDueAmount() {
        return mDueAmount;
    }

    public MoneyModel getDebtDueAmount() {
        return mDebtDueAmount;
    }

    public MoneyModel getInterestDueAmount() {
        return mInterestDueAmount;
    }

    public List<FeeModel> getFeesDueAmounts() {
        // The list is null when the expanded part was never read. Creating it here means callers
        // always receive a list.
        if (mFeesDueAmounts == null) {
            mFeesDueAmounts = new ArrayList<>();
        }
        // Returns a copy, so callers who add or remove items do not change this model's list.
        return new ArrayList<>(mFeesDueAmounts);
    }

    public MoneyModel getPayedAmount() {
        return mPayedAmount;
    }

    public MoneyModel getDebtPayedAmount() {
        return mDebtPayedAmount;
    }

    public MoneyModel getInterestPayedAmount() {
        return mInterestPayedAmount;
    }

    public List<FeeModel> getFeesPayedAmounts() {
        if (mFeesPayedAmounts == null) {
            mFeesPayedAmounts = new ArrayList<>();
        }
        // Same as getFeesDueAmounts: returns a copy of the paid fees, created empty if never set.
        return new ArrayList<>(mFeesPayedAmounts);
    }

    public MoneyModel getAdvanceAmount() {
        return mAdvanceAmount;
    }

    public MoneyModel getRestAmount() {
        return mRestAmount;
    }

    public OverdueInfoModel getOverdueInfo() {
        return mOverdueInfo;
    }
}
