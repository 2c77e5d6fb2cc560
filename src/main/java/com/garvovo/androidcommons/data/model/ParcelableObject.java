package com.garvovo.androidcommons.data.model;

import android.os.Parcelable;

/**
 * Base of the parcelable models: subclasses write themselves in writeToParcel and keep a CREATOR.
 */
public abstract class ParcelableObject implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
