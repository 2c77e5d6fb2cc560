/*
 * Lists the contract kinds a timeline entry can carry, binding each constant through Gson's
 * SerializedName to the JSON string it is read from and written as.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.annotations.SerializedName;

public enum ContractType {

    // region Public Fields

    @SerializedName(JsonKeys.CARD)
    kCard,

    @SerializedName(JsonKeys.DEPOSIT)
    kDeposit,

    @SerializedName(JsonKeys.LOAN)
    kLoan,

    @SerializedName(JsonKeys.CURRENT)
    kCurrent,

    @SerializedName(JsonKeys.WALLET)
    kWallet,

    @SerializedName(JsonKeys.UNDEFINED)
    kUndefined;

    // endregion


    // region JSON

    private interface JsonKeys {
        String CARD = "card";
        String DEPOSIT = "deposit";
        String LOAN = "loan";
        String CURRENT = "current";
        String WALLET = "wallet";
        /**
         * Compared as a whole string like the shorter keys above, so kUndefined is chosen only
         * when the JSON holds exactly this value.
         */
        String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
    }

    // endregion

}
