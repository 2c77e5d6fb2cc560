/*
 * Holds the overdue position of a loan: how many payments are overdue, several overdue money
 * totals split by debt and interest, and a list of overdue fees. It is built from JSON, where any
 * parsing failure is reported as JsonValidationException, or from a Parcel. The parcel layout is a
 * count, then four MoneyModels with no presence flags, then a typed FeeModel list. That order is
 * shared by the Parcel constructor and writeToParcel.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverdueInfoModel extends BaseModel {

    public static final Parcelable.Creator<OverdueInfoModel> CREATOR = new Parcelable.Creator<OverdueInfoModel>() {
        @Override
        public OverdueInfoModel createFromParcel(Parcel in) {
            return new OverdueInfoModel(in);
        }

        @Override
        public OverdueInfoModel[] newArray(int size) {
            return new OverdueInfoModel[size];
        }
    };

    private int  mOverduePaymentsCount;
    private MoneyModel mOverduePaymentsAmount;
    private MoneyModel mOverdueAmount;
    private MoneyModel mDebtOverdueAmount;
    private MoneyModel mInterestOverdueAmount;
    private List<FeeModel> mFeesOverdueAmounts;

    /**
     * After super(in), reads the count, the four money amounts and the fee list in exactly the
     * order writeToParcel writes them.
     */
    public OverdueInfoModel(Parcel in) {
        super(in);
        mOverduePaymentsCount = in.readInt();
        mOverduePaymentsAmount = new MoneyModel(in);
        mOverdueAmount = new MoneyModel(in);
        mDebtOverdueAmount = new MoneyModel(in);
        mInterestOverdueAmount = new MoneyModel(in);
        // Uses FeeModel.CREATOR to rebuild each fee written by writeTypedList.
        mFeesOverdueAmounts = in.createTypedArrayList(FeeModel.CREATOR);
    }

    public OverdueInfoModel(JsonObject json) throws JsonValidationException {
        super(json);
        // Any exception inside this block, including one from a missing key or a malformed fee
        // entry, is rethrown as JsonValidationException wrapping the cause, so callers handle a
        // single exception type.
        try {
            mOverduePaymentsCount = GsonUtils.getInt(json, "overduePaymentsCount");
            mOverduePaymentsAmount = getMoneyField(json, "overduePaymentsAmount");
            mOverdueAmount = getMoneyField(json, "overdueAmount");
            mDebtOverdueAmount = getMoneyField(json, "debtOverdueAmount");
            mInterestOverdueAmount = getMoneyField(json, "interestOverdueAmount");
            mFeesOverdueAmounts = new ArrayList<>();

            // The path "feesOverdueAmounts.*" yields each object in that array. When it finds
            // nothing, the empty-list fallback leaves the fee list empty rather than null.
            for (JsonObject jsonObject : JsonPath.getJsonObjectList(json, "feesOverdueAmounts.*", Collections.<JsonObject>emptyList())) {
                final FeeModel feeModel = new FeeModel(jsonObject);
                mFeesOverdueAmounts.add(feeModel);
            }
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOverduePaymentsCount);
        // The money fields are written unconditionally with no presence flag, so the reader must
        // consume all four in this order.
        mOverduePaymentsAmount.writeToParcel(dest, flags);
        mOverdueAmount.writeToParcel(dest, flags);
        mDebtOverdueAmount.writeToParcel(dest, flags);
        mInterestOverdueAmount.writeToParcel(dest, flags);
        dest.writeTypedList(mFeesOverdueAmounts);
    }

    public int getOverduePaymentsCount() {
        return mOverduePaymentsCount;
    }

    public MoneyModel getOverduePaymentsAmount() {
        return mOverduePaymentsAmount;
    }

    public MoneyModel getOverdueAmount() {
        return mOverdueAmount;
    }

    public MoneyModel getDebtOverdueAmount() {
        return mDebtOverdueAmount;
    }

    public MoneyModel getInterestOverdueAmount() {
        return mInterestOverdueAmount;
    }

    /**
     * Returns a copy, so callers cannot change the stored fee list.
     */
    public List<FeeModel> getFeesOverdueAmounts() {
        return new ArrayList<>(mFeesOverdueAmounts);
    }
}
