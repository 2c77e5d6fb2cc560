/*
 * Represents one menu entry, typed as an item or a folder, parsed from JSON and passed around as a
 * Parcelable. The JSON constructor picks the required keys from the parsed type: folders need
 * "totalCount" and items need "serviceId". In a Parcel the type travels as its key string and is
 * resolved again with Type.fromString. toJsonObject writes back a reduced form with only the id,
 * display name, type and service id.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MenuItemModel extends BaseModel implements Serializable {
	private static final String TAG = MenuItemModel.class.getSimpleName();

    /**
     * Entry kinds keyed by the lower-case strings of the JSON "type" field. toString returns that
     * key, which is also what goes into a Parcel.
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
        /**
         * Maps a key to its constant without regard to case, building the lookup map on the first
         * call. The method is synchronized so that two threads do not fill the map at once. Empty
         * or null input and unknown keys give kUndefined, e.g. "Folder" gives kFolder and "link"
         * gives kUndefined.
         */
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

    public static final Parcelable.Creator<MenuItemModel> CREATOR = new Parcelable.Creator<MenuItemModel>() {
        @Override
        public MenuItemModel createFromParcel(Parcel in) {
            return new MenuItemModel(in);
        }

        @Override
        public MenuItemModel[] newArray(int size) {
            return new MenuItemModel[size];
        }
    };

    private String mId;
    private String mDisplayName;
    private String mDescription;
    private Type mType;
    private String mImageName;
    /**
     * Set from JSON only for folders; items and undefined entries keep 0.
     */
    private int mTotalCount;
    private List<String> mTags;
    private String mServiceId;

    protected MenuItemModel(Parcel in) {
        super(in);

        mId = in.readString();
        mDisplayName = in.readString();
        mDescription = in.readString();
        // Unknown or empty keys resolve to kUndefined, so a type read from a Parcel is always a
        // constant and never null.
        mType = Type.fromString(in.readString());
        mImageName = in.readString();
        mTotalCount = in.readInt();
        mTags = in.createStringArrayList();
        mServiceId = in.readString();
    }

    public MenuItemModel(JsonObject in) throws JsonValidationException {
        super(in);

        try {
            mId = GsonUtils.getString(in, "id");
            mDisplayName = GsonUtils.getString(in, "displayName");
            mDescription = GsonUtils.getString(in, "description", "");
            mType = Type.fromString(GsonUtils.getString(in, "type"));
            if (mType == Type.kFolder) {
                mTotalCount = GsonUtils.getInt(in, "totalCount");
            } else {
                mTotalCount = 0;
            }
            mImageName = GsonUtils.getString(in, "imageName", "");

            // Tags arrive as one semicolon-separated string and empty pieces are dropped. "a;;b;"
            // yields [a, b], and the empty-string default yields an empty list.
            String tagsString = GsonUtils.getString(in, "tags", "");
            mTags = new ArrayList<>();
            for (String tag : tagsString.split(";")) {
                if (!TextUtils.isEmpty(tag)) {
                    mTags.add(tag);
                }
            }

            // An item must carry a serviceId; for folders and undefined types it defaults to an
            // empty string.
            if (mType == Type.kItem) {
                mServiceId = GsonUtils.getString(in, "serviceId");
            } else {
                mServiceId = GsonUtils.getString(in, "serviceId", "");
            }
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mDisplayName);
        parcel.writeString(mDescription);
        parcel.writeString(mType.toString());
        parcel.writeString(mImageName);
        parcel.writeInt(mTotalCount);
        parcel.writeStringList(mTags);
        parcel.writeString(mServiceId);
    }

    /**
     * Only the id, display name, type key and service id are written; the description, image name,
     * count and tags are left out.
     */
    public JsonObject toJsonObject() {
        JsonObject result = new JsonObject();
        result.addProperty("id", mId);
        result.addProperty("displayName", mDisplayName);
        result.addProperty("type", mType.toString());
        result.addProperty("serviceId", mServiceId);
        return result;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDescription() {
        return mDescription;
    }

    public Type getType() {
        return mType;
    }

    public String getImageName() {
        return mImageName;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getServiceId() {
        return mServiceId;
    }
}
