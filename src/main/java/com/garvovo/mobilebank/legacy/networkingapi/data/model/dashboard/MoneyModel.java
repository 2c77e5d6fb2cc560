/*
 * Represents an amount of money as a long plus a currency code string. It is built from JSON, from
 * a Parcel or from direct values, and converted back to JSON under the keys amount and
 * currencyCode. A shared EMPTY instance with amount 0 and the EMPTY_CODE marker stands in for
 * absent values, and isEmpty treats null the same way. Equality and hashing use both fields.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

import java.io.Serializable;

public class MoneyModel implements Parcelable, Serializable {

    // ------------------------------------------------------
    // Public Static Fields

    public static final String EMPTY_CODE = "EMPTY_CODE";

    public static final Creator CREATOR = new Creator() {

        @Override
        public MoneyModel createFromParcel(Parcel source) {
            return deserialize(source);
        }

        @Override
        public MoneyModel[] newArray(int size) {
            return new MoneyModel[size];
        }
    };

    /**
     * A single shared instance whose marker code, together with a zero amount, is what isEmpty
     * checks for. Because setAmount can still change it, every holder of EMPTY would see such a
     * change.
     */
    public static final MoneyModel EMPTY = newInstance(0, EMPTY_CODE);

    // ------------------------------------------------------
    // Private Fields

    private long mAmount;
    private String mCurrencyCode;

    // ------------------------------------------------------
    // Static Factory

    public static MoneyModel loadFromJsonObject(JsonObject jsonObject) throws JsonValidationException {
        return new MoneyModel(jsonObject);
    }

    public static MoneyModel newInstance(long amount, String currencyCode) {
        return new MoneyModel(amount, currencyCode);
    }

    // ------------------------------------------------------
    // Public Methods

    public static boolean isEmpty(MoneyModel model) {
        // Both conditions must hold. newInstance(0, "EUR") is not empty, and neither is
        // newInstance(5, EMPTY_CODE); only null, or a zero amount with EMPTY_CODE, counts as
        // empty.
        return model == null || (model.getAmount() == 0 && model.getCurrencyCode().equals(EMPTY_CODE));
    }

    public static JsonObject toJsonObject(MoneyModel model) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("amount", model.getAmount());
        jsonObject.addProperty("currencyCode", model.getCurrencyCode());
        return jsonObject;
    }

    // ------------------------------------------------------
    // Constructors

    public MoneyModel(Parcel in) {
        // Reads the amount, then the currency code, matching writeToParcel. OverdraftInfoModel
        // depends on this exact layout of one long followed by one string when it reads money
        // values inline.
        mAmount = in.readLong();
        mCurrencyCode = in.readString();
    }

    public MoneyModel(JsonObject jsonObject) throws JsonValidationException {
        // Any exception raised while reading either key is wrapped in JsonValidationException, so
        // callers handle only that one type.
        try {
            mAmount = GsonUtils.getLong(jsonObject, "amount");
            mCurrencyCode = GsonUtils.getString(jsonObject, "currencyCode");

        } catch (Exception ex) {
            throw new JsonValidationException(ex);
        }
    }

    public MoneyModel(long amount, String currencyCode) {
        mAmount = amount;
        mCurrencyCode = currencyCode;
    }

    // ------------------------------------------------------
    // Parcelable interface

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAmount);
        dest.writeString(mCurrencyCode);
    }

    // ------------------------------------------------------
    // Getters / Setters

    public long getAmount() {
        return this.mAmount;
    }

    /**
     * Changing the amount changes the results of equals and hashCode, so an instance already
     * stored in a hash-based collection must not be modified.
     */
    @Deprecated
    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public String getCurrencyCode() {
        return this.mCurrencyCode;
    }

    // ------------------------------------------------------
    // Public Methods

    public JsonObject toJsonObject() {
        return toJsonObject(this);
    }

    // ------------------------------------------------------
    // ObjectEquality interface

    @Override
    public boolean equals(Object obj) {
        boolean result = (this == obj);
        if (!result) {
            // Requires the exact same runtime class, so a subclass instance never equals a plain
            // MoneyModel even when its fields are identical.
            result = (obj != null && this.getClass() == obj.getClass());
            if (result) {
                MoneyModel other = (MoneyModel) obj;
                result = (this.mAmount == other.mAmount) && this.mCurrencyCode.equals(other.mCurrencyCode);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 0;

        // Folds the long's upper 32 bits into the lower ones before narrowing to int. For amount 5
        // this term is 5, and the next line gives 31 * 5 = 155 plus the currency code's hash.
        result = 31 * result + (int) (this.mAmount ^ (this.mAmount >>> 32));
        result = 31 * result + this.mCurrencyCode.hashCode();

        return result;
    }

    // ------------------------------------------------------
    // Private Methods

    public static MoneyModel deserialize(Parcel in) {
        return new MoneyModel(in);
    }

    public static void serialize(Parcel out, MoneyModel obj, int flags) {
        obj.writeToParcel(out, 0);
    }

}
