/*
 * Account summary parsed from a dashboard JSON object of the shape shown above, and passed between
 * components as a Parcelable. The JSON constructor reads each field directly. closedDate falls
 * back to an empty string when absent, as in the second sample, and availableLimitAmount stays
 * null when its object is missing. writeToParcel and the Parcel constructor share one field order,
 * with a presence flag ahead of the optional money object so that null survives the round trip.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;

// JSON model

/*
 {
  "contractId": "...",
  "name": "...",
  "number": "...",
  "availableLimitAmount": {
    "currCode": "745",
    "amount": "1883.6300",
    "centsAmount": 188363
  },
  "openedDate": "2013-10-03",
  "closedDate": "",
  "state": "active"
}
*/

/*
{
  "contractId": "...",
  "name": "EUR",
  "number": "...",
  "availableLimitAmount": {
    "currCode": "978",
    "amount": "39.2500",
    "centsAmount": 3925
  },
  "openedDate": "2017-09-26",
  "state": "active"
}
*/

public class AccountModel extends BaseModel {

    // region Fields

    private String        mContractId;
    private String        mName;
    private String        mNumber;
    private MoneyModel    mAvailableLimitAmount;
    private String        mOpenedDate;
    private String        mClosedDate;
    private String        mState;

    // endregion


    // region Constructors

    /**
     * Constructor used for de-serializing a Parcel object
     */
    protected AccountModel(Parcel in) {
        // BaseModel(Parcel) reads nothing, so the account fields start at the current Parcel
        // position.
        super(in);

        mContractId = in.readString();
        mName = in.readString();
        mNumber = in.readString();
        // The flag written by writeToParcel says whether a MoneyModel follows. Without it, the
        // reader could not tell a missing amount from the next string.
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mAvailableLimitAmount = new MoneyModel(in);
        }
        mOpenedDate = in.readString();
        mClosedDate = in.readString();
        mState = in.readString();
    }

    public AccountModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        // Parse data model
        mContractId = GsonUtils.getString(jsonObject, "contractId");
        mName = GsonUtils.getString(jsonObject, "name");
        mNumber = GsonUtils.getString(jsonObject, "number");
        // getOptionalMoneyField returns null when the key is absent, and no EMPTY value is
        // substituted here. This means getAvailableLimitAmount may return null.
        mAvailableLimitAmount = getOptionalMoneyField(jsonObject, "availableLimitAmount");
        mOpenedDate = GsonUtils.getString(jsonObject, "openedDate");
        // The "" default lets an object without closedDate, like the second sample, parse. The
        // other string fields are read with no default.
        mClosedDate = GsonUtils.getString(jsonObject, "closedDate", "");
        mState = GsonUtils.getString(jsonObject, "state");
    }

    // endregion


    // region Parcelable protocol

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Save contract id name
        dest.writeString(mContractId);

        // Save name
        dest.writeString(mName);

        // Save number
        dest.writeString(mNumber);

        // Save available limit amount
        if (mAvailableLimitAmount != null) {
            // A true flag, then the amount; the Parcel constructor reads them in this order.
            ParcelUtils.writeBooleanToParcel(dest, true);
            mAvailableLimitAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        // Save opened date
        dest.writeString(mOpenedDate);

        // Save closed date
        dest.writeString(mClosedDate);

        // Save state
        dest.writeString(mState);
    }

    public static final Parcelable.Creator<AccountModel> CREATOR = new Parcelable.Creator<AccountModel>() {

        public AccountModel createFromParcel(Parcel in) {
            return new AccountModel(in);
        }

        public AccountModel[] newArray(int size) {
            return new AccountModel[size];
        }
    };

    // endregion


    // region Getters / Setters

    public String getContractId() {
        return mContractId;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    /**
     * Null when the JSON had no availableLimitAmount object.
     */
    public MoneyModel getAvailableLimitAmount() {
        return mAvailableLimitAmount;
    }

    public String getOpenedDate() {
        return mOpenedDate;
    }

    /**
     * An empty string rather than null when the JSON omitted closedDate, both directly and after a
     * Parcel round trip.
     */
    public String getClosedDate() {
        return mClosedDate;
    }

    public String getState() {
        return mState;
    }

    // endregion
}
