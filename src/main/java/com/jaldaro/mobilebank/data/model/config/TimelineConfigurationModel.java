/*
 * Extends BaseModel with past and future period counts for a timeline. It is built either from a
 * JSON object, with Config defaults passed to GsonUtils.getInt as fallbacks, or from a Parcel
 * through CREATOR. The Parcel constructor lets BaseModel read its part first. It then reads the
 * two ints in the order writeToParcel writes them: past period, then future period.
 */
package com.jaldaro.mobilebank.data.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldaro.mobilebank.app.Config;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

public class TimelineConfigurationModel extends BaseModel {

    private final int mPastPeriod;
    private final int mFuturePeriod;

    public TimelineConfigurationModel(final Parcel in) {
        super(in);
        mPastPeriod = in.readInt();
        mFuturePeriod = in.readInt();
    }

    public TimelineConfigurationModel(final JsonObject src) throws JsonValidationException {
        super(src);
        // Both fields are final, so the values set here or in the Parcel constructor never change
        // afterwards.
        mPastPeriod = GsonUtils.getInt(src, "pastPeriod", Config.DEFAULT_PAST_PERIOD);
        mFuturePeriod = GsonUtils.getInt(src, "futurePeriod", Config.DEFAULT_FUTURE_PERIOD);
    }

    @Override
    public void writeToParcel(final Parcel dst, final int flags) {
        dst.writeInt(mPastPeriod);
        dst.writeInt(mFuturePeriod);
    }

    public int getPastPeriod() {
        return mPastPeriod;
    }

    public int getFuturePeriod() {
        return mFuturePeriod;
    }

    public static final Parcelable.Creator<TimelineConfigurationModel> CREATOR = new Parcelable.Creator<TimelineConfigurationModel>() {
        @Override
        public TimelineConfigurationModel createFromParcel(final Parcel in) {
            return new TimelineConfigurationModel(in);
        }

        @Override
        public TimelineConfigurationModel[] newArray(final int size) {
            return new TimelineConfigurationModel[size];
        }
    };

}
