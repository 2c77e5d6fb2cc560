/*
 * Describes one input control: a Type taken from the JSON "id", an integer priority, and a set of
 * Hints parsed from the comma-separated "hints" string, which is also kept raw. It is built either
 * from a JsonObject, where any failure becomes a JsonValidationException, or from a Parcel. Hint
 * and Type each map text to constants through a lazily built lower-cased table, so matching
 * ignores case and unknown text is tolerated rather than failing.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class InputTypeModel extends BaseModel {

    // ------------------------------------------------------

    public static final Parcelable.Creator<InputTypeModel> CREATOR = new Parcelable.Creator<InputTypeModel>() {
        @Override
        public InputTypeModel createFromParcel(Parcel in) {
            return new InputTypeModel(in);
        }

        @Override
        public InputTypeModel[] newArray(int size) {
            return new InputTypeModel[size];
        }
    };

    // ------------------------------------------------------

    private Type mId;
    private Set<Hint> mHints;
    private String mRawHints;
    private int mPriority;

    // ------------------------------------------------------

    protected InputTypeModel(Parcel in) {
        super(in);

        // Reads back in writeToParcel's order: type key, priority, raw hints, then hint keys as a
        // string list. An unknown type key restores as kUndefined.
        mId = Type.fromString(in.readString());
        mPriority = in.readInt();

        mRawHints = in.readString();
        mHints = new HashSet<Hint>();

        // Hints are rebuilt from the stored list, not by splitting mRawHints again. Keys that
        // match no Hint are skipped.
        List<String> list = in.createStringArrayList();
        for (String item : list) {
            Hint hint = Hint.fromString(item);
            if (hint != null) {
                mHints.add(hint);
            }
        }
    }

    public InputTypeModel(JsonObject json) throws JsonValidationException {
        super(json);

        // check json
        try {
            // Any exception thrown in this block is rethrown by the catch below, wrapped in
            // JsonValidationException.
            String type = GsonUtils.getString(json, "id");

            mId = Type.fromString(type);
            mPriority = GsonUtils.getInt(json, "priority");

            mRawHints = GsonUtils.getString(json, "hints", "");
            // Entries are looked up without trimming. So "good,info" gives {kGood, kInfo}, while
            // "good, info" gives only {kGood} because " info" matches no key. An empty string
            // yields one empty entry and an empty set.
            String[] splittedHints = mRawHints.split(",");
            mHints = new HashSet<Hint>();
            for (String hint : splittedHints) {
                Hint h = Hint.fromString(hint);
                if (h != null) {
                    mHints.add(h);
                }
            }
        }
        catch (Exception ex) {
            throw new JsonValidationException(ex);
        }
    }

    // ------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId.toString());
        dest.writeInt(mPriority);
        dest.writeString(mRawHints);

        // Each hint is written as its key, which Hint.fromString maps back on read.
        ArrayList<String> list = new ArrayList<>();
        for (Hint hint : mHints) {
            list.add(hint.toString());
        }
        dest.writeStringList(list);
    }

    // ------------------------------------------------------

    public Type getId() {
        return mId;
    }

    public Set<Hint> getHints() {
        return mHints;
    }

    public String getRawHints() {
        return mRawHints;
    }

    public int getPriority() {
        return mPriority;
    }

    // ------------------------------------------------------

    public enum Hint {
        kCompare("compare"),
        kSuperRate("superrate"),
        kGood("good"),
        kBad("bad"),
        kInfo("info"),
        kProgress("progress");

        // ------------------------------------------------------

        private String mKey;
        Hint(String key) {
            mKey = key;
        }

        // ------------------------------------------------------

        private static Map<String, Hint> mValuesMap = null;

        /**
         * Builds the key table on the first call, under synchronized so concurrent first calls
         * can't build it twice. Keys and input are lower-cased with Locale.ROOT, so "GOOD" gives
         * kGood. Returns null for null, empty or unknown text, so callers must skip null.
         */
        public static synchronized Hint fromString(String value) {
            if (mValuesMap == null) {
                mValuesMap = new HashMap<String, Hint>();

                for (Hint item : Hint.values()) {
                    mValuesMap.put(item.mKey.toLowerCase(Locale.ROOT), item);
                }
            }

            return TextUtils.isEmpty(value) ? null : mValuesMap.get(value.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return mKey;
        }
    }

    // ------------------------------------------------------

    public enum Type {
        /**
         * Empty key; this is the fallback for absent or unknown type text.
         */
        kUndefined(""),
        kText("text"),
        kCalendar("calendar"),
        kCheckbox("checkbox"),
        kSwitch("switch"),
        kCombobox("combobox"),
        kConfirmation("confirmation"),
        kHtml("html"),
        kMap("map"),
        kPaymentTools("paymentTools"),
        kAmountEditor("amountEditor"),
        kMoneyEditor("moneyEditor"),
        kAddressBook("addressBook"),
        kProductSelector("productSelector"),
        kMenuSelector("menuSelector"),
        kGeoSelector("geoSelector"),
        kStatus("status"),
        kTransferEditor("transferEditor"),
        kRateInfo("rateInfo");

        // ------------------------------------------------------

        private String mKey;

        Type(String key) {
            mKey = key;
        }

        // ------------------------------------------------------

        private static Map<String, Type> mValuesMap = null;

        /**
         * Uses the same lazy table as Hint but never returns null: empty or unmatched input gives
         * kUndefined. Keys like "paymentTools" are stored as "paymenttools", so "PAYMENTTOOLS"
         * still resolves to kPaymentTools.
         */
        public static synchronized Type fromString(String value) {
            if (mValuesMap == null) {
                mValuesMap = new HashMap<String, Type>();

                for (Type item : Type.values()) {
                    mValuesMap.put(item.mKey.toLowerCase(Locale.ROOT), item);
                }
            }

            Type type = TextUtils.isEmpty(value) ? kUndefined : mValuesMap.get(value.toLowerCase(Locale.ROOT));
            return (type != null) ? type : kUndefined;
        }

        @Override
        public String toString() {
            // Returns the key with its original case, e.g. "paymentTools", which is what
            // writeToParcel stores.
            return mKey;
        }
    }

    // ------------------------------------------------------

}
