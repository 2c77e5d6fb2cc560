/*
 * Describes a service entry with an id, a name and a Type, read from JSON or from a Parcel, with
 * BaseModel reading its own part first in each constructor. The type string is turned into the
 * nested Type enum, which matches keys without regard to case and uses kUndefined for empty or
 * unknown values. When the object is parcelled, the type is written as its key and parsed again on
 * reading.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServiceMappingModel extends BaseModel {

    // ------------------------------------------------------
    // Public Static Fields

    public static final Parcelable.Creator<ServiceMappingModel> CREATOR = new Parcelable.Creator<ServiceMappingModel>() {

        @Override
        public ServiceMappingModel createFromParcel(Parcel source) {
            return new ServiceMappingModel(source);
        }

        @Override
        public ServiceMappingModel[] newArray(int size) {
            return new ServiceMappingModel[size];
        }
    };

    // ------------------------------------------------------
    // Private Fields

    private final String mId;
    private final String mName;
    private final Type mType;

    // ------------------------------------------------------
    // Constructors

    public ServiceMappingModel(Parcel in) {
        super(in);

        // Reads the id, the name, then the type key, matching the order in which writeToParcel
        // writes them.
        mId = in.readString();
        mName = in.readString();
        mType = Type.fromString(in.readString());
    }

    public ServiceMappingModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        // Unlike the reads in LinkModel, these reads pass no fallback value.
        mId = GsonUtils.getString(jsonObject, "id");
        mName = GsonUtils.getString(jsonObject, "name");
        // An unrecognised type string such as "newOffer" yields kUndefined rather than an error,
        // so the model is still built.
        mType = Type.fromString(GsonUtils.getString(jsonObject, "type"));
    }

    // ------------------------------------------------------
    // Parcelable interface

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        // The key is written, not the constant name. kNewCard goes out as "newCard" and is read
        // back through fromString, and kUndefined goes out as "", which fromString also returns as
        // kUndefined.
        dest.writeString(mType.toString());
    }

    // ------------------------------------------------------
    // Getters / Setters

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    // ------------------------------------------------------
    // Inner Classes

    public enum Type {

        /**
         * kUndefined's empty key is also put into the map, but empty input never reaches the map
         * because fromString checks TextUtils.isEmpty first.
         */
        kUndefined(""),
        kCallbackRequest("callbackRequest"),
        kNewCard("newCard"),
        kNewLoan("newLoan");

        // ------------------------------------------------------
        // Private Fields

        private String mKey;

        // ------------------------------------------------------
        // Private Static Fields

        private static Map<String, Type> mValuesMap;

        // ------------------------------------------------------
        // Public Static Methods

        public static synchronized Type fromString(String key) {
            // Keys are lowercased both when stored and when looked up, so "callbackRequest" is
            // stored as "callbackrequest" and "CALLBACKREQUEST" still resolves to
            // kCallbackRequest. The method is synchronized to guard the lazy first build of the
            // map.
            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();

                for (Type state : Type.values()) {
                    mValuesMap.put(state.mKey.toLowerCase(Locale.ROOT), state);
                }
            }

            Type result;

            if (TextUtils.isEmpty(key)) {
                result = kUndefined;
            } else {
                result = mValuesMap.get(key.toLowerCase(Locale.ROOT));
            }

            return (result != null) ? result : kUndefined;
        }

        // ------------------------------------------------------
        // Constructors

        Type(String key) {
            mKey = key;
        }

        // ------------------------------------------------------
        // Public Methods

        public String toString() {
            return mKey;
        }

    }

}
