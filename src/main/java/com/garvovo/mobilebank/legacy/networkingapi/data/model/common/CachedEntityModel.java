/*
 * Holds cache metadata for a fetched entity (URL, creation time, expiry and ETag), all final and
 * carried across processes as a Parcel. Subclasses extend the parcel layout by calling the super
 * constructor or super.writeToParcel first, then handling their own fields, so the base fields
 * always come first.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.net.URI;
import java.util.Date;

public abstract class CachedEntityModel implements Parcelable, Serializable {

    // ------------------------------------------------------

    private final URI mUrl;
    private final Date mCreated;
    private final Date mExpires;
    private final String mETag;

    // ------------------------------------------------------

    public CachedEntityModel(Parcel in) {
        mUrl = URI.create(in.readString());
        mCreated = new Date(in.readLong());
        mExpires = new Date(in.readLong());
        mETag = in.readString();
    }

    public CachedEntityModel(URI url, Date expires, String etag) {
        mUrl = url;
        mCreated = new Date();
        // A null expiry becomes Date(0) and a null ETag becomes an empty string, so the getters
        // and writeToParcel never see null for these two.
        mExpires = (expires != null) ? expires : new Date(0);
        mETag = (etag != null) ? etag : "";
    }

    // ------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl.toString());
        dest.writeLong(mCreated.getTime());
        dest.writeLong(mExpires.getTime());
        dest.writeString(mETag);
    }

    // ------------------------------------------------------

    public URI getUrl() {
        return mUrl;
    }

    public Date getCreated() {
        return mCreated;
    }

    public Date getExpires() {
        return mExpires;
    }

    public String getETag() {
        return mETag;
    }

    // ------------------------------------------------------

}
