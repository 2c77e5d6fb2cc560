/*
 * Describes a product offered to the user: an id, a type, a name, a description and an image name.
 * It is built from a server JSON object or from a Parcel. All fields are final and are set once in
 * either constructor. The Parcel constructor reads back the five strings in the order
 * writeToParcel writes them, and toJsonObject returns only id and type.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProductModel extends BaseModel {

    // Logging

    private static final String TAG = ProductModel.class.getSimpleName();

    // Data members

    private final String mId;
    private final Type mType;
    private final String mDisplayName;
    private final String mDescription;
    private final String mImage;

    // Public API

    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * This is a narrower set of kinds than PaymentToolModel.Type, with no account or third-party
     * card keys. For example, "card_account" resolves to kUndefined here.
     */
    public enum Type {
        kWallet("wallet"),
        kCurrent("current"),
        kCard("card"),
        kLoan("loan"),
        kDeposit("deposit"),
        kUndefined("");

        // Public API

        public static synchronized Type fromString(String string) {
            // Fill a map of values if it is not created
            if (mValuesMap == null) {
                // The map is built lazily on the first call. Synchronization keeps concurrent
                // first calls from filling it twice. Keys are lower-cased with Locale.ROOT for
                // case-insensitive lookup.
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

            // Empty input and unknown keys both yield kUndefined, so the result is never null.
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

    public ProductModel(Parcel input) {
        super(input);

        mId             = input.readString();
        // The type is read as its wire key. kUndefined's empty key goes back through the isEmpty
        // branch of fromString and comes out as kUndefined again.
        mType           = Type.fromString(input.readString());
        mDisplayName    = input.readString();
        mDescription    = input.readString();
        mImage          = input.readString();
    }

    public ProductModel(JsonObject source) throws JsonValidationException {
        super(source);

        try {
            mId             = GsonUtils.getString(source, "id");
            mType           = Type.fromString(GsonUtils.getString(source, "type"));
            // The display name comes from the JSON key "name" and the image from "imageName", not
            // from keys that match the field names.
            mDisplayName    = GsonUtils.getString(source, "name");
            mDescription    = GsonUtils.getString(source, "description");
            mImage          = GsonUtils.getString(source, "imageName");
        }
        catch (Exception exception) {
            // Any exception while reading the fields becomes JsonValidationException, so callers
            // handle a single checked type.
            throw new JsonValidationException(exception);
        }
    }

    /**
     * Only id and type are sent back, enough to refer to the product.
     */
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", mId);
        jsonObject.addProperty("type", mType.toString());

        return jsonObject;
    }

    // BaseModel

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mId);
        out.writeString(mType.toString());
        out.writeString(mDisplayName);
        out.writeString(mDescription);
        out.writeString(mImage);
    }

    public String getId() {
        return mId;
    }

    public Type getType() {
        return mType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImage() {
        return mImage;
    }
}
