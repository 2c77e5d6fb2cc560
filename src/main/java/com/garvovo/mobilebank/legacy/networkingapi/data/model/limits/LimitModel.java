/*
 * Models one card limit that is read from server JSON or a Parcel and written back to both, with
 * the JSON and Parcel forms carrying the same fields. The PeriodType enum maps the "period" string
 * to a ranked value. The Modifier holds edited values for the amounts and the active flag, and
 * getModified builds a new LimitModel from them through the private copy constructor. Amounts pass
 * through getMoney, readMoney and putMoney, which map absent or empty money to and from the shared
 * EMPTY instance.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.limits;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A spending limit of a card. An absent amount is {@link MoneyModel#EMPTY} (the same instance,
 * also after a parcel round trip), never null. Edits go through a {@link Modifier}, which leaves
 * this model untouched; only the reset history list is shared and grows in place.
 */
public class LimitModel extends BaseModel {

    /**
     * Rebuilds limits from a Parcel, including inside the typed lists that LimitListModel reads.
     */
    public static final Parcelable.Creator<LimitModel> CREATOR = new Parcelable.Creator<LimitModel>() {
        @Override
        public LimitModel createFromParcel(Parcel in) {
            return new LimitModel(in);
        }

        @Override
        public LimitModel[] newArray(int size) {
            return new LimitModel[size];
        }
    };

    /**
     * The period a limit counts over, keyed by its JSON string. compareOrder ranks them by
     * length, the one-time (single operation) limit being the shortest.
     */
    public enum PeriodType {
        /**
         * kUndefined has the empty key, so writing its toString and reading it back through
         * fromString gives kUndefined again.
         */
        kUndefined  ("", 0),
        kOnetime    ("onetime", 1),
        kDaily      ("daily", 2),
        kWeekly     ("weekly", 3),
        kMonthly    ("monthly", 4),
        kQuarterly  ("quarterly", 5),
        kYearly     ("yearly", 6);

        private final String mKey;
        private final int mOrder;

        PeriodType(String key, int order) {
            mKey = key;
            mOrder = order;
        }

        @Override
        public String toString() {
            return mKey;
        }

        /**
         * Negative when this period is shorter than other, 0 when equal, positive when longer.
         */
        public int compareOrder(PeriodType other) {
            // Example: kDaily.compareOrder(kWeekly) is 2 - 3 = -1, and
            // kYearly.compareOrder(kOnetime) is 6 - 1 = 5.
            return mOrder - other.mOrder;
        }

        /**
         * Built on the first fromString call; it is read and written only inside that synchronized
         * method.
         */
        private static Map<String, PeriodType> mValuesMap;

        /**
         * Null, empty and unknown keys give kUndefined.
         */
        public static synchronized PeriodType fromString(String val) {
            if (mValuesMap == null) {
                Map<String, PeriodType> valuesMap = new HashMap<>();
                for (PeriodType type : values()) {
                    valuesMap.put(type.mKey, type);
                }
                // Assigned only after it is filled, so no caller sees a partly built map.
                mValuesMap = valuesMap;
            }
            // Example: "weekly" gives kWeekly, while "Weekly" is not a key, because the lookup is
            // case-sensitive, and so it gives kUndefined.
            PeriodType result = TextUtils.isEmpty(val) ? kUndefined : mValuesMap.get(val);
            return result != null ? result : kUndefined;
        }
    }

    /**
     * The editable state of one limit: maximum amount, current amount and activity, starting
     * from the original model's values.
     */
    public static class Modifier {
        /**
         * Kept only for getOriginalModel and as the base that getModified copies.
         */
        private final LimitModel mOriginalModel;
        private MoneyModel mMaxAmount;
        private MoneyModel mCurrentAmount;
        private boolean mIsActive;

        private Modifier(LimitModel originalModel) {
            mOriginalModel = originalModel;
            mMaxAmount = originalModel.mMaxAmount;
            mCurrentAmount = originalModel.mCurrentAmount;
            mIsActive = originalModel.mIsActive;
        }

        public LimitModel getOriginalModel() {
            return mOriginalModel;
        }

        public MoneyModel getMaxAmount() {
            return mMaxAmount;
        }

        public void setMaxAmount(MoneyModel maxAmount) {
            mMaxAmount = maxAmount;
        }

        public MoneyModel getCurrentAmount() {
            return mCurrentAmount;
        }

        public void setCurrentAmount(MoneyModel currentAmount) {
            mCurrentAmount = currentAmount;
        }

        public boolean isActive() {
            return mIsActive;
        }

        public void setIsActive(boolean isActive) {
            mIsActive = isActive;
        }

        /**
         * True when the edited state differs from model's.
         */
        public boolean isModified(LimitModel model) {
            // model may be the original or any other limit. Amounts are compared with
            // MoneyModel.equals, and the active flag directly.
            return mIsActive != model.mIsActive
                    || !mMaxAmount.equals(model.mMaxAmount)
                    || !mCurrentAmount.equals(model.mCurrentAmount);
        }

        /**
         * A new model: the original with the edited state.
         */
        public LimitModel getModified() {
            // The copy carries the original's id, names, period, readonly flag, restriction and
            // history. Only the three edited values are then overwritten.
            LimitModel result = new LimitModel(mOriginalModel);
            result.mMaxAmount = mMaxAmount;
            result.mCurrentAmount = mCurrentAmount;
            result.mIsActive = mIsActive;
            return result;
        }
    }

    private String mId;
    private String mName;
    private String mCategoryName;
    private String mCurrentName;
    private String mInactiveName;
    private int mSortOrder;
    /**
     * Every path sets this through fromString or copies it, and fromString falls back to
     * kUndefined.
     */
    private PeriodType mPeriod;
    private boolean mIsActive;
    private boolean mIsReadonly;
    private MoneyModel mMaxAmount;
    private MoneyModel mCurrentAmount;
    /**
     * Not editable through Modifier, which covers only the max amount, the current amount and the
     * active flag.
     */
    private MoneyModel mMaxAmountRestriction;
    private List<LimitHistoryItemModel> mResetHistory;

    /**
     * Copies field references only, so the MoneyModel objects and the reset history list are the
     * same objects in both models.
     */
    private LimitModel(LimitModel source) {
        mId = source.mId;
        mName = source.mName;
        mCategoryName = source.mCategoryName;
        mCurrentName = source.mCurrentName;
        mInactiveName = source.mInactiveName;
        mSortOrder = source.mSortOrder;
        mPeriod = source.mPeriod;
        mIsActive = source.mIsActive;
        mIsReadonly = source.mIsReadonly;
        mMaxAmount = source.mMaxAmount;
        mCurrentAmount = source.mCurrentAmount;
        mMaxAmountRestriction = source.mMaxAmountRestriction;
        mResetHistory = source.mResetHistory;
    }

    protected LimitModel(Parcel in) {
        super(in);
        mId = in.readString();
        mName = in.readString();
        mCategoryName = in.readString();
        mCurrentName = in.readString();
        mInactiveName = in.readString();
        mSortOrder = in.readInt();
        // The period is stored as its key string and mapped back through fromString, so an unknown
        // string becomes kUndefined.
        mPeriod = PeriodType.fromString(in.readString());
        mIsActive = ParcelUtils.readBooleanFromParcel(in);
        mIsReadonly = ParcelUtils.readBooleanFromParcel(in);
        // The three amounts are read in the order writeToParcel writes them: max, current,
        // restriction.
        mMaxAmount = readMoney(in);
        mCurrentAmount = readMoney(in);
        mMaxAmountRestriction = readMoney(in);
        mResetHistory = in.createTypedArrayList(LimitHistoryItemModel.CREATOR);
    }

    /**
     * "id" is required. The names default to "" (currentName and inactiveName to name), sortOrder
     * to 0, the flags to false, the amounts to EMPTY, resetHistory to an empty list.
     */
    public LimitModel(JsonObject json) throws JsonValidationException {
        super(json);
        try {
            mId = GsonUtils.getString(json, "id");
            mName = GsonUtils.getString(json, "name", "");
            mCategoryName = GsonUtils.getString(json, "categoryName", "");
            // Must come after mName is read, because currentName and inactiveName fall back to it.
            // With no currentName key, a name of "Food" gives a currentName of "Food".
            mCurrentName = GsonUtils.getString(json, "currentName", mName);
            mInactiveName = GsonUtils.getString(json, "inactiveName", mName);
            mSortOrder = GsonUtils.getInt(json, "sortOrder", 0);
            // A missing period is read as "", which fromString turns into kUndefined.
            mPeriod = PeriodType.fromString(GsonUtils.getString(json, "period", ""));
            mIsActive = GsonUtils.getBoolean(json, "isActive", false);
            mIsReadonly = GsonUtils.getBoolean(json, "isReadonly", false);
            mMaxAmount = getMoney(json, "maxAmount");
            mCurrentAmount = getMoney(json, "currentAmount");
            mMaxAmountRestriction = getMoney(json, "maxAmountRestriction");
            mResetHistory = new ArrayList<>();
            // Only the object elements of the resetHistory array become entries. A missing array
            // gives the empty default, and so an empty history.
            for (JsonObject item : JsonPath.getJsonObjectList(json, "resetHistory.*", Collections.<JsonObject>emptyList())) {
                mResetHistory.add(new LimitHistoryItemModel(item));
            }
        } catch (JsonValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the Parcel constructor field by field, since a Parcel has no
        // keys.
        parcel.writeString(mId);
        parcel.writeString(mName);
        parcel.writeString(mCategoryName);
        parcel.writeString(mCurrentName);
        parcel.writeString(mInactiveName);
        parcel.writeInt(mSortOrder);
        parcel.writeString(mPeriod.toString());
        ParcelUtils.writeBooleanToParcel(parcel, mIsActive);
        ParcelUtils.writeBooleanToParcel(parcel, mIsReadonly);
        // Empty amounts are still written as MoneyModel data; readMoney turns them back into
        // EMPTY.
        mMaxAmount.writeToParcel(parcel, flags);
        mCurrentAmount.writeToParcel(parcel, flags);
        mMaxAmountRestriction.writeToParcel(parcel, flags);
        parcel.writeTypedList(mResetHistory);
    }

    /**
     * The same keys the JSON constructor reads; EMPTY amounts are left out.
     */
    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        // currentName and inactiveName are written even when they equal name, so parsing the
        // result again gives the same values without relying on the fallback.
        json.addProperty("id", mId);
        json.addProperty("name", mName);
        json.addProperty("categoryName", mCategoryName);
        json.addProperty("currentName", mCurrentName);
        json.addProperty("inactiveName", mInactiveName);
        json.addProperty("sortOrder", mSortOrder);
        json.addProperty("period", mPeriod.toString());
        json.addProperty("isActive", mIsActive);
        json.addProperty("isReadonly", mIsReadonly);
        // An omitted amount is read back by getMoney as EMPTY, so the JSON round trip keeps empty
        // amounts empty.
        putMoney(json, "maxAmount", mMaxAmount);
        putMoney(json, "currentAmount", mCurrentAmount);
        putMoney(json, "maxAmountRestriction", mMaxAmountRestriction);
        JsonArray history = new JsonArray();
        for (LimitHistoryItemModel item : mResetHistory) {
            history.add(item.toJsonObject());
        }
        // resetHistory is always written, as an empty array when there are no entries.
        json.add("resetHistory", history);
        return json;
    }

    /**
     * Each call gives an independent Modifier, so edits in one do not show in another one or in
     * this model.
     */
    public Modifier modify() {
        return new Modifier(this);
    }

    // region Getters

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCurrentName() {
        return mCurrentName;
    }

    public String getInactiveName() {
        return mInactiveName;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public PeriodType getPeriod() {
        return mPeriod;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isReadonly() {
        return mIsReadonly;
    }

    public MoneyModel getMaxAmount() {
        return mMaxAmount;
    }

    public MoneyModel getCurrentAmount() {
        return mCurrentAmount;
    }

    public MoneyModel getMaxAmountRestriction() {
        return mMaxAmountRestriction;
    }

    /**
     * The list itself, so callers may add entries to it.
     */
    public List<LimitHistoryItemModel> getResetHistory() {
        return mResetHistory;
    }

    // endregion

    // region Helpers

    private static MoneyModel getMoney(JsonObject json, String key) throws JsonValidationException {
        // When GsonUtils returns null for the key, the shared EMPTY is used. A present object goes
        // through MoneyModel.loadFromJsonObject, and its JsonValidationException propagates.
        JsonObject moneyJson = GsonUtils.getJsonObject(json, key, null);
        return moneyJson != null ? MoneyModel.loadFromJsonObject(moneyJson) : MoneyModel.EMPTY;
    }

    private static MoneyModel readMoney(Parcel in) {
        MoneyModel money = new MoneyModel(in);
        // Swaps a freshly read empty value for the shared EMPTY instance, so comparisons by
        // reference against EMPTY still hold.
        return MoneyModel.isEmpty(money) ? MoneyModel.EMPTY : money;
    }

    private static void putMoney(JsonObject json, String key, MoneyModel money) {
        if (!MoneyModel.isEmpty(money)) {
            json.add(key, money.toJsonObject());
        }
    }

    // endregion
}
