/*
 * Combines card contract data from BaseCardContractModel with a BaseCreditContractModel delegate.
 * Both parse the same JSON object with the same expansion flag. Most credit getters simply forward
 * to the delegate. The parcel layout is the superclass data, then the delegate's data, then, when
 * expanded, the statement date, payment terms and payment due event id. Reading and writing must
 * keep this order.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.creditcards.BaseCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class CreditCardContractModel extends BaseCardContractModel {

    /**
     * Lets Android rebuild the model from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CreditCardContractModel> CREATOR = new Parcelable.Creator<CreditCardContractModel>() {
        @Override
        public CreditCardContractModel createFromParcel(Parcel in) {
            return new CreditCardContractModel(in);
        }

        @Override
        public CreditCardContractModel[] newArray(int size) {
            return new CreditCardContractModel[size];
        }
    };

    /**
     * Holds all credit fields. It is built from the same source as this object, so it shares no
     * state with the card superclass.
     */
    private BaseCreditContractModel mCreditDelegate;

    private Date mStatementDate;
    private String mPaymentTerms;
    private String mPaymentDueEventId;

    public CreditCardContractModel(Parcel parcel) {
        super(parcel);
        // The delegate reads from the same parcel straight after the superclass, consuming what
        // writeToParcel writes for the delegate.
        mCreditDelegate =  new BaseCreditContractModel(parcel);
        if (isModelExpanded()) {
            mStatementDate = new Date(parcel.readLong());
            mPaymentTerms = parcel.readString();
            mPaymentDueEventId = parcel.readString();
        }
    }

    public CreditCardContractModel(JsonObject jsonObject, boolean isModelExpanded) throws JsonValidationException {
        super(jsonObject, isModelExpanded);
        mCreditDelegate = new BaseCreditContractModel(jsonObject, isModelExpanded);
        if (isModelExpanded()) {
            try {
                // A missing statementDate gives an empty string to the parser. A ParseException is
                // wrapped as a JsonValidationException.
                mStatementDate = DateFormatUtils.parseDateOnlyString(GsonUtils.getString(jsonObject, "statementDate", ""));
            } catch (ParseException e) {
                throw new JsonValidationException(e);
            }
            // These fields default to empty strings when expanded and stay null when the model is
            // not expanded.
            mPaymentTerms = GsonUtils.getString(jsonObject, "paymentTerms", "");
            mPaymentDueEventId = GsonUtils.getString(jsonObject, "paymentDueEventId", "");
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The delegate's data is written between the superclass data and the card-specific
        // expanded fields, matching the read order.
        mCreditDelegate.writeToParcel(parcel, flags);
        if (isModelExpanded()) {
            // When expanded, mStatementDate must be non-null because getTime is called on it.
            parcel.writeLong(mStatementDate.getTime());
            parcel.writeString(mPaymentTerms);
            parcel.writeString(mPaymentDueEventId);
        }
    }

    public String getPaymentDueEventId() {
        return mPaymentDueEventId;
    }

    public String getPaymentTerms() {
        return mPaymentTerms;
    }

    public Date getStatementDate() {
        return mStatementDate;
    }

    public MoneyModel getPaymentDueAmountRest() {
        return mCreditDelegate.getPaymentDueAmountRest();
    }

    /**
     * Overrides the superclass so the interest rate comes from the credit delegate's parsed data.
     */
    @Override
    public float getInterestRate() {
        return mCreditDelegate.getInterestRate();
    }

    public MoneyModel getDebtAmount() {
        return mCreditDelegate.getDebtAmount();
    }

    public boolean isPaymentDueAmountPresent() {
        return mCreditDelegate.isPaymentDueAmountPresent();
    }

    public MoneyModel getPaymentDueAmount() {
        return mCreditDelegate.getPaymentDueAmount();
    }

    public MoneyModel getPayedAmount() {
        return mCreditDelegate.getPayedAmount();
    }

    public MoneyModel getInterestDueAmount() {
        return mCreditDelegate.getInterestDueAmount();
    }

    public boolean hasOverdue() {
        return mCreditDelegate.hasOverdue();
    }

    public Date getPaymentDueDate() {
        return mCreditDelegate.getPaymentDueDate();
    }

    public boolean hasPaymentDueDate() {
        return mCreditDelegate.hasPaymentDueDate();
    }

    public MoneyModel getDebtDueAmount() {
        return mCreditDelegate.getDebtDueAmount();
    }

    public MoneyModel getCreditAmount() {
        return mCreditDelegate.getCreditAmount();
    }

    public MoneyModel getOriginalDebtAmount() {
        return mCreditDelegate.getOriginalDebtAmount();
    }

    public MoneyModel getLimitAmount() {
        return mCreditDelegate.getLimitAmount();
    }

    public boolean hasLimitAmount() {
        return mCreditDelegate.hasLimitAmount();
    }

    /**
     * Returns the delegate's defensive copy, so changes to it do not affect the stored fees.
     */
    public List<FeeModel> getFeesDueAmounts() {
        return mCreditDelegate.getFeesDueAmounts();
    }

    public OverdueInfoModel getOverdueInfo() {
        return mCreditDelegate.getOverdueInfo();
    }

    public LoanInfoModel getLoanInfo() {
        return mCreditDelegate.getLoanInfoModel();
    }
}
