/*
 * Holds an operation status: a status type, a display name and an optional description. It is
 * built from server JSON or from a Parcel. The status type comes from the JSON "id" field through
 * Type.fromString, so an unrecognised id becomes kUndefined. The description is written to the
 * parcel behind a presence flag so that a null value survives the round trip.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StatusModel extends BaseModel implements Serializable {

    // Logging

    private static final String TAG = StatusModel.class.getSimpleName();

    // Data members

    private Type mId;
    private String mDisplayName;
    private String mDescription;


    // <editor-fold desc="Public API">

    // Parcelable

    public static final Parcelable.Creator<StatusModel> CREATOR = new Parcelable.Creator<StatusModel>() {
        @Override
        public StatusModel createFromParcel(Parcel source) {
            return new StatusModel(source);
        }

        @Override
        public StatusModel[] newArray(int size) {
            return new StatusModel[size];
        }
    };

    public enum Type {
        /**
         * kUndefined is declared first, so its ordinal is 0. fromString returns it for empty or
         * unknown ids.
         */
        kUndefined(""),
        kNew("new"),
        kProcessing("processing"),
        kCompleted("completed"),
        kRejected("rejected");

        // Public API

        public static synchronized Type fromString(String string) {
            // Fill a map of values if it is not created
            if (mValuesMap == null) {
                // The map is built lazily on the first call under the method's lock. Keys are
                // lower-cased with Locale.ROOT, so "Completed" and "COMPLETED" both resolve to
                // kCompleted.
                mValuesMap = new HashMap<>();
                for (Type value : Type.values()) {
                    mValuesMap.put(value.mKey.toLowerCase(Locale.ROOT), value);
                }
            }

            Type result = null;

            if (TextUtils.isEmpty(string)) {
                result = kUndefined;
            }
            else {
                result = mValuesMap.get(string.toLowerCase(Locale.ROOT));
            }

            // A lookup miss returns null from the map and is replaced with kUndefined, so getId
            // never sees null from parsing.
            return (result != null ? result : kUndefined);
        }

        @Override
        public String toString() {
            return mKey;
        }

        private String mKey;

        // Construction

        Type(String key) {
            mKey = key;
        }

        // Private members

        private static Map<String, Type> mValuesMap;
    }

    // Construction

    public StatusModel(Parcel parcel) {
        // The order of reads here must match writeToParcel: id key, display name, then the flag
        // and the optional description.
        super(parcel);

        // mId
        mId = StatusModel.Type.fromString(parcel.readString());

        // mDisplayName
        mDisplayName = parcel.readString();

        // mDescription
        if (ParcelUtils.readBooleanFromParcel(parcel)) {
            // This read happens only when the preceding flag is true. Otherwise mDescription stays
            // null, just as it was when written.
            mDescription = parcel.readString();
        }
    }

    public StatusModel(JsonObject source) throws JsonValidationException {
        super(source);

        try {
            mId             = StatusModel.Type.fromString(GsonUtils.getString(source, "id"));
            mDisplayName    = GsonUtils.getString(source, "displayName");
            // A missing description defaults to an empty string. Only the parcel path can leave it
            // null.
            mDescription    = GsonUtils.getString(source, "description", "");
        }
        catch (Exception exception) {
            // Wraps any reading failure so that callers deal with one checked exception type.
            throw new JsonValidationException(exception);
        }
    }

    // BaseModel

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Save the current object state

        // mId
        out.writeString(mId.toString());

        // mDisplayName
        out.writeString(mDisplayName);

        // mDescription
        ParcelUtils.writeBooleanToParcel(out, ( mDescription != null ));
        // The string follows only when the flag above was true. The reader relies on that flag to
        // know whether to consume it.
        if (mDescription != null) {
            out.writeString(mDescription);
        }
    }

    public Type getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDescription() {
        return mDescription;
    }

    // </editor-fold>
}
