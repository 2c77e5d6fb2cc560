/*
 * Parses one page of a timeline response, and can carry all of it through a Parcel. The page holds
 * its id, paging counters, direction, a list of events and an optional summary. Each event is
 * built from an object under "events.items" and receives the response's "imagesLocation" value.
 * SummaryModel parses the summary only when a "summary" object exists. The Parcel constructor
 * reads fields in the exact order writeToParcel writes them.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeLineModel extends BaseModel {
// ------------------------------------------------------------------------
// Constants
// ------------------------------------------------------------------------
    private static final String TAG = TimeLineModel.class.getSimpleName();


// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
	private String mId;
	private final List<BaseEventModel> mEvents;
	private int mPage;
	private int mCount;
    private int mFutureCount;
    private String mDirection;
	private SummaryModel mSummary;


// ------------------------------------------------------------------------
// Getters / Setters
// ------------------------------------------------------------------------
    /**
     *  Возвращает id (sid) таймлайна.
     *
     * @return id таймлайна
     */
    public String getSid() {
        // Returns the value read from the "id" key.
        return mId;
    }


    /**
     * Возвращает копию списка событий таймлайна
     *
     * @return список событий
     */
    public List<BaseEventModel> getEvents() {
        return new ArrayList<>(mEvents);
    }


    public int getPage() {
        return mPage;
    }

    public int getCount() {
        return mCount;
    }

    public int getFutureCount() {
        return mFutureCount;
    }

    public String getDirection() {
        return mDirection;
    }

    public SummaryModel getSummary() {
        // Null when the response had no "summary" object.
        return mSummary;
    }


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public TimeLineModel(Parcel source) {
        super(source);

        // Order must match writeToParcel: id, page, count, futureCount, direction, events, then
        // the summary flag and the summary itself.
        mId = source.readString();
        mPage = source.readInt();
        mCount = source.readInt();
        mFutureCount = source.readInt();
        mDirection = source.readString();
        mEvents = source.createTypedArrayList(BaseEventModel.CREATOR);
        // The summary is stored inline without a class marker, so it is rebuilt by calling the
        // SummaryModel Parcel constructor directly. When the flag is false, mSummary keeps its
        // default null.
        if (ParcelUtils.readBooleanFromParcel(source)) {
            mSummary = new SummaryModel(source);
        }
    }

    public TimeLineModel(JsonObject source) throws JsonValidationException {
        super(source);

        try {
            mId = GsonUtils.getString(source, "id");
            mPage = GsonUtils.getInt(source, "page");
            mCount = GsonUtils.getInt(source, "count");
            mFutureCount = GsonUtils.getInt(source, "futureCount");
            mDirection = GsonUtils.getString(source, "direction");

            // A missing "imagesLocation" becomes "", and the same value is handed to every event.
            String imagesLocation = GsonUtils.getString(source, "imagesLocation", "");

            mEvents = new ArrayList<>();
            // An empty or missing "events.items" leaves the event list empty rather than failing.
            for (JsonObject item : JsonPath.getJsonObjectList(source, "events.items.*", Collections.<JsonObject>emptyList())) {
                mEvents.add(new BaseEventModel(item, imagesLocation));
            }

            JsonObject summary = GsonUtils.getJsonObject(source, "summary", null);
            mSummary = (summary != null) ? new SummaryModel(summary) : null;

        } catch (JsonValidationException e) {
            // A validation error from an event or from the summary, such as a summary item lacking
            // a required field, passes through unchanged.
            throw e;

        } catch (Exception e) {
            // Any other exception raised while reading is wrapped, so callers need to handle only
            // JsonValidationException.
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mPage);
        dest.writeInt(mCount);
        dest.writeInt(mFutureCount);
        dest.writeString(mDirection);
        dest.writeTypedList(mEvents);
        // A flag precedes the summary so that a null summary can be skipped on read.
        ParcelUtils.writeBooleanToParcel(dest, mSummary != null);
        if (mSummary != null) {
            mSummary.writeToParcel(dest, flags);
        }
    }


// ------------------------------------------------------------------------
// Parcelable
// ------------------------------------------------------------------------
    public static final Parcelable.Creator<TimeLineModel> CREATOR = new Parcelable.Creator<TimeLineModel>() {
        @Override public TimeLineModel createFromParcel(Parcel source) {
            return new TimeLineModel(source);
        }

        @Override public TimeLineModel[] newArray(int size) {
            return new TimeLineModel[size];
        }
    };
}
