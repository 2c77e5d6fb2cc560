/*
 * Models a loan contract. It adds a limit-closed flag and, for expanded models, a limit closing
 * date, an optional super rate and an optional payment schedule. Parsing is split into
 * parseBasePart and parseExtendedPart, and each override calls super first, so base fields are
 * filled before loan fields. The parcel layout is conditional: the expanded fields are written and
 * read only when isModelExpanded() is true, and each optional object is preceded by a presence
 * flag.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

public class LoanContractModel extends BaseCreditContractModel {

    private boolean  mLimitClosed;
    private String   mLimitClosingDate;
    private SuperRateModel mSuperRate;
    private PaymentScheduleModel mPaymentsSchedule;

    /**
     * Adds nothing itself. The loan fields are set only through the parse overrides below.
     */
    public LoanContractModel(JsonObject json, boolean isModelExpanded) throws JsonValidationException {
        super(json, isModelExpanded);
    }

    /**
     * The extended block is read only when the model is expanded, mirroring writeToParcel. The
     * flag behind isModelExpanded() must therefore already be restored by super(in).
     */
    public LoanContractModel(Parcel in) {
        super(in);
        mLimitClosed = ParcelUtils.readBooleanFromParcel(in);
        if (isModelExpanded()) {
            mLimitClosingDate = in.readString();
            // A false flag means writeToParcel found the object null and wrote nothing else for
            // it, so the field stays null.
            if (ParcelUtils.readBooleanFromParcel(in)) {
                mSuperRate = new SuperRateModel(in);
            }
            if (ParcelUtils.readBooleanFromParcel(in)) {
                mPaymentsSchedule = new PaymentScheduleModel(in);
            }
        }
    }

    @Override
    protected void parseBasePart(JsonObject json) throws JsonValidationException {
        super.parseBasePart(json);
        // A missing limitClosed defaults to true, so isLimitClosed reports true for a contract
        // without the key.
        mLimitClosed = GsonUtils.getBoolean(json, "limitClosed", true);
    }

    @Override
    protected void parseExtendedPart(JsonObject json) throws JsonValidationException {
        super.parseExtendedPart(json);

        mLimitClosingDate = GsonUtils.getString(json, "limitClosingDate", "");

        // A missing superRate or paymentsSchedule object gives null here, and the checks leave the
        // field null rather than failing.
        JsonObject superRateJson = GsonUtils.getJsonObject(json, "superRate", null);
        if (superRateJson != null) {
            mSuperRate = new SuperRateModel(superRateJson);
        }

        JsonObject paymentsJson = GsonUtils.getJsonObject(json, "paymentsSchedule", null);
        if (paymentsJson != null) {
            // The schedule is always parsed as basic, even inside an expanded contract, so its
            // originalDebtAmount is not filled from here.
            mPaymentsSchedule = PaymentScheduleModel.newBasic(paymentsJson);
        }
    }

    @Override
    protected boolean acceptContractType(ContractModel.ContractType contractType) {
        // Only kLoan is accepted. Every other contract type returns false.
        return (ContractModel.ContractType.kLoan == contractType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeBooleanToParcel(dest, mLimitClosed);
        if (isModelExpanded()) {
            dest.writeString(mLimitClosingDate);
            // Each optional object is written as a presence flag followed, only when the flag is
            // true, by its own data. This is the layout the Parcel constructor expects.
            ParcelUtils.writeBooleanToParcel(dest, (null != mSuperRate));
            if (null != mSuperRate) {
                mSuperRate.writeToParcel(dest, flags);
            }
            ParcelUtils.writeBooleanToParcel(dest, (null != mPaymentsSchedule));
            if (null != mPaymentsSchedule) {
                mPaymentsSchedule.writeToParcel(dest, flags);
            }
        }
    }

    public boolean isLimitClosed() {
        return mLimitClosed;
    }

    public String getLimitClosingDate() {
        return mLimitClosingDate;
    }

    public SuperRateModel getSuperRate() {
        return mSuperRate;
    }

    public PaymentScheduleModel getPaymentsSchedule() {
        return mPaymentsSchedule;
    }

    public static final Parcelable.Creator<LoanContractModel> CREATOR = new Parcelable.Creator<LoanContractModel>() {
        @Override
        public LoanContractModel createFromParcel(Parcel in) {
            return new LoanContractModel(in);
        }

        @Override
        public LoanContractModel[] newArray(int size) {
            return new LoanContractModel[size];
        }
    };
}
