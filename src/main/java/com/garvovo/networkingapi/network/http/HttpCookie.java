package com.garvovo.networkingapi.network.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * An HTTP cookie as a server set it: name and value, the domain and path it is sent to, and the
 * time it expires at (none for a session cookie). Immutable; Serializable and Parcelable so that
 * it can be stored in preferences and passed in bundles.
 */
public final class HttpCookie implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * The expiry time of a cookie that lasts for the session only.
     */
    public static final long SESSION = -1L;

    // region Fields

    private final String mName;
    private final String mValue;
    private final String mDomain;
    private final String mPath;
    private final long mExpiresAt;
    private final boolean mSecure;
    private final boolean mHttpOnly;

    // endregion


    // region Constructors

    /**
     * @param domain    the host or domain the cookie is sent to, or null for any.
     * @param expiresAt milliseconds since the epoch, or {@link #SESSION}.
     */
    public HttpCookie(String name, String value, String domain, String path, long expiresAt,
                      boolean secure, boolean httpOnly) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        mName = name;
        mValue = (value != null) ? value : "";
        mDomain = (domain != null) ? domain.toLowerCase(Locale.US) : null;
        mPath = path;
        mExpiresAt = expiresAt;
        mSecure = secure;
        mHttpOnly = httpOnly;
    }

    // endregion


    // region Methods

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The host or domain the cookie is sent to, or null when it is not bound to one.
     */
    public String getDomain() {
        return mDomain;
    }

    public boolean isSecure() {
        return mSecure;
    }

    /**
     * True when the cookie expires at or before the given time; a session cookie never does.
     */
    public boolean hasExpired(long timeMillis) {
        return mExpiresAt != SESSION && mExpiresAt <= timeMillis;
    }

    /**
     * True when the cookie is sent to the host: it has no domain, or the host is the domain or
     * one of its subdomains.
     */
    public boolean matchesHost(String host) {
        if (mDomain == null) {
            return true;
        }
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        return lowerHost.equals(mDomain) || lowerHost.endsWith("." + mDomain);
    }

    /**
     * Returns a copy bound to the given domain.
     */
    public HttpCookie withDomain(String domain) {
        return new HttpCookie(mName, mValue, domain, mPath, mExpiresAt, mSecure, mHttpOnly);
    }

    /**
     * True when both cookies have one name, domain and path, so that one replaces the other.
     */
    public boolean isSameCookie(HttpCookie other) {
        return other != null
            && mName.equals(other.mName)
            && equal(mDomain, other.mDomain)
            && equal(mPath, other.mPath);
    }

    // endregion


    // region Object

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HttpCookie)) {
            return false;
        }
        HttpCookie that = (HttpCookie) o;
        return isSameCookie(that)
            && mValue.equals(that.mValue)
            && mExpiresAt == that.mExpiresAt
            && mSecure == that.mSecure
            && mHttpOnly == that.mHttpOnly;
    }

    @Override
    public int hashCode() {
        int result = mName.hashCode();
        result = 31 * result + mValue.hashCode();
        result = 31 * result + (mDomain != null ? mDomain.hashCode() : 0);
        result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
        return result;
    }

    /**
     * The "name=value" form sent in a Cookie header.
     */
    @Override
    public String toString() {
        return mName + "=" + mValue;
    }

    // endregion


    // region Parcelable

    public static final Parcelable.Creator<HttpCookie> CREATOR = new Parcelable.Creator<HttpCookie>() {
        @Override
        public HttpCookie createFromParcel(Parcel source) {
            return new HttpCookie(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readLong(),
                source.readInt() != 0,
                source.readInt() != 0);
        }

        @Override
        public HttpCookie[] newArray(int size) {
            return new HttpCookie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mValue);
        dest.writeString(mDomain);
        dest.writeString(mPath);
        dest.writeLong(mExpiresAt);
        dest.writeInt(mSecure ? 1 : 0);
        dest.writeInt(mHttpOnly ? 1 : 0);
    }

    // endregion


    // region Private methods

    private static boolean equal(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    // endregion
}
