/*
 * Cache record for an image that adds a found flag to the base URL, dates and ETag. Its parcel
 * form is the base fields followed by one boolean. That boolean is written in writeToParcel and
 * read back in the private Parcel constructor, which only CREATOR calls.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.util.ParcelUtils;

import java.net.URI;
import java.util.Date;

public class CachedImageModel extends CachedEntityModel {

    // ------------------------------------------------------

    public static final Parcelable.Creator<CachedImageModel> CREATOR = new Parcelable.Creator<CachedImageModel>() {
        @Override
        public CachedImageModel createFromParcel(Parcel in) {
            return new CachedImageModel(in);
        }

        @Override
        public CachedImageModel[] newArray(int size) {
            return new CachedImageModel[size];
        }
    };

    // ------------------------------------------------------

    private boolean mIsFound;

    // ------------------------------------------------------

    private CachedImageModel(Parcel in) {
        super(in);
        // Must run after super(in) has consumed the base fields, matching the order in
        // writeToParcel.
        mIsFound = ParcelUtils.readBooleanFromParcel(in);
    }

    /**
     * The base constructor takes the creation time as now. There expires and etag may be null and
     * get defaults.
     */
    public CachedImageModel(URI url, Date expires, String etag, boolean isFound) {
        super(url, expires, etag);
        mIsFound = isFound;
    }

    // ------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeBooleanToParcel(dest, mIsFound);
    }

    // ------------------------------------------------------

    public boolean isFound() {
        return mIsFound;
    }

    // ------------------------------------------------------

}
