/*
 * Holds a loan contract's payment, limit, debt, deposit, overdue and closing details for the
 * dashboard, copied from a LoanContractModel, and moves them between components as a Parcelable.
 * Construction from the network model replaces missing limit, debt and deposit amounts with
 * MoneyModel.EMPTY. Other values are copied as given. The Parcel constructor and writeToParcel
 * share one fixed field order, led by the base class.
 */
package com.jaldaro.mobilebank.ui.viewmodels.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

import java.util.Date;

public class LoanInfoModel extends BaseContractInfoModel {

    private MoneyModel mNextPaymentRestAmount;
    private Date       mNextPaymentDate;
    private MoneyModel mAvailableLimitAmount;
    private MoneyModel mDebtAmount;
    private MoneyModel mDepositAmount;
    private String     mContractNumber;
    private boolean    mHasOverdue;
    private Date       mClosingDate;
    private boolean    mLimitClosed;
    private float      mInterestRate;
    private Date       mPaymentDueDate;
    private MoneyModel mPaymentDueAmount;
    private boolean    mTransferAvailable;

    /**
     * Only the three amounts checked below get a fallback. The next-payment amount, the due amount
     * and every date are stored as given, and writeToParcel later dereferences all of them, so
     * they must be non-null before parceling.
     */
    public LoanInfoModel(LoanContractModel item) {
        super(item);
        mNextPaymentRestAmount = item.getPaymentDueAmountRest();
        // Reads the same getPaymentDueDate() value as mPaymentDueDate below, so
        // getNextPaymentDate() and getPaymentDueDate() return the same Date reference.
        mNextPaymentDate = item.getPaymentDueDate();
        mAvailableLimitAmount = item.getLimitAmount();
        // A null limit becomes MoneyModel.EMPTY so that callers and writeToParcel can call methods
        // on it without a null check. The same applies to the debt and deposit amounts that
        // follow.
        if (mAvailableLimitAmount == null) {
            mAvailableLimitAmount = MoneyModel.EMPTY;
        }
        mDebtAmount = item.getDebtAmount();
        if (mDebtAmount == null) {
            mDebtAmount = MoneyModel.EMPTY;
        }
        mDepositAmount = item.getDepositAmount();
        if (mDepositAmount == null) {
            mDepositAmount = MoneyModel.EMPTY;
        }
        mContractNumber = item.getContractNumber();
        mHasOverdue = item.hasOverdue();
        mClosingDate = item.getClosingDate();
        mLimitClosed = item.isLimitClosed();
        mInterestRate = item.getInterestRate();
        mPaymentDueDate = item.getPaymentDueDate();
        mPaymentDueAmount = item.getPaymentDueAmount();
        mTransferAvailable = item.isTransferAvailable();
    }

    /**
     * The reads match writeToParcel one for one: base fields, then next payment amount and date,
     * limit, debt, deposit, contract number, overdue flag, closing date, limit-closed flag, rate,
     * due date, due amount and transfer flag.
     */
    private LoanInfoModel(Parcel in) {
        super(in);
        mNextPaymentRestAmount = new MoneyModel(in);
        mNextPaymentDate = new Date(in.readLong());
        mAvailableLimitAmount = new MoneyModel(in);
        mDebtAmount = new MoneyModel(in);
        mDepositAmount = new MoneyModel(in);
        // Pairs with writeString, so a null contract number survives the round trip as null.
        mContractNumber = in.readString();
        mHasOverdue = ParcelUtils.readBooleanFromParcel(in);
        mClosingDate = new Date(in.readLong());
        mLimitClosed = ParcelUtils.readBooleanFromParcel(in);
        mInterestRate = in.readFloat();
        mPaymentDueDate = new Date(in.readLong());
        mPaymentDueAmount = new MoneyModel(in);
        mTransferAvailable = ParcelUtils.readBooleanFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first to match super(in) at the start of the Parcel constructor. Any
        // reordering here needs the same change there.
        super.writeToParcel(dest, flags);
        mNextPaymentRestAmount.writeToParcel(dest, flags);
        dest.writeLong(mNextPaymentDate.getTime());
        mAvailableLimitAmount.writeToParcel(dest, flags);
        mDebtAmount.writeToParcel(dest, flags);
        mDepositAmount.writeToParcel(dest, flags);
        dest.writeString(mContractNumber);
        ParcelUtils.writeBooleanToParcel(dest, mHasOverdue);
        dest.writeLong(mClosingDate.getTime());
        ParcelUtils.writeBooleanToParcel(dest, mLimitClosed);
        dest.writeFloat(mInterestRate);
        dest.writeLong(mPaymentDueDate.getTime());
        mPaymentDueAmount.writeToParcel(dest, flags);
        ParcelUtils.writeBooleanToParcel(dest, mTransferAvailable);
    }

    /**
     * Android finds this static field by name when unparceling instances and arrays.
     */
    public static final Parcelable.Creator<LoanInfoModel> CREATOR = new Parcelable.Creator<LoanInfoModel>() {
        @Override
        public LoanInfoModel createFromParcel(Parcel in) {
            return new LoanInfoModel(in);
        }

        @Override
        public LoanInfoModel[] newArray(int size) {
            return new LoanInfoModel[size];
        }
    };

    public MoneyModel getNextPaymentRestAmount() {
        return mNextPaymentRestAmount;
    }

    public Date getNextPaymentDate() {
        return mNextPaymentDate;
    }

    public String getContractNumber() {
        return mContractNumber;
    }

    public MoneyModel getAvailableLimitAmount() {
        return mAvailableLimitAmount;
    }

    public MoneyModel getDebtAmount() {
        return mDebtAmount;
    }

    public MoneyModel getDepositAmount() {
        return mDepositAmount;
    }

    public boolean hasOverdue() {
        return mHasOverdue;
    }

    public Date getClosingDate() {
        return mClosingDate;
    }

    public boolean isLimitClosed() {
        return mLimitClosed;
    }

    public float getInterestRate() {
        return mInterestRate;
    }

    public Date getPaymentDueDate() {
        return mPaymentDueDate;
    }

    public MoneyModel getPaymentDueAmount() {
        return mPaymentDueAmount;
    }

    public boolean isTransferAvailable() {
        return mTransferAvailable;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried.
        return 0;
    }
}
