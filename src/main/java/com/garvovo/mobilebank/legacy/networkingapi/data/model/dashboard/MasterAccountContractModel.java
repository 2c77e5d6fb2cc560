/*
 * Gives the master-account contract its own concrete type while ContractModel does all the parsing
 * and parcelling; this class adds no fields. Its CREATOR makes unparcelling produce this subtype
 * rather than the parent.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

public class MasterAccountContractModel extends ContractModel {

    // ------------------------------------------------------
    // Public Static Fields

    public static final Parcelable.Creator<MasterAccountContractModel> CREATOR = new Parcelable.Creator<MasterAccountContractModel>() {

        @Override
        public MasterAccountContractModel createFromParcel(Parcel source) {
            return new MasterAccountContractModel(source);
        }

        @Override
        public MasterAccountContractModel[] newArray(int size) {
            return new MasterAccountContractModel[size];
        }
    };

    // ------------------------------------------------------
    // Constructors

    public MasterAccountContractModel(Parcel in) {
        super(in);
    }

    /**
     * isNullable is not interpreted here; it is passed unchanged to ContractModel, which decides
     * its effect.
     */
    public MasterAccountContractModel(JsonObject jsonObject, boolean isNullable) throws JsonValidationException {
        super(jsonObject, isNullable);
    }

}
