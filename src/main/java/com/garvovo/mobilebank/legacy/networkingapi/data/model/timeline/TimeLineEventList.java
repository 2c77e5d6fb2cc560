/*
 * Carries a list of BaseEventModel objects through a Parcel, writing them as a typed list and
 * reading them back with BaseEventModel.CREATOR.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *  Список событий таймлайна
 */
public class TimeLineEventList implements Parcelable {
// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
	private List<BaseEventModel> mEvents;


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public TimeLineEventList(List<BaseEventModel> events) {
		// Keeps the caller's list by reference, so later changes to that list also change what
		// this object holds and parcels.
		mEvents = events;
	}

	/**
	 * Private: instances are built from a Parcel only through CREATOR.
	 */
	private TimeLineEventList(Parcel source) {
		mEvents = source.createTypedArrayList(BaseEventModel.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(mEvents);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<BaseEventModel> getEvents() {
		// Returns a copy, so callers can change the result without touching the stored list.
		return new ArrayList<>(mEvents);
	}


// ------------------------------------------------------------------------
// Parcelable
// ------------------------------------------------------------------------
	public static final Parcelable.Creator<TimeLineEventList> CREATOR = new Parcelable.Creator<TimeLineEventList>() {
		@Override
		public TimeLineEventList createFromParcel(Parcel source) {
			return new TimeLineEventList(source);
		}

		@Override
		public TimeLineEventList[] newArray(int size) {
			return new TimeLineEventList[size];
		}
	};
}
