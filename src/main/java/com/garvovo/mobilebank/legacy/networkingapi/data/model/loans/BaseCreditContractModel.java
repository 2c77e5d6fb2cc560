/*
 * Holds the credit side of a contract: payment due date and amounts, debt and credit amounts, loan
 * info, overdue state, limit, fees and term length. It can be filled from JSON or from a Parcel.
 * The JSON constructor only delegates to ContractModel, and parseBasePart and parseExtendedPart
 * here override that superclass's hooks. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. In both, the extended block is present only when isModelExpanded() is
 * true, so the read and write sides must always be changed together.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BaseCreditContractModel extends ContractModel {

    private MoneyModel mPaymentDueAmount;
    private MoneyModel mPaymentDueAmountRest;
    private Date mPaymentDueDate;
    /**
     * Separates a missing paymentDueAmount from one that was present, because an absent amount is
     * still stored as MoneyModel.EMPTY.
     */
    private boolean mPaymentDueAmountPresent;
    private boolean mHasPaymentDueDate;
    private MoneyModel mDebtAmount;
    private MoneyModel mCreditAmount;
    private LoanInfoModel mLoanInfoModel;
    private boolean mHasOverdue;
    private MoneyModel mOriginalDebtAmount;
    private MoneyModel mLimitAmount;
    private MoneyModel mPayedAmount;
    private MoneyModel mDebtDueAmount;
    private MoneyModel mInterestDueAmount;
    private OverdueInfoModel mOverdueInfo;
    private List<FeeModel> mFeesDueAmounts;
    /**
     * Null means the JSON had no term duration, because the parser maps its -1 default to null.
     */
    private Integer mTermDuration;
    private boolean mHasLimitAmount;

    public BaseCreditContractModel(Parcel parcel) {
        super(parcel);

        // Restores the date from epoch milliseconds written by writeToParcel.
        mPaymentDueDate = new Date(parcel.readLong());
        mHasPaymentDueDate = ParcelUtils.readBooleanFromParcel(parcel);
        mPaymentDueAmountPresent = ParcelUtils.readBooleanFromParcel(parcel);
        mPaymentDueAmount = new MoneyModel(parcel);
        mPaymentDueAmountRest = new MoneyModel(parcel);
        mDebtAmount = new MoneyModel(parcel);
        mCreditAmount = new MoneyModel(parcel);
        // A presence flag comes before the optional loan info block, mirroring the true/false flag
        // written in writeToParcel.
        final boolean hasLoanInfo =  ParcelUtils.readBooleanFromParcel(parcel);
        if (hasLoanInfo) {
            mLoanInfoModel = new LoanInfoModel(parcel);
        }
        mHasOverdue = ParcelUtils.readBooleanFromParcel(parcel);
        // The extended part is written without a presence flag, so rely on the expansion state
        if (isModelExpanded()) {
            mOriginalDebtAmount = new MoneyModel(parcel);
            mLimitAmount = new MoneyModel(parcel);
            // Read at this position because writeToParcel writes it right after the limit amount.
            mHasLimitAmount = ParcelUtils.readBooleanFromParcel(parcel);
            mPayedAmount = new MoneyModel(parcel);
            mDebtDueAmount = new MoneyModel(parcel);
            mInterestDueAmount = new MoneyModel(parcel);
            // Depends on mHasOverdue having been read above, since the overdue block is written
            // only when that flag is true.
            if (mHasOverdue) {
                mOverdueInfo = new OverdueInfoModel(parcel);
            }
            // Pairs with writeTypedList in writeToParcel and rebuilds each FeeModel through
            // FeeModel.CREATOR.
            mFeesDueAmounts = parcel.createTypedArrayList(FeeModel.CREATOR);
            // The term duration is written as a flag followed by the int only when it is set, so a
            // null term survives the round trip.
            final boolean hasTermDuration = ParcelUtils.readBooleanFromParcel(parcel);
            if (hasTermDuration) {
                mTermDuration = parcel.readInt();
            }
        }
    }

    public BaseCreditContractModel(JsonObject jsonObject, boolean isModelExpanded) throws JsonValidationException {
        super(jsonObject, isModelExpanded);
    }

    @Override
    protected void parseBasePart(JsonObject jsonObject) throws JsonValidationException {
        super.parseBasePart(jsonObject);
        try {
            // An empty default lets a missing key yield mHasPaymentDueDate false. The string is
            // still passed to the parser, and a ParseException becomes a JsonValidationException.
            String paymentDueDate = GsonUtils.getString(jsonObject, "paymentDueDate", "");
            mHasPaymentDueDate = StringUtils.isNotEmpty(paymentDueDate);
            mPaymentDueDate = DateFormatUtils.parseDateOnlyString(paymentDueDate);
        } catch (ParseException exception) {
            throw new JsonValidationException(exception);
        }

        // A null default is used so absence can be detected here and replaced with
        // MoneyModel.EMPTY.
        JsonObject paymentDueAmountObject = GsonUtils.getJsonObject(jsonObject, "paymentDueAmount", null);
        mPaymentDueAmountPresent = paymentDueAmountObject != null;
        if (mPaymentDueAmountPresent) {
            mPaymentDueAmount = MoneyModel.loadFromJsonObject(paymentDueAmountObject);
        } else {
            mPaymentDueAmount = MoneyModel.EMPTY;
        }

        JsonObject paymentDueAmountRestObject = GsonUtils.getJsonObject(jsonObject, "paymentDueAmountRest", null);
        if (paymentDueAmountRestObject != null) {
            mPaymentDueAmountRest = MoneyModel.loadFromJsonObject(paymentDueAmountRestObject);
        } else {
            mPaymentDueAmountRest = MoneyModel.EMPTY;
        }
        // A null result is treated as absent and replaced with EMPTY, so getDebtAmount and
        // getCreditAmount never return null after a JSON parse.
        mDebtAmount = getOptionalMoneyField(jsonObject, "debtAmount");
        if (mDebtAmount == null) {
            mDebtAmount = MoneyModel.EMPTY;
        }
        mCreditAmount = getOptionalMoneyField(jsonObject, "creditAmount");
        if (mCreditAmount == null) {
            mCreditAmount = MoneyModel.EMPTY;
        }
        JsonObject loanInfoObject = GsonUtils.getJsonObject(jsonObject, "loanInfo", null);
        if (loanInfoObject != null) {
            mLoanInfoModel = new LoanInfoModel(loanInfoObject);
        } else {
            // Set explicitly to null so that writeToParcel writes a false flag and skips the loan
            // info block.
            mLoanInfoModel = null;
        }
        mHasOverdue = GsonUtils.getBoolean(jsonObject, "hasOverdue", false);
        // This flag is taken from the base JSON part, but it is parcelled inside the expanded
        // block.
        mHasLimitAmount = GsonUtils.getBoolean(jsonObject, "hasLimitAmount", false);
    }

    @Override
    protected void parseExtendedPart(JsonObject jsonObject) throws JsonValidationException {
        super.parseExtendedPart(jsonObject);

        mOriginalDebtAmount = getOptionalMoneyField(jsonObject, "originalDebtAmount");
        if (mOriginalDebtAmount == null) {
            // When the key is missing, the original debt falls back to a new zero-amount
            // MoneyModel with an empty currency rather than MoneyModel.EMPTY.
            mOriginalDebtAmount = new MoneyModel(0L, "");
        }
        mLimitAmount = getOptionalMoneyField(jsonObject, "limitAmount");
        mLimitAmount = (mLimitAmount != null) ? mLimitAmount : MoneyModel.EMPTY;
        mPayedAmount = getOptionalMoneyField(jsonObject, "payedAmount");
        mPayedAmount = (mPayedAmount != null) ? mPayedAmount : MoneyModel.EMPTY;
        mDebtDueAmount = getOptionalMoneyField(jsonObject, "debtDueAmount");
        mDebtDueAmount = (mDebtDueAmount != null) ? mDebtDueAmount : MoneyModel.EMPTY;
        mInterestDueAmount = getOptionalMoneyField(jsonObject, "interestDueAmount");
        mInterestDueAmount = (mInterestDueAmount != null) ? mInterestDueAmount : MoneyModel.EMPTY;
        if (mHasOverdue) {
            // When hasOverdue is true, overdueInfo is read with no default, so the JSON must carry
            // it.
            JsonObject overdueInfoObject = GsonUtils.getJsonObject(jsonObject, "overdueInfo");
            mOverdueInfo = new OverdueInfoModel(overdueInfoObject);
        }
        // A fresh list is built on each parse. A missing path gives the empty default list, so the
        // result is then an empty list rather than null.
        mFeesDueAmounts = new ArrayList<>();
        List<JsonObject> jsonObjectList = JsonPath.getJsonObjectList(jsonObject, "feesDueAmounts.items.*", Collections.emptyList());
        for (JsonObject object : jsonObjectList) {
            mFeesDueAmounts.add(new FeeModel(object));
        }

        // -1 marks a missing key. For example, "termDuration": 12 stores 12, while no key gives -1
        // and stores null. A literal -1 from the server is also stored as null.
        int termDuration = GsonUtils.getInt(jsonObject, "termDuration", -1);
        mTermDuration = termDuration != -1 ? termDuration : null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        // Calls getTime on the due date, so mPaymentDueDate must be non-null before writing.
        parcel.writeLong(mPaymentDueDate.getTime());
        ParcelUtils.writeBooleanToParcel(parcel, mHasPaymentDueDate);
        ParcelUtils.writeBooleanToParcel(parcel, mPaymentDueAmountPresent);
        mPaymentDueAmount.writeToParcel(parcel, flags);
        mPaymentDueAmountRest.writeToParcel(parcel, flags);
        mDebtAmount.writeToParcel(parcel, flags);
        mCreditAmount.writeToParcel(parcel, flags);
        // Writes a presence flag before the optional body, matching hasLoanInfo in the Parcel
        // constructor.
        if (mLoanInfoModel != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mLoanInfoModel.writeToParcel(parcel, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }
        ParcelUtils.writeBooleanToParcel(parcel, mHasOverdue);
        // Must test the same expansion state the reader sees, because no flag marks this block in
        // the parcel.
        if (isModelExpanded()) {
            mOriginalDebtAmount.writeToParcel(parcel, flags);
            mLimitAmount.writeToParcel(parcel, flags);
            ParcelUtils.writeBooleanToParcel(parcel,mHasLimitAmount);
            mPayedAmount.writeToParcel(parcel, flags);
            mDebtDueAmount.writeToParcel(parcel, flags);
            mInterestDueAmount.writeToParcel(parcel, flags);
            // mOverdueInfo must be non-null whenever mHasOverdue is true, or this write fails.
            if (mHasOverdue) {
                mOverdueInfo.writeToParcel(parcel, flags);
            }
            parcel.writeTypedList(mFeesDueAmounts);
            if (mTermDuration != null) {
                ParcelUtils.writeBooleanToParcel(parcel, true);
                parcel.writeInt(mTermDuration);
            } else {
                ParcelUtils.writeBooleanToParcel(parcel, false);
            }
        }
    }

    public MoneyModel getPaymentDueAmountRest() {
        return mPaymentDueAmountRest;
    }

    public Date getPaymentDueDate() {
        return mPaymentDueDate;
    }

    public boolean hasPaymentDueDate() {
        return mHasPaymentDueDate;
    }

    public boolean isPaymentDueAmountPresent() {
        return mPaymentDueAmountPresent;
    }


    public MoneyModel getPaymentDueAmount() {
        return mPaymentDueAmount;
    }

    public MoneyModel getDebtAmount() {
        return mDebtAmount;
    }

    public MoneyModel getOriginalDebtAmount() {
        return mOriginalDebtAmount;
    }

    public MoneyModel getCreditAmount() {
        return mCreditAmount;
    }

    public MoneyModel getLimitAmount() {
        return mLimitAmount;
    }

    public boolean hasLimitAmount() {
        return mHasLimitAmount;
    }

    public MoneyModel getPayedAmount() {
        return mPayedAmount;
    }

    public MoneyModel getDebtDueAmount() {
        return mDebtDueAmount;
    }

    public MoneyModel getInterestDueAmount() {
        return mInterestDueAmount;
    }

    public boolean hasOverdue() {
        return mHasOverdue;
    }

    public OverdueInfoModel getOverdueInfo() {
        return mOverdueInfo;
    }

    /**
     * The list is null on a model that is not expanded, so it is created on demand. The caller
     * gets a copy, and changes to that copy do not reach this model.
     */
    public List<FeeModel> getFeesDueAmounts() {
        if (mFeesDueAmounts == null) {
            mFeesDueAmounts = new ArrayList<>();
        }
        return new ArrayList<>(mFeesDueAmounts);
    }

    public Integer getTermDuration() {
        return  mTermDuration;
    }

    public LoanInfoModel getLoanInfoModel() {
        return mLoanInfoModel;
    }
}
