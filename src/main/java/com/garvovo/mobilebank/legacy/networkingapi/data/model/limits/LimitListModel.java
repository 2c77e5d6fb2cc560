/*
 * Wraps a card's list of limits, built from a collection, from a server JSON object or from a
 * Parcel. It is written to a Parcel as a typed list that the Parcel constructor reads back with
 * LimitModel.CREATOR.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.limits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The limits of one card: {"items": [limit, ...]}.
 */
public class LimitListModel extends BaseModel {

    public static final Parcelable.Creator<LimitListModel> CREATOR = new Parcelable.Creator<LimitListModel>() {
        @Override
        public LimitListModel createFromParcel(Parcel in) {
            return new LimitListModel(in);
        }

        @Override
        public LimitListModel[] newArray(int size) {
            return new LimitListModel[size];
        }
    };

    private List<LimitModel> mLimits;

    public LimitListModel(Collection<LimitModel> limits) {
        // Copies the collection, so later changes to the caller's collection do not reach this
        // model.
        mLimits = new ArrayList<>(limits);
    }

    protected LimitListModel(Parcel in) {
        super(in);
        mLimits = in.createTypedArrayList(LimitModel.CREATOR);
    }

    /**
     * A missing "items" array gives an empty list.
     */
    public LimitListModel(JsonObject json) throws JsonValidationException {
        super(json);
        mLimits = new ArrayList<>();
        // The path "items.*" yields only the objects inside the items array, and other elements
        // are skipped. If one LimitModel fails to parse, its JsonValidationException aborts the
        // whole list.
        for (JsonObject limitJson : JsonPath.getJsonObjectList(json, "items.*", Collections.<JsonObject>emptyList())) {
            mLimits.add(new LimitModel(limitJson));
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(mLimits);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<LimitModel> getLimits() {
        return mLimits;
    }
}
