/*
 * Represents a payment schedule for one contract: its id, start and end date strings, the list of
 * scheduled payments and, for expanded models only, the original debt amount. Two factories choose
 * between the basic and extended form by passing a flag to BaseExpandableModel, which is read back
 * through isModelExpanded(). That flag also decides whether each ScheduledPaymentModel is built
 * expanded, and whether originalDebtAmount is in the parcel. writeToParcel and the Parcel
 * constructor follow the same order after the base data.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseExpandableModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentScheduleModel extends BaseExpandableModel {

    // ===========================================================
    // Constructors
    // ===========================================================

    public static PaymentScheduleModel newBasic(JsonObject json) throws JsonValidationException {
        return new PaymentScheduleModel(json, false);
    }

    /**
     * Creates the extended form with the flag true, so originalDebtAmount is part of the parcel
     * layout and each payment is built expanded.
     */
    public static PaymentScheduleModel newExtended(JsonObject json) throws JsonValidationException {
        return new PaymentScheduleModel(json, true);
    }

    /**
     * Reads the base data first through super(in), then the fields in writeToParcel order. The
     * trailing money amount is read only for expanded models, matching the writer.
     */
    public PaymentScheduleModel(Parcel in) {
        super(in);
        mContractId = in.readString();
        mStartDate = in.readString();
        mEndDate = in.readString();
        // Uses ScheduledPaymentModel.CREATOR to rebuild the list written by writeTypedList.
        mPayments = in.createTypedArrayList(ScheduledPaymentModel.CREATOR);
        if (isModelExpanded()) {
            mOriginalDebtAmount = new MoneyModel(in);
        }
    }

    public PaymentScheduleModel(JsonObject json, boolean isModelExpanded) throws JsonValidationException {
        super(json, isModelExpanded);
    }

    @Override
    protected void parseBasePart(JsonObject json) throws JsonValidationException {
        mContractId = GsonUtils.getString(json, "contractId");
        mStartDate = GsonUtils.getString(json, "startDate");
        mEndDate = GsonUtils.getString(json, "endDate");

        mPayments = new ArrayList<>();
        // The path "payments.items.*" reaches into the payments object and then its items array. A
        // missing path yields the empty-list fallback, so mPayments is never null after parsing.
        // Each payment inherits this schedule's expansion flag.
        for (JsonObject object : JsonPath.getJsonObjectList(json, "payments.items.*", Collections.<JsonObject>emptyList())) {
            mPayments.add(new ScheduledPaymentModel(object, isModelExpanded()));
        }
    }

    @Override
    protected void parseExtendedPart(JsonObject json) throws JsonValidationException {
        // Reads only the extended field. The base fields are handled in parseBasePart.
        mOriginalDebtAmount = getMoneyField(json, "originalDebtAmount");
    }

    // ===========================================================
    // Implements
    // ===========================================================

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mContractId);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeTypedList(mPayments);
        if (isModelExpanded()) {
            // For an expanded model, mOriginalDebtAmount must be non-null here, because it is
            // written without a presence flag.
            mOriginalDebtAmount.writeToParcel(dest, flags);
        }
    }

    // ===========================================================
    // Getters & Setters
    // ===========================================================

    public String getContractId() {
        return mContractId;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public MoneyModel getOriginalDebtAmount() {
        return mOriginalDebtAmount;
    }

    /**
     * A null list is replaced by an empty one, and the caller receives a copy that it can change
     * freely.
     */
    public List<ScheduledPaymentModel> getPayments() {
        if (mPayments == null) {
            mPayments = new ArrayList<>();
        }
        return new ArrayList<>(mPayments);
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private String mContractId;
    private String mStartDate;
    private String mEndDate;

    private MoneyModel mOriginalDebtAmount;

    private List<ScheduledPaymentModel> mPayments;

    // ===========================================================
    // Constants
    // ===========================================================

    public static final Parcelable.Creator<PaymentScheduleModel> CREATOR = new Parcelable.Creator<PaymentScheduleModel>() {
        @Override
        public PaymentScheduleModel createFromParcel(Parcel in) {
            return new PaymentScheduleModel(in);
        }

        @Override
        public PaymentScheduleModel[] newArray(int size) {
            return new PaymentScheduleModel[size];
        }
    };

}
