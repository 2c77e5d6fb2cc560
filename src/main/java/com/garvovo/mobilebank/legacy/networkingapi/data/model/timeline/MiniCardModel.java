/*
 * Holds the short card summary attached to a timeline event: id, number, payment system and name,
 * all as plain strings. BaseEventModel builds it from an event's optional "card" object, and all
 * four keys are read without a fallback. BaseEventModel also writes it into its own Parcel behind
 * a presence flag, calling this class's writeToParcel and Parcel constructor directly.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.io.Serializable;

public class MiniCardModel extends BaseModel
    implements Serializable {

    // ----------------------------------------------------------------------
    // CLASS FIELDS
    // ----------------------------------------------------------------------

    public static final Parcelable.Creator<MiniCardModel> CREATOR = new Parcelable.Creator<MiniCardModel>() {
        @Override
        public MiniCardModel createFromParcel(Parcel in) {
            // Lets a card also be restored on its own as a Parcelable, through the Parcel
            // constructor.
            return new MiniCardModel(in);
        }

        @Override
        public MiniCardModel[] newArray(int size) {
            return new MiniCardModel[size];
        }
    };


    // ----------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------

    private final String mId;
    private final String mNumber;
    private final String mPaymentSystem;
    private final String mName;


    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    public MiniCardModel(Parcel in) {
        super(in);
        // Reads the four strings in the order writeToParcel writes them: id, number, payment
        // system, name.
        mId = in.readString();
        mNumber = in.readString();
        mPaymentSystem = in.readString();
        mName = in.readString();
    }

    public MiniCardModel(JsonObject minicardModel) throws JsonValidationException {
        super(minicardModel);
        // No key here has a default, unlike the optional keys read in BaseEventModel.
        mId = GsonUtils.getString(minicardModel, "id");
        mNumber = GsonUtils.getString(minicardModel, "number");
        mPaymentSystem = GsonUtils.getString(minicardModel, "paymentSystem");
        mName = GsonUtils.getString(minicardModel, "name");
    }


    // ----------------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must stay in step with the Parcel constructor, since a Parcel stores values
        // by position only.
        parcel.writeString(mId);
        parcel.writeString(mNumber);
        parcel.writeString(mPaymentSystem);
        parcel.writeString(mName);
    }


    // ----------------------------------------------------------------------
    // PROPERTIES
    // ----------------------------------------------------------------------

    public String getId() {
        return mId;
    }

    public String getNumber() {
        // Returned exactly as received from the JSON; no formatting or masking is applied here.
        return mNumber;
    }

    public String getPaymentSystem() {
        return mPaymentSystem;
    }

    public String getName() {
        return mName;
    }

}
