/*
 * Holds a menu from JSON: its id and name, two counts, the parsed list of MenuItemModel entries
 * and the set of features named in "suppressFeatures". Entries are taken through JsonPath from
 * each element under "items", so one bad entry fails the whole menu with JsonValidationException.
 * Suppressed features arrive as one semicolon-separated string and become Feature constants. In a
 * Parcel they travel as a list of their key strings. The Parcel constructor reads fields in the
 * order writeToParcel writes them.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MenuModel extends BaseModel {
	private static final String TAG = MenuModel.class.getSimpleName();

    /**
     * The same keys as MenuItemModel.Type, but a separate enum type, so the two are not
     * interchangeable.
     */
    public enum Type {
        kUndefined(""),
        kItem("item"),
        kFolder("folder");

        private String mKey;
        private Type(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }

        private static Map<String, Type> mValuesMap;
        public static synchronized Type fromString(String string) {
            Type result;

            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();

                for (Type element : Type.values()) {
                    mValuesMap.put(element.mKey.toLowerCase(Locale.ROOT), element);
                }
            }

            if (TextUtils.isEmpty(string)) {
                result = kUndefined;
            } else {
                result = mValuesMap.get(string.toLowerCase(Locale.ROOT));
            }

            if (result == null) {
                result = kUndefined;
            }

            return result;
        }
    }

    public static final Parcelable.Creator<MenuModel> CREATOR = new Parcelable.Creator<MenuModel>() {
        @Override
        public MenuModel createFromParcel(Parcel in) {
            return new MenuModel(in);
        }

        @Override
        public MenuModel[] newArray(int size) {
            return new MenuModel[size];
        }
    };

    /**
     * Feature names that can appear in "suppressFeatures". toString gives back the key that goes
     * into the Parcel.
     */
    public enum Feature {
        kUndefined(""),
        kImages("images"),
        kSearch("search");

        private String mKey;
        private Feature(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }

        private static Map<String, Feature> mValuesMap;
        /**
         * Uses the same lazily built lookup as Type.fromString, without regard to case. "SEARCH"
         * gives kSearch, while empty, null or unknown names give kUndefined, so the result is
         * never null.
         */
        public static synchronized Feature fromString(String string) {
            Feature result;

            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();

                for (Feature element : Feature.values()) {
                    mValuesMap.put(element.mKey.toLowerCase(Locale.ROOT), element);
                }
            }

            if (TextUtils.isEmpty(string)) {
                result = kUndefined;
            } else {
                result = mValuesMap.get(string.toLowerCase(Locale.ROOT));
            }

            if (result == null) {
                result = kUndefined;
            }

            return result;
        }
    }

    private String mId;
    private String mDisplayName;
    /**
     * mTotalCount and mCount are kept as given in "totalCount" and "count"; nothing here checks
     * them against the size of mItems.
     */
    private int mTotalCount;
    private int mCount;
    private List<MenuItemModel> mItems;
    private Set<Feature> mSuppressedFeatures;

    protected MenuModel(Parcel in) {
        super(in);

        mId = in.readString();
        mDisplayName = in.readString();
        mTotalCount = in.readInt();
        mCount = in.readInt();
        mItems = in.createTypedArrayList(MenuItemModel.CREATOR);
        mSuppressedFeatures = new HashSet<>();
        // Each key written by writeToParcel is mapped back with Feature.fromString, and the Set
        // drops any duplicates.
        for (String feature : in.createStringArrayList()) {
            Feature element = Feature.fromString(feature);
            if (element != null) {
                mSuppressedFeatures.add(element);
            }
        }
    }

    public MenuModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mId = GsonUtils.getString(in, "id");
            mDisplayName = GsonUtils.getString(in, "displayName");
            mTotalCount = GsonUtils.getInt(in, "totalCount");
            mCount = GsonUtils.getInt(in, "count");

            mItems = new ArrayList<>();
            // JsonPath yields each object under "items", with an empty list as the default. An
            // entry that fails MenuItemModel parsing throws and stops this constructor.
            for (JsonObject root : JsonPath.getJsonObjectList(in, "items.*", Collections.<JsonObject>emptyList())) {
                mItems.add(new MenuItemModel(root));
            }

            String suppressFeatures = GsonUtils.getString(in, "suppressFeatures", "");
            mSuppressedFeatures = new HashSet<>();
            // "images;search" gives {kImages, kSearch}, and "IMAGES;images" gives just {kImages}.
            // Empty pieces and unknown names map to kUndefined, so an empty string produces a set
            // that holds kUndefined.
            for (String feature : suppressFeatures.split(";")) {
                Feature element = Feature.fromString(feature);
                if (element != null) {
                    mSuppressedFeatures.add(element);
                }
            }
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mDisplayName);
        parcel.writeInt(mTotalCount);
        parcel.writeInt(mCount);
        parcel.writeTypedList(mItems);
        // Features are turned back into their key strings because the Parcel stores them as a list
        // of strings.
        List<String> suppressedFeatures = new ArrayList<>();
        for (Feature feature : mSuppressedFeatures) {
            suppressedFeatures.add(feature.toString());
        }
        parcel.writeStringList(suppressedFeatures);
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCount() {
        return mCount;
    }

    public List<MenuItemModel> getItems() {
        return mItems;
    }

    /**
     * Returns a copy, so a caller that changes the set does not change this model. getItems, by
     * contrast, returns the stored list itself.
     */
    public Set<Feature> getSuppressedFeatures() {
        return new HashSet<>(mSuppressedFeatures);
    }
}
