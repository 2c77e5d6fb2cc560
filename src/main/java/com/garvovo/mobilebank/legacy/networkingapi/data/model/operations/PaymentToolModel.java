/*
 * Holds one payment source an operation can draw on, such as a wallet, card, account, loan or
 * deposit, built from a server JSON object or from a Parcel. The JSON constructor fills absent
 * optional fields with defaults. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and toJsonObject sends back only the id and type. getCurrency takes
 * the currency from the amount and falls back to the minimum operation amount.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PaymentToolModel extends BaseModel {

    // Logging

    private static final String TAG = PaymentToolModel.class.getSimpleName();

    // Parcelable

    public static final Parcelable.Creator<PaymentToolModel> CREATOR = new Parcelable.Creator<PaymentToolModel>() {
        @Override
        public PaymentToolModel createFromParcel(Parcel source) {
            return new PaymentToolModel(source);
        }

        @Override
        public PaymentToolModel[] newArray(int size) {
            return new PaymentToolModel[size];
        }
    };

    // Data members

    private String mId;
    private Type mType;
    private String mDisplayName;
    private MoneyModel mAmount;
    private String mCardNumber;
    private PaymentSystem mPaymentSystem;
    private Date mExpiryDate;
    private String mTariff;
    private boolean mDisabled;
    private String mParentId;
    /**
     * Optional. It stays null when the JSON has no operationMinAmount or the parcel's presence
     * flag is false, so callers must null-check getOperationMinAmount.
     */
    private MoneyModel mOperationMinAmount;


    // <editor-fold desc="Public API">

    public enum Type {
        /**
         * Each constant carries the key used on the wire. kUndefined, with an empty key, is what
         * fromString returns for empty or unrecognised text.
         */
        kWallet("wallet"),
        kCurrent("current"),
        kCard("card"),
        kThirdPartyCard("thirdPartyCard"),
        kLoan("loan"),
        kDeposit("deposit"),
        kCardAccount("card_account"),
        kCurrentAccount("current_account"),
        kLoanAccount("loan_account"),
        kDepositAccount("deposit_account"),
        kUndefined("");

        // Public API

        public static synchronized Type fromString(String string) {
            // Fill a map of values if it is not created
            if (mValuesMap == null) {
                // The map is built lazily on the first call. Because the method is synchronized,
                // two threads cannot both see null and fill the map at the same time.
                mValuesMap = new HashMap<>();
                for (Type value : Type.values()) {
                    // Keys are lower-cased with Locale.ROOT so lookup ignores case whatever the
                    // device locale is. For example, "thirdPartyCard" is stored as
                    // "thirdpartycard", so "ThirdPartyCard" and "THIRDPARTYCARD" both resolve to
                    // kThirdPartyCard.
                    mValuesMap.put(value.mKey.toLowerCase(Locale.ROOT), value);
                }
            }

            Type result = null;

            if (TextUtils.isEmpty(string)) {
                result = kUndefined;
            }
            else {
                result = mValuesMap.get(string.toLowerCase(Locale.ROOT));
            }

            // An unknown key makes the map return null, which is turned into kUndefined here, so
            // fromString never returns null.
            return (result != null ? result : kUndefined);
        }

        @Override
        public String toString() {
            return mKey;
        }

        private String mKey;

        // Construction

        Type(String key) {
            mKey = key;
        }

        // Private members

        private static Map<String, Type> mValuesMap;
    }


    // Construction

    public PaymentToolModel(Parcel input) {
        // Fields must be read in the same order writeToParcel writes them. Changing one side
        // without the other shifts every later field.
        super(input);

        mId                 = input.readString();
        mType               = Type.fromString(input.readString());
        mDisplayName        = input.readString();
        mAmount             = new MoneyModel(input);
        mCardNumber         = input.readString();
        mPaymentSystem      = PaymentSystem.fromString(input.readString());
        // The expiry date travels as epoch milliseconds, matching getTime() in writeToParcel.
        mExpiryDate         = new Date(input.readLong());
        mTariff             = input.readString();
        mDisabled           = ParcelUtils.readBooleanFromParcel(input);
        mParentId           = input.readString();

        // mOperationMinAmount
        if (ParcelUtils.readBooleanFromParcel(input)) {
            // The boolean read just before this tells whether a minimum amount follows. It mirrors
            // the presence flag that writeToParcel writes.
            mOperationMinAmount = MoneyModel.deserialize(input);
        }
    }

    public PaymentToolModel(JsonObject source) throws JsonValidationException {
        super(source);

        // Any exception thrown while reading the fields is rewrapped as JsonValidationException by
        // the catch below.
        try {
            mId                 = GsonUtils.getString(source, "id");
            mType               = Type.fromString(GsonUtils.getString(source, "type"));
            mDisplayName        = GsonUtils.getString(source, "displayName");
            mAmount             = getOptionalMoneyField(source, "amount");
            // A missing amount becomes MoneyModel.EMPTY rather than null, so getCurrency can test
            // it with isEmpty and then fall back to the minimum amount.
            if (mAmount == null) {
                mAmount = MoneyModel.EMPTY;
            }
            // Card fields are read by dotted path from a nested card object and default to an
            // empty string when absent. That empty string is what PaymentSystem.fromString and the
            // date parser then receive.
            mCardNumber         = JsonPath.getString(source, "card.number", "");
            mPaymentSystem      = PaymentSystem.fromString(JsonPath.getString(source, "card.paymentSystem", ""));
            mExpiryDate         = DateFormatUtils.parseDateOnlyString(JsonPath.getString(source, "card.expiryDate", ""));
            mTariff             = GsonUtils.getString(source, "tariff", "");
            mDisabled           = GsonUtils.getBoolean(source, "disabled", false);
            mParentId           = GsonUtils.getString(source, "parentId", "");

            mOperationMinAmount = getOptionalMoneyField(source, "operationMinAmount");
        }
        catch (Exception exception) {
            throw new JsonValidationException(exception);
        }
    }

    /**
     * Produces only id and type, a minimal reference to this tool; no other field is included.
     */
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", mId);
        jsonObject.addProperty("type", mType.toString());

        return jsonObject;
    }

    // BaseModel
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Save the current object state
        parcel.writeString(mId);
        // The type is written as its wire key and restored through Type.fromString, so
        // kUndefined's empty key maps back to kUndefined.
        parcel.writeString(mType.toString());
        parcel.writeString(mDisplayName);
        MoneyModel.serialize(parcel, mAmount, flags);
        parcel.writeString(mCardNumber);
        parcel.writeString(mPaymentSystem.toString());
        parcel.writeLong(mExpiryDate.getTime());
        parcel.writeString(mTariff);
        ParcelUtils.writeBooleanToParcel(parcel, mDisabled);
        parcel.writeString(mParentId);

        // mOperationMinAmount
        ParcelUtils.writeBooleanToParcel(parcel, ( mOperationMinAmount != null ));
        if (mOperationMinAmount != null) {
            MoneyModel.serialize(parcel, mOperationMinAmount, flags);
        }
    }

    public String getId() {
        return mId;
    }

    public Type getType() {
        return mType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public PaymentSystem getPaymentSystem() {
        return mPaymentSystem;
    }

    public Date getExpiryDate() {
        return mExpiryDate;
    }

    public String getTariff() {
        return mTariff;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public String getParentId() {
        return mParentId;
    }

    public MoneyModel getOperationMinAmount() {
        return mOperationMinAmount;
    }

    /**
     * Returns the amount's currency when the amount is non-empty, otherwise the minimum amount's
     * currency, or null when there is no minimum. For example, an EMPTY amount with a minimum
     * amount present yields the minimum's currency code.
     */
    public String getCurrency() {
        return !MoneyModel.isEmpty(mAmount) ? mAmount.getCurrencyCode() :
                ( mOperationMinAmount == null ? null : mOperationMinAmount.getCurrencyCode() );
    }

    // </editor-fold>
}
