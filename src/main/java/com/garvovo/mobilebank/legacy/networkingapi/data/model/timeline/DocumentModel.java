/*
 * Represents one document available for an event, holding a type string and a display name. It is
 * built either from a JSON object, where both keys are read without a fallback, or from a Parcel.
 * It is written back to a Parcel so that lists of documents can pass between Android components.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.io.Serializable;

public class DocumentModel extends BaseModel
    implements Serializable {

    // ----------------------------------------------------------------------
    // CLASS FIELDS
    // ----------------------------------------------------------------------

    public static final Parcelable.Creator<DocumentModel> CREATOR = new Parcelable.Creator<DocumentModel>() {
        @Override
        public DocumentModel createFromParcel(Parcel in) {
            // createTypedArrayList in EventDetailModel calls this to rebuild each document of a
            // list.
            return new DocumentModel(in);
        }

        @Override
        public DocumentModel[] newArray(int size) {
            return new DocumentModel[size];
        }
    };


    // ----------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------

    private final String mType;
    private final String mDisplayName;


    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    public DocumentModel(Parcel in) {
        super(in);
        // Read order matches writeToParcel: type first, then display name.
        mType = in.readString();
        mDisplayName = in.readString();
    }

    public DocumentModel(JsonObject document) throws JsonValidationException {
        super(document);
        // Neither key has a default, unlike the optional keys read in BaseEventModel.
        mType = GsonUtils.getString(document, "type");
        mDisplayName = GsonUtils.getString(document, "displayName");
    }


    // ----------------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written in the same order the Parcel constructor reads them back, because a Parcel
        // stores values by position only.
        parcel.writeString(mType);
        parcel.writeString(mDisplayName);
    }


    // ----------------------------------------------------------------------
    // PROPERTIES
    // ----------------------------------------------------------------------

    public String getType() {
        return mType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

}
