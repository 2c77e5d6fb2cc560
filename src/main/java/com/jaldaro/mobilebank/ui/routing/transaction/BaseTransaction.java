/*
 * Parcelable routing payload holding a destination, user id, endpoint tag and notification id, set
 * once in the constructor and read through getters. Subclasses fix the destination in their
 * constructors and call super.writeToParcel before writing their own fields. As a result, the base
 * fields always come first in the parcel, and subclass parcel constructors must call super(in)
 * before reading their extras.
 */
package com.jaldaro.mobilebank.ui.routing.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseTransaction implements Parcelable {

// Private fields

    private Destination mDestination;
    private String      mUserId;
    private String      mEndpointTag;
    private int         mNotificationId;

// Constructors

    public BaseTransaction(Destination destination, String userId, String endpointTag, int notificationId) {
        mDestination = destination;
        mUserId = userId;
        mEndpointTag = endpointTag;
        mNotificationId = notificationId;
    }

    protected BaseTransaction(Parcel in) {
        // The destination travels as its key string and is mapped back by Destination.fromString,
        // so an unknown or empty key becomes kUndefined. Reads must follow the exact order used in
        // writeToParcel.
        mDestination = Destination.fromString(in.readString());
        mUserId = in.readString();
        mEndpointTag = in.readString();
        mNotificationId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDestination.toString());
        dest.writeString(mUserId);
        dest.writeString(mEndpointTag);
        dest.writeInt(mNotificationId);
    }

// Public Methods

    public Destination getDestination() {
        return mDestination;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getEndpointTag() {
        return mEndpointTag;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    @Override
    public String toString() {
        return "[" + "destination: " + mDestination + ", "
                + "userId: " + mUserId + ", "
                + "notificationId: " + mNotificationId + "]";
    }
}
