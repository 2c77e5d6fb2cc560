/*
 * Cache record for an offer that stores its payload as a string alongside the base URL, dates and
 * ETag. Parceling appends the payload after the base fields, and the Parcel constructor reads it
 * back from the same place.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.Date;

public class CachedOfferModel extends CachedEntityModel {

    // ------------------------------------------------------

    public static final Parcelable.Creator<CachedOfferModel> CREATOR = new Parcelable.Creator<CachedOfferModel>() {
        @Override
        public CachedOfferModel createFromParcel(Parcel in) {
            return new CachedOfferModel(in);
        }

        @Override
        public CachedOfferModel[] newArray(int size) {
            return new CachedOfferModel[size];
        }
    };

    // ------------------------------------------------------

    private final String mData;

    // ------------------------------------------------------

    public CachedOfferModel(Parcel in) {
        super(in);
        mData = in.readString();
    }

    /**
     * The argument order here (url, data, expires, etag) differs from the base constructor. Data
     * is kept as given, including null.
     */
    public CachedOfferModel(URI url, String data, Date expires, String etag) {
        super(url, expires, etag);
        mData = data;
    }

    // ------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last so the Parcel constructor can read it after super(in).
        dest.writeString(mData);
    }

    // ------------------------------------------------------

    public String getData() {
        return mData;
    }

    // ------------------------------------------------------

}
