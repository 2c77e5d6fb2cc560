/*
 * Holds a deposit contract's balance, dates, term, pending amount, interest rate and transfer flag
 * for the dashboard, copied once from a DepositContractModel. It travels between Android
 * components as a Parcelable. The private Parcel constructor (reached through CREATOR) must read
 * values in exactly the order writeToParcel writes them, and both go through the base class first.
 */
package com.jaldaro.mobilebank.ui.viewmodels.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;

import java.util.Date;

public class DepositInfoModel extends BaseContractInfoModel {
    private MoneyModel mTotalBalance;
    private Date mClosingDate;
    private int mDepositTerm;
    private Date mPendingDate;
    private MoneyModel mPendingAmountRest;
    private float mInterestRate;
    private boolean mTransferAvailable;

    /**
     * Copies each value as-is with no null fallback, so writeToParcel later requires the balance,
     * both dates and the pending amount to be non-null.
     */
    public DepositInfoModel(DepositContractModel model) {
        super(model);
        mTotalBalance = model.getDepositAmount();
        mClosingDate = model.getClosingDate();
        mDepositTerm = model.getDepositTerm();
        mPendingDate = model.getPendingDate();
        mPendingAmountRest = model.getPendingAmountRest();
        mInterestRate = model.getInterestRate();
        mTransferAvailable = model.isTransferAvailable();
    }

    /**
     * Mirrors writeToParcel field by field: base fields, balance, closing date, term, pending
     * date, pending amount, rate, then flag. Dates are rebuilt from the epoch milliseconds written
     * by getTime().
     */
    private DepositInfoModel(Parcel in) {
        super(in);
        mTotalBalance = new MoneyModel(in);
        mClosingDate = new Date(in.readLong());
        mDepositTerm = in.readInt();
        mPendingDate = new Date(in.readLong());
        mPendingAmountRest = new MoneyModel(in);
        mInterestRate = in.readFloat();
        mTransferAvailable = ParcelUtils.readBooleanFromParcel(in);
    }

    public Date getClosingDate() {
        return mClosingDate;
    }

    public MoneyModel getTotalBalance() {
        return mTotalBalance;
    }

    public int getDepositTerm() {
        return mDepositTerm;
    }

    public Date getPendingDate() {
        return mPendingDate;
    }

    public MoneyModel getPendingAmountRest() {
        return mPendingAmountRest;
    }

    public float getInterestRate() {
        return mInterestRate;
    }

    public boolean isTransferAvailable() {
        return mTransferAvailable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first because the Parcel constructor calls super(in) before
        // reading anything. Moving this call would shift every later read onto the wrong bytes.
        super.writeToParcel(dest, flags);
        mTotalBalance.writeToParcel(dest, flags);
        dest.writeLong(mClosingDate.getTime());
        dest.writeInt(mDepositTerm);
        dest.writeLong(mPendingDate.getTime());
        mPendingAmountRest.writeToParcel(dest, flags);
        dest.writeFloat(mInterestRate);
        // Must stay paired with ParcelUtils.readBooleanFromParcel in the Parcel constructor so
        // both sides agree on how the flag is encoded.
        ParcelUtils.writeBooleanToParcel(dest, mTransferAvailable);
    }

    /**
     * Android looks up this static field by name to rebuild instances, and its arrays, from a
     * Parcel.
     */
    public static final Parcelable.Creator<DepositInfoModel> CREATOR = new Parcelable.Creator<DepositInfoModel>() {
        @Override
        public DepositInfoModel createFromParcel(Parcel in) {
            return new DepositInfoModel(in);
        }

        @Override
        public DepositInfoModel[] newArray(int size) {
            return new DepositInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }
}
