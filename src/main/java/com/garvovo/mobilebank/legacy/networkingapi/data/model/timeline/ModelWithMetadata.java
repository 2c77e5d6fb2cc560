/*
 * Wraps a JSON object from the network layer, keeping a private deep copy of it together with a
 * parsed list of MetadataModel entries taken from its "__schema" array. Callers read values out of
 * that copy by path through JsonPath, as primitives with defaults, as raw elements or as nested
 * models built on demand. Any nested model that fails validation is logged and returned as null.
 * The stored copy still contains every "__schema" key; stripMetadata and toNonMetadataObject give
 * versions without them. Parcelling writes the schema list and then the copy as text, and the
 * Parcel constructor reads them back in that order.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModelWithMetadata extends BaseModel {
// ------------------------------------------------------------------------
// Constants
// ------------------------------------------------------------------------
    private static final String TAG = ModelWithMetadata.class.getSimpleName();


// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
    private final List<MetadataModel> mSchema;
    /**
     * Holds the full object, "__schema" keys included. Both constructors re-parse it from text, so
     * it shares no nodes with the object or string the caller supplied.
     */
    private final JsonObject mSourceObject;


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public static JsonObject stripMetadata(JsonObject jsonObject) {
        // Working on a re-parsed copy leaves the caller's object untouched.
        JsonObject copy = GsonUtils.toJsonObject(jsonObject.toString());

        // Only the "__schema" key is removed at each object level. Arrays are not descended, so an
        // object inside an array keeps its key. Example:
        // {"__schema":[],"a":{"__schema":[],"b":1},"c":[{"__schema":[]}]} becomes
        // {"a":{"b":1},"c":[{"__schema":[]}]}.
        copy.remove("__schema");
        for (Map.Entry<String, JsonElement> entry : copy.entrySet()) {
            if (entry.getValue().isJsonObject()) {
                // Recursion handles nested objects at any depth, replacing each one with its own
                // stripped copy.
                entry.setValue(stripMetadata(entry.getValue().getAsJsonObject()));
            }
        }

        return copy;
    }

    /**
     * Java null, JSON null, an object with no entries and an array with no elements count as
     * empty. Any primitive, including false or 0, is not empty.
     */
    public static boolean isEmpty(JsonElement element) {
        boolean result = false;

        if ((element == null) || element.isJsonNull()) {
            result = true;

        } else if (element.isJsonObject()) {
            result = element.getAsJsonObject().entrySet().isEmpty();

        } else if (element.isJsonArray()) {
            result = (element.getAsJsonArray().size() == 0);
        }

        return result;
    }

    /**
     * Must read in the order writeToParcel writes: the schema list first, then the JSON text.
     */
    public ModelWithMetadata(Parcel source) {
        super(source);

        mSchema = source.createTypedArrayList(MetadataModel.CREATOR);
        mSourceObject = GsonUtils.toJsonObject(source.readString());
    }

    public ModelWithMetadata(JsonObject source) throws JsonValidationException {
        super(source);

        try {
            mSchema = new ArrayList<>();
            // A missing "__schema" key falls back to an empty array, giving an empty schema.
            // Entries that are not objects are skipped without error.
            for (JsonElement element : GsonUtils.getJsonArray(source, "__schema", new JsonArray())) {
                if (element.isJsonObject()) {
                    JsonObject item = element.getAsJsonObject();
                    mSchema.add(new MetadataModel(item));
                }
            }

            mSourceObject = GsonUtils.toJsonObject(source.toString());

        } catch (Exception e) {
            // Any failure in this block reaches the caller wrapped in a JsonValidationException,
            // including one raised by a MetadataModel.
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mSchema);
        dest.writeString(mSourceObject.toString());
    }

    @Override
    public String toString() {
        // Returns the full JSON text, with its "__schema" keys.
        return mSourceObject.toString();
    }


    /**
     * Returns a fresh object with every "__schema" key removed that can be reached through nested
     * objects; the stored copy keeps its keys.
     */
    public JsonObject toNonMetadataObject() {
        JsonObject result = GsonUtils.toJsonObject(mSourceObject.toString());
        result = stripMetadata(result);
        return result;
    }

    public JsonObject toJsonObject() {
        return GsonUtils.toJsonObject(mSourceObject.toString());
    }

    public boolean hasElement(String field) {
        // A missing path yields null and so false. JSON null, an empty object and an empty array
        // also give false.
        return !isEmpty(JsonPath.getJsonElement(mSourceObject, field, null));
    }

    public JsonElement getElement(String field, JsonElement defaultValue) {
        return JsonPath.getJsonElement(mSourceObject, field, defaultValue);
    }

    /**
     * Returns the stored list itself, so changes made by the caller show through this object.
     */
    public List<MetadataModel> getSchema() {
        return mSchema;
    }

    public boolean getBooleanField(String name, boolean defaultValue) {
        String path = name.replace(".", ".");
        return JsonPath.getBoolean(mSourceObject, path, defaultValue);
    }

    public String getStringField(String name, String defaultValue) {
        String path = name.replace(".", ".");
        return JsonPath.getString(mSourceObject, path, defaultValue);
    }

    public int getIntField(String name, int defaultValue) {
        String path = name.replace(".", ".");
        return JsonPath.getInt(mSourceObject, path, defaultValue);
    }

    public float getFloatField(String name, float defaultValue) {
        String path = name.replace(".", ".");
        return JsonPath.getFloat(mSourceObject, path, defaultValue);
    }

    /**
     * Delegates to the inherited getOptionalMoneyField. A validation failure is logged and turned
     * into a null result instead of being thrown.
     */
    public MoneyModel getMoneyField(String name) {
        MoneyModel result = null;
        try {
            result = getOptionalMoneyField(mSourceObject, name);
        } catch (JsonValidationException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    public MiniCardModel getCardField(String name) {
        MiniCardModel result = null;
        // An absent key yields null without logging. A present object that MiniCardModel rejects
        // is logged and also gives null, so callers cannot tell the two cases apart.
        JsonObject jsonObject = GsonUtils.getJsonObject(mSourceObject, name, null);
        if (jsonObject != null) {
            try {
                result = new MiniCardModel(jsonObject);
            } catch (JsonValidationException e) {
                Logger.e(TAG, e);
            }
        }
        return result;
    }

    public MiniContractModel getContractField(String name) {
        MiniContractModel result = null;
        // Same pattern as getCardField: null when absent, and null after logging when
        // MiniContractModel rejects the object.
        JsonObject jsonObject = GsonUtils.getJsonObject(mSourceObject, name, null);
        if (jsonObject != null) {
            try {
                result = new MiniContractModel(jsonObject);
            } catch (JsonValidationException e) {
                Logger.e(TAG, e);
            }
        }
        return result;
    }

    public StatusModel getStatusField(String name) {
        StatusModel result = null;
        // Same pattern as getCardField, building a StatusModel.
        JsonObject jsonObject = GsonUtils.getJsonObject(mSourceObject, name, null);
        if (jsonObject != null) {
            try {
                result = new StatusModel(jsonObject);
            } catch (JsonValidationException e) {
                Logger.e(TAG, e);
            }
        }
        return result;
    }

    public PaymentToolModel getPaymentToolField(String name) {
        PaymentToolModel result = null;
        // Same pattern as getCardField, building a PaymentToolModel.
        JsonObject jsonObject = GsonUtils.getJsonObject(mSourceObject, name, null);
        if (jsonObject != null) {
            try {
                result = new PaymentToolModel(jsonObject);
            } catch (JsonValidationException e) {
                Logger.e(TAG, e);
            }
        }
        return result;
    }

    /**
     * Returns the nested object under the given key, or null when the key is absent.
     */
    public JsonObject getJsonObjectField(String name) {
        return GsonUtils.getJsonObject(mSourceObject, name, null);
    }


// ------------------------------------------------------------------------
// Parcelable
// ------------------------------------------------------------------------
    public static final Parcelable.Creator<ModelWithMetadata> CREATOR = new Parcelable.Creator<ModelWithMetadata>() {
        @Override public ModelWithMetadata createFromParcel(Parcel source) {
            return new ModelWithMetadata(source);
        }

        @Override public ModelWithMetadata[] newArray(int size) {
            return new ModelWithMetadata[size];
        }
    };
}
