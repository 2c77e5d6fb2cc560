/*
 * Holds a deposit's closing action: a type parsed from text, plus an optional contract and an
 * optional amount, built either from a JSON object or from a Parcel. Each optional part is written
 * to a Parcel behind its own boolean presence flag, and the Parcel constructor reads that flag
 * before deciding whether to read the nested model. Both sides must therefore keep the order:
 * type, contract flag, contract, amount flag, amount. The nested ClosingActionType enum turns the
 * wire text into a constant and falls back to kUndefined for empty or unknown text.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class ClosingActionModel extends BaseModel {

    // region Fields

    private ClosingActionType mType;
    private MiniContractModel mContract;
    private MoneyModel mAmount;

    // endregion


    // region Constructors

    ClosingActionModel(Parcel source) {
        super(source);
        // Reads the type string written by writeToParcel; because toString returns the constant's
        // key, kUndefined travels as an empty string and comes back as kUndefined.
        mType = ClosingActionType.fromString(source.readString());
        if (ParcelUtils.readBooleanFromParcel(source)) {
            mContract = new MiniContractModel(source);
        }
        if (ParcelUtils.readBooleanFromParcel(source)) {
            mAmount = new MoneyModel(source);
        }
    }

    ClosingActionModel(JsonObject source) throws JsonValidationException {
        super(source);
        mType = ClosingActionType.fromString(GsonUtils.getString(source, "type"));

        // The null default makes the contract optional: an absent key leaves mContract null, which
        // writeToParcel then records as a false flag.
        JsonObject jContract = GsonUtils.getJsonObject(source, "contract", null);
        if (jContract != null) {
            mContract = new MiniContractModel(jContract);
        }
        mAmount = getOptionalMoneyField(source, "amount");
    }

    // endregion


    // region Writing to a Parcel

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fromString never returns null, so mType always has a key to write here.
        dest.writeString(mType.toString());
        ParcelUtils.writeBooleanToParcel(dest, (mContract != null));
        if (mContract != null) {
            mContract.writeToParcel(dest, flags);
        }
        ParcelUtils.writeBooleanToParcel(dest, (mAmount != null));
        if (mAmount != null) {
            mAmount.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<ClosingActionModel> CREATOR = new Parcelable.Creator<ClosingActionModel>() {
        @Override
        public ClosingActionModel createFromParcel(Parcel source) {
            return new ClosingActionModel(source);
        }

        @Override
        public ClosingActionModel[] newArray(int size) {
            return new ClosingActionModel[size];
        }
    };

    // endregion


    // region Accessors

    public ClosingActionType getType() {
        return mType;
    }

    public MiniContractModel getContract() {
        return this.mContract;
    }

    public MoneyModel getAmount() {
        return this.mAmount;
    }

    // endregion


    // region Inner classes

    public enum ClosingActionType {

        kUndefined(""),
        kProlongation("prolongation"),
        kClosing("closing");

        private static Map<String, ClosingActionType> mValuesMap;
        private String mKey;

        /** return text value */
        public String toString() {
            return mKey;
        }

        /**
         * Builds the key-to-constant map on the first call, under the class lock so that
         * concurrent first calls do not both fill it; for example "closing" gives kClosing, while
         * null, "" or an unknown text such as "renewal" gives kUndefined.
         */
        public static synchronized ClosingActionType fromString(String value) {
            // build map by text
            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();
                for (ClosingActionType enumValue : ClosingActionType.values()) {
                    mValuesMap.put(enumValue.mKey, enumValue);
                }
            }

            // get instance by text
            ClosingActionType instance = null;
            if (TextUtils.isEmpty(value)) {
                instance = ClosingActionType.kUndefined;
            } else {
                instance = mValuesMap.get(value);
            }

            // verify
            if (instance == null) {
                instance = ClosingActionType.kUndefined;
            }

            // return result
            return instance;
        }

        private ClosingActionType(String enumKey) {
            mKey = enumKey;
        }
    }

    // endregion
}
