/*
 * Abstract base for card models. It parses the common card fields from JSON, converts the state
 * and payment-system strings to enums, and turns the expiryDate string into a Date. It writes
 * these fields to a Parcel in a fixed order that subclasses extend by calling super first. The
 * State enum maps server strings to constants regardless of case and falls back to kUndefined for
 * empty or unknown values, so mState is never null. A malformed expiryDate surfaces as
 * JsonValidationException. debitOperationsAllowed defaults to true and is the one field with a
 * setter.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;

import java.text.ParseException;
import java.util.Date;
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

{
  "availableLimitAmount": {
    "currCode": "100",
    "amount": "0.0000",
    "centsAmount": 0
  },
  "id": "...",
  "cardType": "virtual",
  "name": "...",
  "paymentSystem": "VISA",
  "state": "active",
  "number": "...",
  "paymentAccountId": "...",
  "expiryDate": "2022-02-12",
  "beneficiary": "...",
  "contractId": "...",
  "loyaltyProgram": false,
  "isHoldPresent": true,
  "isPrimary": false,
  "currency": "100"
}
*/

public abstract class BaseCardModel extends BaseModel {

    // region Fields

    private String           mId;
    private String           mName;
    private PaymentSystem    mPaymentSystem;
    private State            mState;
    private String           mNumber;
    private Date             mExpiryDate;

    private boolean          mDebitOperationsAllowed;

    // endregion


    // region Constructors

    protected BaseCardModel(Parcel in) {
        // BaseModel(Parcel) consumes nothing, so the first value read here is the id.
        super(in);

        mId = in.readString();
        mName = in.readString();
        mPaymentSystem = PaymentSystem.fromString(in.readString());
        // The state travels as its key string and is mapped back through fromString, so even an
        // unlisted key yields kUndefined rather than null.
        mState = BaseCardModel.State.fromString(in.readString());
        mNumber = in.readString();
        // The expiry is stored as epoch milliseconds from Date.getTime, so the exact instant is
        // rebuilt.
        mExpiryDate = new Date(in.readLong());

        mDebitOperationsAllowed = ParcelUtils.readBooleanFromParcel(in);
    }

    public BaseCardModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        // Parse data model
        mId = GsonUtils.getString(jsonObject, "id");
        // name defaults to "" when absent; id, paymentSystem, state and number are read without a
        // default.
        mName = GsonUtils.getString(jsonObject, "name", "");
        mPaymentSystem = PaymentSystem.fromString(GsonUtils.getString(jsonObject, "paymentSystem"));
        mState = BaseCardModel.State.fromString(GsonUtils.getString(jsonObject, "state"));
        mNumber = GsonUtils.getString(jsonObject, "number");

        // A date-only string as in the samples. A ParseException is rethrown as
        // JsonValidationException, so callers handle a single failure type.
        String stringDate = GsonUtils.getString(jsonObject, "expiryDate");
        try {
            mExpiryDate = DateFormatUtils.parseDateOnlyString(stringDate);

        } catch (ParseException exception) {
            throw new JsonValidationException(exception);
        }


        // Neither sample carries debitOperationsAllowed, so this default of true applies to them.
        mDebitOperationsAllowed = GsonUtils.getBoolean(jsonObject, "debitOperationsAllowed", true);
    }

    // endregion


    // region Inner classes / Enums

    public enum  State {
        kUndefined("65ef601d-7160-4869-8da0-636a1b207339"),
        kActive("active"),
        kBlocked("blocked"),
        kPending("pending"),
        kPreclosed("preclosed"),
        kExpired("expired");

        /**
         * The server string for the constant. toString returns it, and it serves both as the
         * fromString lookup key and as the value written to the Parcel.
         */
        private String mKey;
        /**
         * Built lazily on the first fromString call; the synchronized method guards both the build
         * and later reads.
         */
        private static Map<String, State> mValuesMap;

        State(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }

        /**
         * Lookup ignores case: "Active" and "ACTIVE" both lower-case to "active" and return
         * kActive. Null, "" or an unlisted value such as "closed" returns kUndefined.
         */
        public static synchronized State fromString(String key) {

            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();

                // Populate "States" map
                for (State state : State.values()) {
                    // Keys are lower-cased with Locale.ROOT, the same as the lookup below, so
                    // matching does not depend on the device locale.
                    mValuesMap.put(state.toString().toLowerCase(Locale.ROOT), state);
                }
            }

            State state = null;

            // TextUtils.isEmpty also covers null, which key.toLowerCase would otherwise fail on.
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

        // The order must match the Parcel constructor. Subclasses append their own fields after
        // calling this method.
        dest.writeString(mId);
        dest.writeString(mName);
        // Enums are written as their key strings, which the Parcel constructor passes back through
        // fromString.
        dest.writeString(mPaymentSystem.toString());
        dest.writeString(mState.toString());
        dest.writeString(mNumber);
        dest.writeLong(mExpiryDate.getTime());

        ParcelUtils.writeBooleanToParcel(dest, mDebitOperationsAllowed);
    }

    // endregion


    // region Getters / Setters

    public String getId() {
        return mId;
    }

    public PaymentSystem getPaymentSystem() {
        return mPaymentSystem;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public Date getExpiryDate() {
        return mExpiryDate;
    }

    public State getState() {
        return mState;
    }

    public boolean debitOperationsAllowed() {
        return mDebitOperationsAllowed;
    }

    /**
     * This is the only setter. Because the flag is still written to the Parcel, a changed value
     * survives a round trip.
     */
    public void setDebitOperationsAllowed(boolean flag) {
        mDebitOperationsAllowed = flag;
    }

    // endregion
}
