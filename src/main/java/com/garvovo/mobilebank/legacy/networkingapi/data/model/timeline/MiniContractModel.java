/*
 * Holds the short form of a contract linked to a timeline event: id, contract type and display
 * name. BaseEventModel uses it for both the "contract" and "creditContract" objects. It creates it
 * from JSON or from its Parcel, and writes it behind a presence flag. The type is kept as
 * ContractModel.ContractType and converted to and from its string form at each boundary.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.io.Serializable;

public class MiniContractModel extends BaseModel
    implements Serializable {

    // ----------------------------------------------------------------------
    // CLASS FIELDS
    // ----------------------------------------------------------------------

    public static final Parcelable.Creator<MiniContractModel> CREATOR = new Parcelable.Creator<MiniContractModel>() {
        @Override
        public MiniContractModel createFromParcel(Parcel in) {
            return new MiniContractModel(in);
        }

        @Override
        public MiniContractModel[] newArray(int size) {
            return new MiniContractModel[size];
        }
    };


    // ----------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------

    private final String mId;
    /**
     * Decoded from the "type" string through ContractType.fromString in both constructors.
     */
    private ContractModel.ContractType mType;
    private final String mDisplayName;


    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    public MiniContractModel(Parcel in) {
        super(in);
        mId = in.readString();
        // The type comes back from the string that writeToParcel produced with toString.
        mType = ContractModel.ContractType.fromString(in.readString());
        mDisplayName = in.readString();
    }

    public MiniContractModel(JsonObject minicontractModel) throws JsonValidationException {
        super(minicontractModel);
        mId = GsonUtils.getString(minicontractModel, "id");
        // The raw "type" string is passed to ContractType.fromString, with no default for a
        // missing key.
        mType = ContractModel.ContractType.fromString(GsonUtils.getString(minicontractModel, "type"));
        mDisplayName = GsonUtils.getString(minicontractModel, "displayName");
    }


    // ----------------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields go out as id, then type string, then display name, which is the order the Parcel
        // constructor reads them.
        parcel.writeString(mId);
        parcel.writeString(mType.toString());
        parcel.writeString(mDisplayName);
    }


    // ----------------------------------------------------------------------
    // PROPERTIES
    // ----------------------------------------------------------------------

    public String getId() {
        return mId;
    }

    public ContractModel.ContractType getType() {
        // Callers receive the enum, not the raw JSON string.
        return mType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

}
