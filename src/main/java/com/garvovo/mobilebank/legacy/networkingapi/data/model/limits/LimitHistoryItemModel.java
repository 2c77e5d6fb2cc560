/*
 * A limit reset entry that can be built directly, parsed from server JSON, written back to JSON by
 * toJsonObject, or passed through a Parcel. toJsonObject writes the same three keys the JSON
 * constructor reads, so a parsed item can be serialized and parsed again with the same values.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.limits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

/**
 * One reset of a limit's current amount: when it happened and the amount that was reset. An id
 * of -1 marks an entry added on the device that the server has not listed yet.
 */
public class LimitHistoryItemModel extends BaseModel {

    public static final Parcelable.Creator<LimitHistoryItemModel> CREATOR = new Parcelable.Creator<LimitHistoryItemModel>() {
        @Override
        public LimitHistoryItemModel createFromParcel(Parcel in) {
            return new LimitHistoryItemModel(in);
        }

        @Override
        public LimitHistoryItemModel[] newArray(int size) {
            return new LimitHistoryItemModel[size];
        }
    };

    private Date mTime;
    private int mId;
    private MoneyModel mAmount;

    /**
     * Stores the given references without copying them, so the caller's Date object is shared with
     * this model.
     */
    public LimitHistoryItemModel(Date time, int id, MoneyModel amount) {
        mTime = time;
        mId = id;
        mAmount = amount;
    }

    protected LimitHistoryItemModel(Parcel in) {
        super(in);
        // The time travels as epoch milliseconds, matching writeLong in writeToParcel; the amount
        // follows as the MoneyModel's own parcel data.
        mTime = new Date(in.readLong());
        mId = in.readInt();
        mAmount = new MoneyModel(in);
    }

    /**
     * "time" is an ISO 8601 date-time and "amount" a money object, both required; "id" is
     * optional (-1).
     */
    public LimitHistoryItemModel(JsonObject json) throws JsonValidationException {
        super(json);
        try {
            mTime = DateFormatUtils.parseIso8601DateTimeString(GsonUtils.getString(json, "time"));
            mId = GsonUtils.getInt(json, "id", -1);
            mAmount = MoneyModel.loadFromJsonObject(GsonUtils.getJsonObject(json, "amount"));
        } catch (JsonValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the same order as the Parcel constructor reads: time, id, amount.
        parcel.writeLong(mTime.getTime());
        parcel.writeInt(mId);
        mAmount.writeToParcel(parcel, flags);
    }

    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        json.addProperty("id", mId);
        // Formats the date as an ISO 8601 string, the form the JSON constructor parses.
        json.addProperty("time", DateFormatUtils.formatAsIso8601DateTimeString(mTime));
        json.add("amount", mAmount.toJsonObject());
        return json;
    }

    public Date getTime() {
        return mTime;
    }

    public int getId() {
        return mId;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }
}
