/*
 * Extends the base contract model with deposit-specific data: pending amounts and date, term,
 * withdrawal flag, top-up limits and, for an expanded model, a nested DepositDetailsModel. The
 * JSON constructor assigns no fields itself; the parseBasePart and parseExtendedPart overrides
 * fill them, and acceptContractType limits the contract type to kDeposit. The Parcel constructor
 * and writeToParcel must keep the same field order after the base part. Optional parts hold EMPTY
 * sentinels instead of nulls, so they can be written without presence flags.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

public class DepositContractModel extends ContractModel {

    // region Fields

    private Date mPendingDate;
    private MoneyModel mPendingAmount;
    private MoneyModel mPendingAmountRest;
    private int mDepositTerm;
    private DepositDetailsModel mDepositInfo;
    private boolean mWithdrawalAvailable;
    private MoneyModel mMinTopUpAmount;
    private MoneyModel mMaxTopUpAmount;

    // endregion


    // region Constructors

    public DepositContractModel(Parcel source) {
        super(source);
        // Pending fields are never null: when the state is neither pending nor canceled they hold
        // the EMPTY sentinels, which are written and read back as ordinary values.
        mPendingDate = new Date(source.readLong());
        mPendingAmount = new MoneyModel(source);
        mPendingAmountRest = new MoneyModel(source);
        mDepositTerm = source.readInt();
        mWithdrawalAvailable = ParcelUtils.readBooleanFromParcel(source);
        mMinTopUpAmount = new MoneyModel(source);
        mMaxTopUpAmount = new MoneyModel(source);

        // Details are present only for an expanded model, matching the check in writeToParcel;
        // both sides depend on isModelExpanded giving the same answer once the base part has been
        // read.
        if ( isModelExpanded() ) {
            mDepositInfo = new DepositDetailsModel(source);
        }
    }

    public DepositContractModel(JsonObject source, boolean hasExtendedInfo) throws JsonValidationException {
        super(source, hasExtendedInfo);
    }

    // endregion


    // region Validating process

    @Override
    protected void parseBasePart(JsonObject source) throws JsonValidationException {
        super.parseBasePart(source);
        // Only pending and canceled contracts must carry pendingDate, pendingAmount and
        // pendingAmountRest; for any other state those JSON values are ignored even if present.
        if (this.getState() == ContractState.kPending || this.getState() == ContractState.kCanceled) {
            mPendingDate = getDate(source, "pendingDate", true);
            mPendingAmount = getMoneyField(source, "pendingAmount");
            mPendingAmountRest = getMoneyField(source, "pendingAmountRest");
        } else {
            mPendingAmount = MoneyModel.EMPTY;
            mPendingAmountRest = MoneyModel.EMPTY;
            mPendingDate = DateFormatUtils.EMPTY_DATE;
        }
        mDepositTerm = GsonUtils.getInt(source, "depositTerm");
        mWithdrawalAvailable = GsonUtils.getBoolean(source, "withdrawalAvailable");
        mMinTopUpAmount = getOptionalMoneyField(source, "minTopUpAmount");
        // Missing top-up limits become MoneyModel.EMPTY so that writeToParcel can write them
        // unconditionally.
        if (mMinTopUpAmount == null) {
            mMinTopUpAmount = MoneyModel.EMPTY;
        }
        mMaxTopUpAmount = getOptionalMoneyField(source, "maxTopUpAmount");
        if (mMaxTopUpAmount == null) {
            mMaxTopUpAmount = MoneyModel.EMPTY;
        }
    }

    @Override
    protected void parseExtendedPart(JsonObject source) throws JsonValidationException {
        super.parseExtendedPart(source);
        // depositInfo is looked up without a default, unlike the optional money fields, and its
        // object becomes the nested details model.
        JsonObject depositInfo = GsonUtils.getJsonObject(source, "depositInfo");
        mDepositInfo = new DepositDetailsModel(depositInfo);
    }

    @Override
    protected boolean acceptContractType(ContractType contractType) {
        // Any contract type other than kDeposit is not accepted by this model.
        return (contractType == ContractType.kDeposit);
    }

    // endregion


    // region Writing to a Parcel

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here must stay identical to the Parcel constructor: the date as epoch
        // milliseconds, pending amount, pending rest, term, withdrawal flag, minimum and maximum
        // top-up, then details if the model is expanded.
        dest.writeLong(mPendingDate.getTime());
        mPendingAmount.writeToParcel(dest, flags);
        mPendingAmountRest.writeToParcel(dest, flags);
        dest.writeInt(mDepositTerm);
        ParcelUtils.writeBooleanToParcel(dest, mWithdrawalAvailable);
        mMinTopUpAmount.writeToParcel(dest, flags);
        mMaxTopUpAmount.writeToParcel(dest, flags);

        if ( isModelExpanded() ) {
            mDepositInfo.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<DepositContractModel> CREATOR = new Parcelable.Creator<DepositContractModel>() {
        @Override
        public DepositContractModel createFromParcel(Parcel source) {
            return new DepositContractModel(source);
        }

        @Override
        public DepositContractModel[] newArray(int size) {
            return new DepositContractModel[size];
        }
    };

    // endregion


    // region Accessors

    public Date getPendingDate() {
        return mPendingDate;
    }

    public MoneyModel getPendingAmount() {
        return mPendingAmount;
    }

    public MoneyModel getPendingAmountRest() {
        return mPendingAmountRest;
    }

    public int getDepositTerm() {
        return mDepositTerm;
    }

    public DepositDetailsModel getDepositInfo() {
        return mDepositInfo;
    }

    public boolean isWithdrawalAvailable() {
        return mWithdrawalAvailable;
    }

    public MoneyModel getMinTopUpAmount() {
        return mMinTopUpAmount;
    }

    public MoneyModel getMaxTopUpAmount() {
        return mMaxTopUpAmount;
    }

    // endregion
}
