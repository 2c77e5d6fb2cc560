/*
 * Describes how a deposit's interest is paid: payout type and period, next payment date, a target
 * contract when the type is kContract, a requisites string with its three split parts, and a
 * transfer account. JSON parsing splits the requisites, while the Parcel form carries every string
 * as written. A nested contract's presence follows from the type, so both the Parcel constructor
 * and writeToParcel branch on kContract at the same point. Both nested enums map text to
 * constants, falling back to kUndefined.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InterestPayInfoModel extends BaseModel {

    // region Fields

    private InterestType mType;
    private InterestPeriod mPeriod;
    private MiniContractModel mContract;
    private Date mNextDate;
    private String mRequisites;
    private String mTransferAccount;

    /**
     * The three requisites parts start empty and stay empty after JSON parsing unless the
     * requisites split into exactly three parts.
     */
    private String mAccount = "";
    private String mBankId = "";
    private String mCorrespondentAccountId = "";


    // endregion


    // region Constructors

    InterestPayInfoModel(Parcel source) {
        super(source);

        // Type and period come back through fromString from the keys written by writeToParcel; the
        // type must be read before the branch that decides whether a contract follows.
        mType = InterestType.fromString(source.readString());
        mPeriod = InterestPeriod.fromString(source.readString());
        // No flag precedes the contract: its presence follows from the type just read.
        if(mType == InterestType.kContract) {
            mContract = new MiniContractModel(source);
        }
        mNextDate = new Date(source.readLong());
        mRequisites = source.readString();
        // These three parts are read as written rather than re-split from mRequisites, and they
        // overwrite the empty-string initializers.
        mAccount = source.readString();
        mBankId = source.readString();
        mCorrespondentAccountId = source.readString();
        mTransferAccount = source.readString();
    }

    InterestPayInfoModel(JsonObject source) throws JsonValidationException {
        super(source);

        try {
            // type is looked up without a default, while period falls back to an empty string,
            // which fromString maps to kUndefined.
            mType = InterestType.fromString(GsonUtils.getString(source, "type"));
            mPeriod = InterestPeriod.fromString(GsonUtils.getString(source, "period", ""));
            mNextDate = getDate(source, "nextdate", true);

            // A kContract type requires the contract object, since writeToParcel writes mContract
            // for that type without a null check.
            if(mType == InterestType.kContract) {
                JsonObject jContract = GsonUtils.getJsonObject(source, "contract");
                mContract = new MiniContractModel(jContract);
            }

            mRequisites = GsonUtils.getString(source, "requisites", "");
            // Must run after mRequisites is set, and it only changes the three parts when the
            // split gives exactly three.
            parseRequisites(mRequisites);
            mTransferAccount = GsonUtils.getString(source, "transferAccount", "");
        }
        catch(JsonValidationException e) {
            throw e;
        }
        catch (Exception e)
        {
            throw new JsonValidationException(e);
        }
    }

    // endregion


    // region Writing to a Parcel

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.toString());
        dest.writeString(mPeriod.toString());
        // Mirrors the Parcel constructor's branch, so a kContract model must hold a contract.
        if(mType == InterestType.kContract) {
            mContract.writeToParcel(dest, flags);
        }
        dest.writeLong(mNextDate.getTime());
        dest.writeString(mRequisites);
        dest.writeString(mAccount);
        dest.writeString(mBankId);
        dest.writeString(mCorrespondentAccountId);
        dest.writeString(mTransferAccount);
    }

    public static final Parcelable.Creator<InterestPayInfoModel> CREATOR = new Parcelable.Creator<InterestPayInfoModel>() {
        @Override
        public InterestPayInfoModel createFromParcel(Parcel source) {
            return new InterestPayInfoModel(source);
        }

        @Override
        public InterestPayInfoModel[] newArray(int size) {
            return new InterestPayInfoModel[size];
        }
    };

    // endregion


    // Splits "account;bankId;correspondentAccount" into its parts
    private void parseRequisites(String requisitesValue) throws JsonValidationException{
        // split drops trailing empty strings, so "a;b;c" gives three parts, but "a;b;" gives two
        // and "a;b;c;d" gives four; in both of those cases the fields keep their current values.
        String[] parts = requisitesValue.split(";");

        if (parts.length == 3) {
            mAccount = parts[0];
            mBankId = parts[1];
            mCorrespondentAccountId = parts[2];
        }
    }



    // region Accessors

    public InterestType getType() {
        return mType;
    }

    public InterestPeriod getPeriod() {
        return mPeriod;
    }

    public Date getNextDate() {
        return mNextDate;
    }

    public MiniContractModel getContract() {
        return mContract;
    }

    public String getRequisites() {
        return mRequisites;
    }

    public String getRequisitesAccountNumber() { return mAccount; }

    public String getRequisitesBankId() { return mBankId; }

    public String getRequisitesCorrespondentAccount() { return mCorrespondentAccountId; }

    public String getTransferAccount() {
        return mTransferAccount;
    }

    // endregion


    // region Inner classes
    public enum InterestPeriod {

        kUndefined(""),
        kMonthly("monthly"),
        kQuarterly("quarterly"),
        kYearly("yearly");

        private static Map<String, InterestPeriod> mValuesMap;
        private String mKey;

        /** return text value */
        public String toString() {
            return mKey;
        }

        /**
         * Same lookup as in InterestType: the map is built once under the class lock, "monthly"
         * gives kMonthly, and null, empty or unknown text such as "weekly" gives kUndefined.
         */
        public static synchronized InterestPeriod fromString(String value) {
            // build map by text
            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();
                for (InterestPeriod enumValue : InterestPeriod.values()) {
                    mValuesMap.put(enumValue.mKey, enumValue);
                }
            }

            // get instance by text
            InterestPeriod instance = null;
            if (TextUtils.isEmpty(value)) {
                instance = InterestPeriod.kUndefined;
            } else {
                instance = mValuesMap.get(value);
            }

            // verify
            if (instance == null) {
                instance = InterestPeriod.kUndefined;
            }

            // return result
            return instance;
        }

        private InterestPeriod(String enumKey) {
            mKey = enumKey;
        }
    }

    // endregion

    // region Inner classes

    public enum InterestType {

        kUndefined(""),
        kNone("none"),
        kCapitalization("capitalization"),
        kAccount("account"),
        kContract("contract");

        private static Map<String, InterestType> mValuesMap;
        private String mKey;

        /** return text value */
        public String toString() {
            return mKey;
        }

        /**
         * Builds the map on the first call; null or empty text gives kUndefined directly, and text
         * with no matching key, such as "deposit", gives kUndefined through the null check, so the
         * result is never null.
         */
        public static synchronized InterestType fromString(String value) {
            // build map by text
            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();
                for (InterestType enumValue : InterestType.values()) {
                    mValuesMap.put(enumValue.mKey, enumValue);
                }
            }

            // get instance by text
            InterestType instance = null;
            if (TextUtils.isEmpty(value)) {
                instance = InterestType.kUndefined;
            } else {
                instance = mValuesMap.get(value);
            }

            // verify
            if (instance == null) {
                instance = InterestType.kUndefined;
            }

            // return result
            return instance;
        }

        private InterestType(String enumKey) {
            mKey = enumKey;
        }
    }

    // endregion
}
