/*
 * Holds the description of one named value: its data type, display texts, mask and regexp, hidden
 * and read-only flags with their regexp and relation references, default, min, max, scale, allowed
 * values, input types, per-currency money limits and, for object types, a nested list of child
 * descriptions. Instances come either from a JSON object, where absent keys get defaults and
 * unexpected errors are wrapped in JsonValidationException, or from a Parcel filled by
 * writeToParcel, whose write order the Parcel constructor must mirror exactly. After either path
 * the money limits are indexed by currency for getMoneyLimit. withHidden copies an instance
 * through a Parcel round trip and changes only the hidden flag.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MetadataModel extends BaseModel {
    // region Constants

    public static final Parcelable.Creator<MetadataModel> CREATOR = new Parcelable.Creator<MetadataModel>() {
        @Override
        public MetadataModel createFromParcel(Parcel in) {
            // Also used by the typed list read of the nested schema in the Parcel constructor.
            return new MetadataModel(in);
        }

        @Override
        public MetadataModel[] newArray(int size) {
            return new MetadataModel[size];
        }
    };

    // endregion
    // region Fields

    private final String mDescription;
    private final String mDisplayName;
    private final String mName;
    private final Type mType;
    private final String mErrorMessage;

    private boolean mIsRequired;
    private boolean mRefreshOnChange;
    private boolean mHidden;
    private boolean mReadOnly;

    /**
     * Condition data paired with mHidden; the JSON path defaults both strings to empty.
     */
    private String mHiddenRegexp, mHiddenRelationRef;
    private String mReadOnlyRegexp, mReadOnlyRelationRef;

    private String mMask, mRegexp;

    /**
     * Kept as raw JSON so any JSON value fits; the JSON path defaults min and max to an
     * empty-string primitive and the default value to JsonNull.
     */
    private JsonElement mDefaultValue, mMin, mMax;

    private final int mSortOrder;

    /**
     * Set to -1 when the JSON has no "scale" key.
     */
    private int mScale;

    private List<AvailableValueModel> mAvailableValues;
    private final List<MoneyLimitModel> mMoneyLimits;

    /**
     * Filled only when the type is kObject; every other type gets an empty list.
     */
    private final List<MetadataModel> mSchema;

    /**
     * Built from mMoneyLimits by createLimitIndex and never parceled, so both constructors rebuild
     * it.
     */
    private final Map<String, MoneyLimitModel> mLimitMap;

    /**
     * In the JSON path this holds the "inputTypes" entries followed by the "editors" entries.
     */
    private List<InputTypeModel> mInputTypeModels;

    // endregion
    // region Initialization

    public MetadataModel(Parcel parcel) {
        super(parcel);

        // Reads must follow the exact order of writeToParcel; adding or moving a field on one side
        // only shifts every later read and corrupts the object.
        mName = parcel.readString();
        mType = Type.fromString(parcel.readString());
        mDisplayName = parcel.readString();
        mDescription = parcel.readString();
        mErrorMessage = parcel.readString();
        mMask = parcel.readString();
        mRegexp = parcel.readString();
        mReadOnly = ParcelUtils.readBooleanFromParcel(parcel);
        mReadOnlyRegexp = parcel.readString();
        mReadOnlyRelationRef = parcel.readString();
        mHidden = ParcelUtils.readBooleanFromParcel(parcel);
        mHiddenRegexp = parcel.readString();
        mHiddenRelationRef = parcel.readString();
        mIsRequired = ParcelUtils.readBooleanFromParcel(parcel);
        mRefreshOnChange = ParcelUtils.readBooleanFromParcel(parcel);
        mInputTypeModels = parcel.createTypedArrayList(InputTypeModel.CREATOR);
        // These three values travel as JSON text, written with toString and parsed back by
        // GsonUtils.toJsonElement.
        mDefaultValue = GsonUtils.toJsonElement(parcel.readString());
        mMin = GsonUtils.toJsonElement(parcel.readString());
        mMax = GsonUtils.toJsonElement(parcel.readString());
        mSortOrder = parcel.readInt();
        // mType was read above, so this check matches the conditional write in writeToParcel and
        // knows whether a schema list follows.
        if (mType == Type.kObject) {
            mSchema = parcel.createTypedArrayList(CREATOR);

        } else {
            mSchema = new ArrayList<>();
        }
        mAvailableValues = parcel.createTypedArrayList(AvailableValueModel.CREATOR);
        mScale = parcel.readInt();
        mMoneyLimits = parcel.createTypedArrayList(MoneyLimitModel.CREATOR);
        mLimitMap = createLimitIndex(mMoneyLimits);
    }

    public MetadataModel(JsonObject source) throws JsonValidationException {
        super(source);
        try {
            mName = GsonUtils.getString(source, "name");
            // A missing, empty or unknown type string becomes kUndefined through Type.fromString.
            mType = Type.fromString(GsonUtils.getString(source, "type"));
            mDisplayName = GsonUtils.getString(source, "displayName", "");
            mDescription = GsonUtils.getString(source, "description", "");
            mErrorMessage = GsonUtils.getString(source, "errorMessage", "");

            mSortOrder = GsonUtils.getInt(source, "sortOrder", 0);

            mMask = GsonUtils.getString(source, "mask", "");
            mRegexp = GsonUtils.getString(source, "regexp", "");

            mHidden = GsonUtils.getBoolean(source, "hidden", false);
            mHiddenRegexp = GsonUtils.getString(source, "hiddenRegexp", "");
            mHiddenRelationRef = GsonUtils.getString(source, "hiddenRelationRef", "");

            mReadOnly = GsonUtils.getBoolean(source, "readOnly", false);
            mReadOnlyRegexp = GsonUtils.getString(source, "readOnlyRegexp", "");
            mReadOnlyRelationRef = GsonUtils.getString(source, "readOnlyRelationRef", "");

            mIsRequired = GsonUtils.getBoolean(source, "isRequired", false);
            mRefreshOnChange = GsonUtils.getBoolean(source, "refreshOnChange", false);

            // The "inputTypes" fallback is a new ArrayList because "editors" entries are appended
            // to it with addAll, which an immutable empty list would reject.
            List<JsonObject> jsonObjects = JsonPath.getJsonObjectList(source, "inputTypes.*", new ArrayList<>());
            jsonObjects.addAll(JsonPath.getJsonObjectList(source, "editors.*", Collections.emptyList()));
            mInputTypeModels = new ArrayList<>();
            for (JsonObject object: jsonObjects) {
                mInputTypeModels.add(new InputTypeModel(object));
            }

            // JsonNull marks an absent default, and writeToParcel can still call toString on it.
            mDefaultValue = GsonUtils.getJsonElement(source, "defaultValue", JsonNull.INSTANCE);
            mMin = GsonUtils.getJsonElement(source, "min", new JsonPrimitive(""));
            mMax = GsonUtils.getJsonElement(source, "max", new JsonPrimitive(""));
            mScale = GsonUtils.getInt(source, "scale", -1);

            mAvailableValues = new ArrayList<>();
            for (JsonObject availableValue: JsonPath.getJsonObjectList(source, "availableValues.*", Collections.emptyList())) {
                mAvailableValues.add(new AvailableValueModel(availableValue));
            }

            mSchema = new ArrayList<>();
            // Only object types read "__schema"; each object element is parsed recursively into a
            // child description and non-object elements are skipped.
            if (mType == Type.kObject) {
                for (JsonElement element: GsonUtils.getJsonArray(source, "__schema", new JsonArray())) {
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject meta = element.getAsJsonObject();
                    mSchema.add(new MetadataModel(meta));
                }
            }

            // Non-object entries in "limits" are skipped rather than failing the whole model.
            JsonArray limits = GsonUtils.getJsonArray(source, "limits", new JsonArray());
            mMoneyLimits = new ArrayList<>();
            for (JsonElement limit : limits) {
                if (limit.isJsonObject()) {
                    mMoneyLimits.add(MoneyLimitModel.deserialize(limit.getAsJsonObject()));
                }
            }
            mLimitMap = createLimitIndex(mMoneyLimits);

        } catch (JsonValidationException e) {
            // re-throw exception
            throw e;

        } catch (Exception e) {
            // convert non-json exception and throw
            throw new JsonValidationException(e);
        }
    }

    // endregion
    // region Methods from Parcelable

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the contract the Parcel constructor reads back; change both together.
        out.writeString(mName);
        out.writeString(mType.toString());
        out.writeString(mDisplayName);
        out.writeString(mDescription);
        out.writeString(mErrorMessage);
        out.writeString(mMask);
        out.writeString(mRegexp);
        ParcelUtils.writeBooleanToParcel(out, mReadOnly);
        out.writeString(mReadOnlyRegexp);
        out.writeString(mReadOnlyRelationRef);
        ParcelUtils.writeBooleanToParcel(out, mHidden);
        out.writeString(mHiddenRegexp);
        out.writeString(mHiddenRelationRef);
        ParcelUtils.writeBooleanToParcel(out, mIsRequired);
        ParcelUtils.writeBooleanToParcel(out, mRefreshOnChange);
        out.writeTypedList(mInputTypeModels);
        out.writeString(mDefaultValue.toString());
        out.writeString(mMin.toString());
        out.writeString(mMax.toString());
        out.writeInt(mSortOrder);
        // The schema is written only for kObject, so the reader decides from the type whether a
        // list follows.
        if (mType == Type.kObject) {
            out.writeTypedList(mSchema);
        }
        out.writeTypedList(mAvailableValues);
        out.writeInt(mScale);
        out.writeTypedList(mMoneyLimits);
    }

    // endregion
    // region Public methods

    /**
     * Возвращает новый экземпляр {@link MetadataModel} с новым значением свойства {@link #mHidden}
     * @param hidden новое значение свойства.
     * @return новый экземпляр {@link MetadataModel}
     */
    public MetadataModel withHidden(final boolean hidden) {
        // Copies this instance by writing it to a Parcel and reading it back, so the copy gets its
        // own lists, then sets the hidden flag on the copy alone.
        Parcel parcel = Parcel.obtain();
        MetadataModel model;
        try {
            this.writeToParcel(parcel, 0);
            // Rewinds so the constructor reads from the start of what was just written.
            parcel.setDataPosition(0);
            model = new MetadataModel(parcel);
        } finally {
            // Recycled even when reading throws, returning the Parcel to the pool Parcel.obtain
            // draws from.
            parcel.recycle();
        }
        // Set after the copy is built, so the original keeps its own value.
        model.mHidden = hidden;
        return model;
    }

    public String getName() {
        return mName;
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

    public List<MetadataModel> getSchema() {
        return mSchema;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public String getMask() {
        return mMask;
    }

    public String getRegexp() {
        return mRegexp;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public String getHiddenRelationRef() {
        return mHiddenRelationRef;
    }

    public String getHiddenRegexp() {
        return mHiddenRegexp;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public String getReadOnlyRelationRef() {
        return mReadOnlyRelationRef;
    }

    public String getReadOnlyRegexp() {
        return mReadOnlyRegexp;
    }

    public boolean isRefreshOnChange() {
        return mRefreshOnChange;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    public List<InputTypeModel> getInputTypeModels() {
        // Returns a copy, so callers cannot change the stored list; the schema, available-values
        // and money-limit getters return the stored lists themselves.
        return new ArrayList<>(mInputTypeModels);
    }

    public JsonElement getDefaultValue() {
        return mDefaultValue;
    }

    public JsonElement getMin() {
        return mMin;
    }

    public JsonElement getMax() {
        return mMax;
    }

    public int getScale() {
        return mScale;
    }

    public List<AvailableValueModel> getAvailableValues() {
        return mAvailableValues;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public List<MoneyLimitModel> getMoneyLimits() {
        return mMoneyLimits;
    }

    public MoneyLimitModel getMoneyLimit(String currencyCode) {
        // Returns null when no limit has a minimum in that currency.
        return mLimitMap.get(currencyCode);
    }

    // endregion
    // region Methods helper

    private Map<String, MoneyLimitModel> createLimitIndex(List<MoneyLimitModel> limits) {
        // Keyed by the currency code of each limit's minimum, and the first limit per currency
        // wins: with two limits whose minimums are both in "USD", only the earlier one is indexed.
        Map<String, MoneyLimitModel> map = new HashMap<>();
        for (MoneyLimitModel limit : limits) {
            if (!map.containsKey(limit.getMinLimit().getCurrencyCode())) {
                map.put(limit.getMinLimit().getCurrencyCode(), limit);
            }
        }
        return map;
    }

    // endregion
    // region Inner classes

    /**
     * Тип данных
     */
    public enum Type {
        /**
         * Each constant carries the key used in JSON and in parcels.
         */
        kUndefined(""), kCard("card"), kString("string"), kBoolean("boolean"),
        kInteger("integer"), kDecimal("decimal"), kMoney("money"), kDate("date"),
        kDateTime("dateTime"), kObject("object"), kContract("contract"),
        kPaymentTool("paymentTool"), kProduct("product"), kPoi("poi"), kMenuItem("menuItem"),
        kConfirmation("confirmation");

        // Members
        private String mKey;
        /**
         * Built lazily on the first fromString call; the method is synchronized, so concurrent
         * first calls do not race while filling it.
         */
        private static Map<String, Type> mValuesMap;

        // Initialization
        Type(String key) {
            this.mKey = key;
        }

        @Override
        public String toString() {
            // writeToParcel stores this key and fromString maps it back to the same constant;
            // kUndefined writes "" and reads back as kUndefined.
            return mKey;
        }

        public static synchronized Type fromString(String string) {
            if (mValuesMap == null) {
                mValuesMap = new HashMap<String, Type>();
                for (Type value: Type.values()) {
                    // Keys are stored lower-case so that lookup ignores case.
                    mValuesMap.put(value.mKey.toLowerCase(Locale.ROOT), value);
                }
            }
            // "DateTime" and "datetime" both give kDateTime; null, empty and unknown strings give
            // kUndefined.
            Type result = StringUtils.isEmpty(string) ?
                    Type.kUndefined : mValuesMap.get(string.toLowerCase(Locale.ROOT));

            return (result != null) ? result : Type.kUndefined;
        }
    }

    // endregion
}
