/*
 * Wraps a JSON operation object together with a tab id and its creation time so it can be passed
 * between Android components as a Parcelable. In a parcel the JSON travels as its string form and
 * is parsed back on read. The three fields are read in the same order they are written.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;

public class PostponedOperationModel implements Parcelable {

    // Logging

    private static final String TAG = PostponedOperationModel.class.getSimpleName();

    // Data members

    private final JsonObject mOperationObject;
    /**
     * Wall-clock milliseconds taken when the JSON constructor runs. The parcel constructor
     * restores the stored value instead of taking a new one, so the age survives a round trip.
     */
    private final long mCreationTimestamp;

    private int mParentTab;


    // <editor-fold desc="Public API">

    // Parcelable

    public static final Creator<PostponedOperationModel> CREATOR = new Creator<PostponedOperationModel>() {
        @Override
        public PostponedOperationModel createFromParcel(Parcel source) {
            return new PostponedOperationModel(source);
        }

        @Override
        public PostponedOperationModel[] newArray(int size) {
            return new PostponedOperationModel[size];
        }
    };

    // Construction

    public PostponedOperationModel(Parcel parcel) {
        // mOperationObject
        mOperationObject = GsonUtils.toJsonObject(parcel.readString(), null);

        // mParentTab
        mParentTab = parcel.readInt();

        // mCreationTimestamp
        mCreationTimestamp = parcel.readLong();
    }

    /**
     * Stamps the creation time at construction, so it reflects when the operation was postponed,
     * not when it is later read.
     */
    public PostponedOperationModel(JsonObject operationObject, int tabId) {
        // mOperationObject
        mOperationObject = operationObject;

        // mParentTab
        mParentTab = tabId;

        // mCreationTimestamp
        mCreationTimestamp = System.currentTimeMillis();
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mOperationObject
        dest.writeString(mOperationObject.toString());

        // mParentTab
        dest.writeInt(mParentTab);

        // mCreationTimestamp
        dest.writeLong(mCreationTimestamp);
    }

    public JsonObject getOperationObject() {
        return mOperationObject;
    }

    public int getParentTab() {
        return mParentTab;
    }

    public long getCreationTimestamp() {
        return mCreationTimestamp;
    }

    // </editor-fold>
}
