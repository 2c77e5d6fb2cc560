/*
 * Card-contract model that adds a balance amount and a hold amount to the inherited contract data,
 * and accepts only the card contract type. Both amounts belong to the expanded form. From JSON,
 * parseExtendedPart fills them and puts MoneyModel.EMPTY in place of an absent key. Through a
 * Parcel, they follow the superclass data only when the inherited expanded flag is set, so a
 * collapsed model restored from a Parcel keeps both amounts null.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.creditcards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public class BaseCardContractModel extends ContractModel {

    // region Fields

    private MoneyModel  mAccountBalanceAmount;
    private MoneyModel  mHoldAmount;

    // endregion


    // region Constructors

    /**
     * Constructor used for de-serializing a Parcel object
     */
    public BaseCardContractModel(Parcel in) {
        super(in);

        // super(in) has already read the expanded flag at this point. writeToParcel writes the
        // amounts under the same condition, which keeps the reader and the writer in step.
        if (isModelExpanded()) {
            mAccountBalanceAmount = new MoneyModel(in);
            mHoldAmount           = new MoneyModel(in);
        }
    }

    public BaseCardContractModel(JsonObject jsonObject, boolean expanded) throws JsonValidationException {
        super(jsonObject, expanded);
    }

    // endregion


    // region Methods

    @Override
    protected boolean acceptContractType(ContractType type) {
        // Restricts this model to card contracts; every other ContractType gets false.
        return type == ContractType.kCard;
    }

    // endregion


    // region Helper methods

    @Override
    protected void parseBasePart(JsonObject jsonObject) throws JsonValidationException {
        // Parse base part
        super.parseBasePart(jsonObject);
    }

    @Override
    protected void parseExtendedPart(JsonObject jsonObject) throws JsonValidationException {
        // Parse extended part
        super.parseExtendedPart(jsonObject);

        // Parse optional fields
        mAccountBalanceAmount = getOptionalMoneyField(jsonObject, "accountBalanceAmount");
        // A missing accountBalanceAmount key becomes MoneyModel.EMPTY rather than null, so
        // writeToParcel can call the amount directly when the model is expanded.
        if (mAccountBalanceAmount == null) {
            mAccountBalanceAmount = MoneyModel.EMPTY;
        }

        // Same fallback for holdAmount: an absent key gives MoneyModel.EMPTY.
        mHoldAmount = getOptionalMoneyField(jsonObject, "holdAmount");
        if (mHoldAmount == null) {
            mHoldAmount = MoneyModel.EMPTY;
        }
    }

    // endregion


    // region Parcelable protocol

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (isModelExpanded()) {

            // Balance first, then hold, which is the order the Parcel constructor reads them.
            mAccountBalanceAmount.writeToParcel(dest, flags);
            mHoldAmount.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<BaseCardContractModel> CREATOR = new Parcelable.Creator<BaseCardContractModel>() {

        public BaseCardContractModel createFromParcel(Parcel in) {
            return new BaseCardContractModel(in);
        }

        public BaseCardContractModel[] newArray(int size) {
            return new BaseCardContractModel[size];
        }
    };

    // endregion


    // region Getters / Setters

    @Deprecated
    public MoneyModel getAccountBalanceAmount() {
        return mAccountBalanceAmount;
    }

    /**
     * Null for a collapsed model rebuilt from a Parcel, since only the expanded branch assigns it
     * there.
     */
    public MoneyModel getHoldAmount() {
        return mHoldAmount;
    }

    // endregion
}
