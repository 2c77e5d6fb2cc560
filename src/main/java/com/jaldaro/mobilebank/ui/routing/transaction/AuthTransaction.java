/*
 * Routing request for the authentication screen. It always targets Destination.kAuth with an empty
 * user id and notification id -1, and carries at most an endpoint tag. All parcel handling comes
 * from BaseTransaction, so CREATOR just hands the parcel to the protected constructor.
 */
package com.jaldaro.mobilebank.ui.routing.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthTransaction extends BaseTransaction {

// Public constants

    public static final Parcelable.Creator<AuthTransaction> CREATOR = new Parcelable.Creator<AuthTransaction>() {
        @Override
        public AuthTransaction createFromParcel(Parcel in) {
            return new AuthTransaction(in);
        }

        @Override
        public AuthTransaction[] newArray(int size) {
            return new AuthTransaction[size];
        }
    };

// Constructors

    public AuthTransaction(String endpointTag) {
        super(Destination.kAuth, "", endpointTag, -1);
    }

    public AuthTransaction() {
        // Without a tag, the endpoint tag is the empty string rather than null.
        super(Destination.kAuth, "", "", -1);
    }

    protected AuthTransaction(Parcel in) {
        super(in);
    }
}
