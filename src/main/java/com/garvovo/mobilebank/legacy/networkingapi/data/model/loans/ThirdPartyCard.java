/*
 * A card model that adds no fields of its own. JSON parsing and parcel reading are left to
 * BaseCardModel, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;

public class ThirdPartyCard extends BaseCardModel {
    protected ThirdPartyCard(Parcel parcel) {
        super(parcel);
    }

    public ThirdPartyCard(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);
    }

    public static final Creator<ThirdPartyCard> CREATOR = new Creator<ThirdPartyCard>() {
        @Override
        public ThirdPartyCard createFromParcel(Parcel source) {
            return new ThirdPartyCard(source);
        }

        @Override
        public ThirdPartyCard[] newArray(int size) {
            return new ThirdPartyCard[size];
        }
    };
}
