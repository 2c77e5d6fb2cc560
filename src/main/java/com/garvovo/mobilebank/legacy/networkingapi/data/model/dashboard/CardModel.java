/*
 * Concrete card model that adds contract, card-type, primary, currency and bonus data to the
 * fields parsed by BaseCardModel. Both constructors call super first, so the common card fields
 * come first, both in parsing and in the Parcel. writeToParcel mirrors the Parcel constructor
 * field by field. Card type strings map to the Type enum regardless of case, with kUndefined for
 * anything unlisted, and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// JSON model

/*
XMLHttpRequest {
    ...,
    "_response": {
        "id": "...",
        "cardType": "plastic",
        "name": "...",
        "paymentSystem": "VISA",
        "state": "65ef601d-7160-4869-8da0-636a1b207339",
        "number": "...",
        "paymentAccountId": "",
        "expiryDate": "2017-11-10",
        "beneficiary": "...",
        "contractId": "...",
        "loyaltyProgram": false,
        "isHoldPresent": true,
        "isPrimary": false,
        "currency": "978"
    }, ...
}
*/

/*
  "id": "...",
  "cardType": "virtual",
  "name": "...",
  "paymentSystem": "VISA",
  "state": "active",
  "number": "...",
  "paymentAccountId": "...",
  "expiryDate": "2022-02-12",
  "beneficiary": "...",
  "contractId": "...",      -> в Contact Center
  "mainContractId": "...",
  "loyaltyProgram": false,
  "isHoldPresent": true,
  "isPrimary": false,
  "currency": "100"
}
*/

public class CardModel extends BaseCardModel {

    // region Fields

    private String           mContractId;
    private Type             mCardType;

    private boolean          mIsPrimary;
    private String           mCurrency;
    private long             mBonusPoints;

    // endregion


    // region Constructors

    protected CardModel(Parcel in) {
        // super(in) consumes the BaseCardModel fields first, so these reads begin right after its
        // debit flag.
        super(in);

        mContractId = in.readString();
        mCardType = Type.fromString(in.readString());
        mIsPrimary = ParcelUtils.readBooleanFromParcel(in);
        mCurrency = in.readString();
        mBonusPoints = in.readLong();
    }

    public CardModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        // Parse data model
        mContractId = GsonUtils.getString(jsonObject, "contractId");
        // "plastic" maps to kPlasticActive and "virtual" to kVirtual; a missing or other value
        // gives kUndefined.
        mCardType = Type.fromString(GsonUtils.getString(jsonObject, "cardType"));

        // Read without a default, unlike bonusPoints below.
        mIsPrimary = GsonUtils.getBoolean(jsonObject, "isPrimary");
        mCurrency = GsonUtils.getString(jsonObject, "currency");
        // Neither sample carries bonusPoints, so both get 0 here.
        mBonusPoints = GsonUtils.getLong(jsonObject, "bonusPoints", 0L);
    }

    // endregion


    // region Inner classes / Enums

    public enum  Type {
        kUndefined("65ef601d-7160-4869-8da0-636a1b207339"),
        kPlasticActive("plastic"),
        kVirtual("virtual");

        private String mKey;
        /**
         * Filled once, on the first fromString call, with each constant's lower-cased key.
         */
        private static Map<String, Type> mValuesMap;

        Type(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }

        /**
         * Same rules as BaseCardModel.State.fromString: "VIRTUAL" lower-cases to "virtual" and
         * returns kVirtual, while null, empty or unknown input returns kUndefined, never null.
         */
        public static synchronized Type fromString(String key) {

            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();

                for (Type state : Type.values()) {
                    mValuesMap.put(state.toString().toLowerCase(Locale.ROOT), state);
                }
            }

            Type state = null;

            if (TextUtils.isEmpty(key)) {
                state = kUndefined;
            } else {
                state = mValuesMap.get(key.toLowerCase(Locale.ROOT));
            }

            // Normalize result
            if (state == null) {
                state = kUndefined;
            }

            return state;
        }
    }

    // endregion


    // region Parcelable protocol

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base card fields go first, then these in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);

        dest.writeString(mContractId);
        // Written as the key string; reading passes it back through Type.fromString.
        dest.writeString(mCardType.toString());
        ParcelUtils.writeBooleanToParcel(dest, mIsPrimary);
        dest.writeString(mCurrency);
        dest.writeLong(mBonusPoints);
    }

    /**
     * Android uses this to rebuild a CardModel from a Parcel; newArray backs typed arrays of it.
     */
    public static final Parcelable.Creator<CardModel> CREATOR = new Parcelable.Creator<CardModel>() {

        public CardModel createFromParcel(Parcel in) {
            return new CardModel(in);
        }

        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };

    // endregion


    // region Getters / Setters

    public String getContractId() {
        return mContractId;
    }

    public Type getCardType() {
        return mCardType;
    }

    public boolean isPrimary() {
        return mIsPrimary;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public long getBonusPoints() {
        return mBonusPoints;
    }

    // endregion
}
