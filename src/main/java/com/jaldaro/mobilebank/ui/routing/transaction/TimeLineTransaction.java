/*
 * Routing request for a timeline event, which adds an event id after the base fields in the
 * parcel.
 */
package com.jaldaro.mobilebank.ui.routing.transaction;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TimeLineTransaction extends BaseTransaction {

    public static final Parcelable.Creator<TimeLineTransaction> CREATOR = new Parcelable.Creator<TimeLineTransaction>() {
        @Override
        public TimeLineTransaction createFromParcel(Parcel in) {
            return new TimeLineTransaction(in);
        }

        @Override
        public TimeLineTransaction[] newArray(int size) {
            return new TimeLineTransaction[size];
        }
    };

// Private fields

    private String mEventId;

// Constructors

    public TimeLineTransaction(String userId, String endpointTag, String eventId, int notificationId) {
        super(Destination.kTimeLineEvent, userId, endpointTag, notificationId);

        // A null or empty event id is stored as the empty string, so objects built by this
        // constructor never return null from getEventId.
        mEventId = TextUtils.isEmpty(eventId) ? "" : eventId;
    }

    protected TimeLineTransaction(Parcel in) {
        super(in);

        // Read after super(in) because writeToParcel writes the event id after the base fields.
        mEventId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mEventId);
    }

// Public Methods

    public String getEventId() {
        return mEventId;
    }
}
