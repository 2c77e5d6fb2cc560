/*
 * Holds a start and an end date, set directly or restored from a Parcel. Each date is parcelled as
 * a presence flag followed by its epoch milliseconds. A date written as absent is read back as the
 * shared DateFormatUtils.EMPTY_DATE instance.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.Date;

@Deprecated
public class TimeLineFilterModel extends BaseModel {
// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
    private final Date mStartDate;
    private final Date mEndDate;


// ------------------------------------------------------------------------
// Getters / Setters
// ------------------------------------------------------------------------
    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public TimeLineFilterModel(Date startDate, Date endDate) {
        // Both dates are stored as given. A missing bound should be passed as
        // DateFormatUtils.EMPTY_DATE, because writeToParcel calls getTime on any other value,
        // including null.
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public TimeLineFilterModel(Parcel source) {
        super(source);

        // Reads the same flag-then-long layout that writeToParcel writes, start date first.
        mStartDate = ParcelUtils.readBooleanFromParcel(source) ? new Date(source.readLong()) : DateFormatUtils.EMPTY_DATE;
        mEndDate = ParcelUtils.readBooleanFromParcel(source) ? new Date(source.readLong()) : DateFormatUtils.EMPTY_DATE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Absence is decided by identity with EMPTY_DATE, so a Date object that only equals it in
        // value is written as present. Example: a start date at 1000 ms writes true and then 1000,
        // while EMPTY_DATE writes only false.
        ParcelUtils.writeBooleanToParcel(dest, mStartDate != DateFormatUtils.EMPTY_DATE);
        if (mStartDate != DateFormatUtils.EMPTY_DATE) {
            dest.writeLong(mStartDate.getTime());
        }
        ParcelUtils.writeBooleanToParcel(dest, mEndDate != DateFormatUtils.EMPTY_DATE);
        if (mEndDate != DateFormatUtils.EMPTY_DATE) {
            dest.writeLong(mEndDate.getTime());
        }
    }


// ------------------------------------------------------------------------
// Parcelable
// ------------------------------------------------------------------------
    public static final Parcelable.Creator<TimeLineFilterModel> CREATOR = new Parcelable.Creator<TimeLineFilterModel>() {
        @Override public TimeLineFilterModel createFromParcel(Parcel source) {
            return new TimeLineFilterModel(source);
        }

        @Override public TimeLineFilterModel[] newArray(int size) {
            return new TimeLineFilterModel[size];
        }
    };
}
