/*
 * Holds one saved payment template and converts it to and from JSON and an Android Parcel. The
 * JSON constructor reads each key, fills absent optional keys with defaults or null, and wraps any
 * failure in JsonValidationException; toJson writes the values back under the same keys. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and each
 * nullable date or nested model is preceded by a presence flag. Name, favourite flag, amounts and
 * payment tool can change after construction, while equals and hashCode rely on the identity
 * fields.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.templates;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;
import com.garvovo.networkingapi.network.http.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateModel extends BaseModel {
    // region Fields
    private final String mId;
    private final String mServiceId;
    private String mName;
    private final String mOperationId;
    private final Date mCreatedDate;
    private final Date mLastUsedDate;
    private MoneyModel mLastPaymentAmount;
    private final int mUsageCount;
    private boolean mIsFavorite;
    private String mType;
    private List<String> mGroupIds;
    private PaymentToolModel mPaymentToolModel;
    private MoneyModel mAmount;
    private ModelWithMetadata mParameters;
    // endregion


    // region Constructor
    public TemplateModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);
        try {
            mId = GsonUtils.getString(jsonObject, "id");
            mServiceId = GsonUtils.getString(jsonObject, "serviceId");
            mName = GsonUtils.getString(jsonObject, "name");
            // An absent operationId becomes the empty string rather than null.
            mOperationId = GsonUtils.getString(jsonObject, "operationId", "");

            String createDateStr = GsonUtils.getString(jsonObject, "createdDate", "");
            // An absent or empty createdDate gives null without calling the parser. A non-empty
            // string goes to the ISO 8601 parser, and anything that parser throws is rethrown by
            // the catch below as JsonValidationException.
            mCreatedDate = !createDateStr.isEmpty() ? PreCommonUtils.parseIso8601DateTimeString(createDateStr) : null;

            String lastUsedDateStr = GsonUtils.getString(jsonObject, "lastUsedDate", "");
            mLastUsedDate = !lastUsedDateStr.isEmpty() ? PreCommonUtils.parseIso8601DateTimeString(lastUsedDateStr) : null;

            mLastPaymentAmount = getOptionalMoneyField(jsonObject, "lastPaymentAmount");
            mUsageCount = GsonUtils.getInt(jsonObject, "usageCount", 0);
            mIsFavorite = GsonUtils.getBoolean(jsonObject, "isFavorite", false);
            // The JSON key "tag" supplies the type field, and it defaults to the empty string.
            mType = GsonUtils.getString(jsonObject, "tag", "");

            // A missing groupIds key gives an empty list. Only primitive elements are kept,
            // converted to strings, so ["a", 5, {}, null] becomes ["a", "5"], because objects,
            // arrays and JSON null fail isJsonPrimitive.
            JsonArray groupIdsList = GsonUtils.getJsonArray(jsonObject, "groupIds", new JsonArray());
            List<String> groupIds = new ArrayList<>();
            for ( int i = 0; i < groupIdsList.size(); i++ ) {
                JsonElement groupidElement = groupIdsList.get(i);
                if ( groupidElement.isJsonPrimitive() ) {
                    groupIds.add(groupidElement.getAsString());
                }
            }
            mGroupIds = groupIds;

            JsonElement paymentToolElement = GsonUtils.getJsonElement(jsonObject, "paymentTool", null);
            // The payment tool is converted only when the key is present, otherwise it stays null.
            mPaymentToolModel = paymentToolElement != null ? JsonElementValueConverter.toPaymentTool(paymentToolElement) : null;

            mAmount = getOptionalMoneyField(jsonObject, "amount");

            JsonObject parametersJsonObject = GsonUtils.getJsonObject(jsonObject, "parameters", null);
            mParameters = parametersJsonObject != null ? new ModelWithMetadata(parametersJsonObject) : null;

        } catch ( Exception e ) {
            // Every exception raised while reading fields, including runtime ones such as a failed
            // date parse, reaches callers as JsonValidationException with the original exception
            // as its cause.
            throw new JsonValidationException(e);
        }
    }

    /**
     * Reads the base part first, then each field in the same order writeToParcel wrote it.
     * Changing the order on one side only misaligns every field that follows.
     */
    public TemplateModel(Parcel in) { // NOSONAR
        super(in);
        mId = in.readString();
        mServiceId = in.readString();
        mName = in.readString();
        mOperationId = in.readString();

        // Each flag tells whether a value follows. Skipping a flag read would consume the wrong
        // bytes for every later field.
        if ( ParcelUtils.readBooleanFromParcel(in) ) {
            mCreatedDate = new Date(in.readLong());
        } else {
            mCreatedDate = null;
        }
        if ( ParcelUtils.readBooleanFromParcel(in) ) {
            mLastUsedDate = new Date(in.readLong());
        } else {
            mLastUsedDate = null;
        }
        if ( ParcelUtils.readBooleanFromParcel(in) ) {
            mLastPaymentAmount = new MoneyModel(in);
        } else {
            mLastPaymentAmount = null;
        }

        mUsageCount = in.readInt();
        mIsFavorite = ParcelUtils.readBooleanFromParcel(in);
        mType = in.readString();

        if ( ParcelUtils.readBooleanFromParcel(in) ) {
            mPaymentToolModel = new PaymentToolModel(in);
        } else {
            mPaymentToolModel = null;
        }

        if ( ParcelUtils.readBooleanFromParcel(in) ) {
            mAmount = new MoneyModel(in);
        } else {
            mAmount = null;
        }

        if ( ParcelUtils.readBooleanFromParcel(in) ) {
            mParameters = new ModelWithMetadata(in);
        } else {
            mParameters = null;
        }

        // Group ids come last, matching the final writeStringList in writeToParcel.
        mGroupIds = in.createStringArrayList();
    }

    /**
     * Makes a shallow copy. The dates, money models, payment tool, parameters and group-id list
     * are shared with src, so adding to one copy's getGroupIds() list changes the other copy as
     * well.
     */
    public TemplateModel(TemplateModel src) {
        mId = src.mId;
        mServiceId = src.mServiceId;
        mName = src.mName;
        mOperationId = src.mOperationId;
        mCreatedDate = src.mCreatedDate;
        mLastUsedDate = src.mLastUsedDate;
        mLastPaymentAmount = src.mLastPaymentAmount;
        mUsageCount = src.mUsageCount;
        mIsFavorite = src.mIsFavorite;
        mType = src.mType;
        mPaymentToolModel = src.mPaymentToolModel;
        mAmount = src.mAmount;
        mParameters = src.getParameters();
        mGroupIds = src.getGroupIds();
    }

    // endregion


    // region Parcel.Creator
    public static final Parcelable.Creator<TemplateModel> CREATOR = new Parcelable.Creator<TemplateModel>() {
        public TemplateModel createFromParcel(Parcel in) {
            return new TemplateModel(in);
        }

        public TemplateModel[] newArray(int size) {
            return new TemplateModel[size];
        }
    };


    // endregion


    // region Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back, field by field.
        dest.writeString(mId);
        dest.writeString(mServiceId);
        dest.writeString(mName);
        dest.writeString(mOperationId);

        // Dates are stored as a presence flag followed by epoch milliseconds, and Date(long)
        // restores them on read.
        if ( mCreatedDate != null ) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            dest.writeLong(mCreatedDate.getTime());
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if ( mLastUsedDate != null ) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            dest.writeLong(mLastUsedDate.getTime());
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if ( mLastPaymentAmount != null ) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mLastPaymentAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        // Usage count, favourite flag and type are always written, with no presence flags.
        dest.writeInt(mUsageCount);
        ParcelUtils.writeBooleanToParcel(dest, mIsFavorite);
        dest.writeString(mType);

        if ( mPaymentToolModel != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mPaymentToolModel.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if ( mAmount != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mAmount.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        if ( mParameters != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mParameters.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }

        // Group ids are written last so that the reader can finish with createStringArrayList.
        dest.writeStringList(mGroupIds);
    }
    // endregion


    // region Methods
    public JsonObject toJson() {
        // Uses the same keys the JSON constructor reads. Null dates become "" and null amounts,
        // payment tool and parameters become JSON null. The payment tool is written as its id
        // and type only.
        JsonObject json = new JsonObject();

        json.addProperty("id", mId);
        json.addProperty("serviceId", mServiceId);
        json.addProperty("name", mName);
        json.addProperty("operationId", mOperationId);
        // Null dates become "", which the JSON constructor treats as absent, so a toJson result
        // parsed again gives null dates back.
        json.addProperty("createdDate", mCreatedDate != null ? PreCommonUtils.getIso8601DateTimeString(mCreatedDate) : "");
        json.addProperty("lastUsedDate", mLastUsedDate != null ? PreCommonUtils.getIso8601DateTimeString(mLastUsedDate) : "");
        json.add("lastPaymentAmount", mLastPaymentAmount != null ? MoneyModel.toJsonObject(mLastPaymentAmount) : null );
        json.addProperty("usageCount", mUsageCount);
        json.addProperty("isFavorite", mIsFavorite);
        json.addProperty("tag", mType);

        JsonArray groupIds = new JsonArray();
        // Copies the group ids into a fresh JsonArray, so the model's own list is not shared with
        // the JSON.
        for ( String groupId: mGroupIds ) {
            groupIds.add(groupId);
        }
        json.add("groupIds", groupIds);

        // A null payment tool, amount or parameters is added as JSON null rather than being left
        // out.
        json.add("paymentTool", mPaymentToolModel != null ? mPaymentToolModel.toJsonObject() : null );
        json.add("amount", mAmount != null ? MoneyModel.toJsonObject(mAmount) : null );
        json.add("parameters", mParameters != null ? mParameters.toJsonObject() : null );

        return json;
    }

    @Override
    public boolean equals(Object o) {
        // Uses non-short-circuit & and |, so every comparison runs. Id, serviceId, name,
        // operationId and type are compared by calling equals on this object's strings, so those
        // fields must be non-null here.
        boolean result = (this == o);

        if ( !result ) {
            if ( o != null && getClass() == o.getClass() ) {
                TemplateModel that = (TemplateModel) o;

                // result is false at this point, so OR-ing it in just yields the four-string
                // comparison.
                result = result | (mId.equals(that.mId) & mServiceId.equals(that.mServiceId) & mName.equals(that.mName) & mOperationId.equals(that.mOperationId));
                result = result & mType.equals(that.mType);
                result = result & (ObjectUtils.nullSafeEquals(mCreatedDate, that.mCreatedDate) & ObjectUtils.nullSafeEquals(mLastUsedDate, that.mLastUsedDate));

                // Money values match when both amount and currency code match. Two nulls also
                // match, but null against a value does not; for example, null versus 10 in any
                // currency gives false.
                if ( (mLastPaymentAmount != null) && (that.mLastPaymentAmount != null) ) {
                    result = result & (mLastPaymentAmount.getAmount() == that.mLastPaymentAmount.getAmount());
                    result = result & (mLastPaymentAmount.getCurrencyCode().equals(that.mLastPaymentAmount.getCurrencyCode()));

                } else {
                    result = result & (mLastPaymentAmount == null & that.mLastPaymentAmount == null);
                }

                // The same rule as for the last payment amount applies to the current amount.
                if ( (mAmount != null) && (that.mAmount != null) ) {
                    result = result & (mAmount.getAmount() == that.mAmount.getAmount());
                    result = result & (mAmount.getCurrencyCode().equals(that.mAmount.getCurrencyCode()));

                } else {
                    result = result & (mAmount == null & that.mAmount == null);
                }

                // Group ids, payment tool and parameters are not part of equality.
                result = result & (mUsageCount == that.mUsageCount);
                result = result & (mIsFavorite == that.mIsFavorite);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Built only from fields that equals compares and that cannot change after construction.
        int result = mId != null ? mId.hashCode() : 0;
        // Each step multiplies by 31 and adds the next field's hash, with null counting as 0.
        result = 31 * result + (mServiceId != null ? mServiceId.hashCode() : 0);
        result = 31 * result + (mOperationId != null ? mOperationId.hashCode() : 0);
        result = 31 * result + mUsageCount;
        return result;
    }

    /**
     * Copies only name and favourite flag onto the target. Amounts and payment tool are not copied
     * even though they have setters, and the target keeps its own id, dates and usage count.
     */
    public void copyModifiableFieldsTo(TemplateModel template) {
        template.setName(getName());
        template.setIsFavorite(isFavorite());
    }
    // endregion


    // region Overridden Methods
    @Override
    public String toString() {
        // Returns only the name, so two different templates with the same name print the same.
        return mName;
    }
    // endregion


    // region Getters & Setters
    public void setName(String name) {
        // Name takes part in equals but not in hashCode, so renaming keeps the hash stable while
        // the template may stop being equal to an unrenamed copy.
        mName = name;
    }

    public void setIsFavorite(boolean isFavorite) {
        // The favourite flag is compared by equals but left out of hashCode, for the same reason
        // as the name.
        mIsFavorite = isFavorite;
    }

    public String getId() {
        return mId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getOperationId() {
        return mOperationId;
    }

    public PaymentToolModel getPaymentToolModel() {
        return mPaymentToolModel;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public Date getLastUsedDate() {
        return mLastUsedDate;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }

    public void setAmount(MoneyModel amount) {
        // Replacing the amount changes what equals compares and what toJson and writeToParcel
        // output.
        mAmount = amount;
    }

    public MoneyModel getLastPaymentAmount() {
        return mLastPaymentAmount;
    }

    public void setLastPaymentAmount(MoneyModel lastPaymentAmount) {
        mLastPaymentAmount = lastPaymentAmount;
    }

    public void setPaymentToolModel(PaymentToolModel paymentToolModel) {
        mPaymentToolModel = paymentToolModel;
    }

    public int getUsageCount() {
        return mUsageCount;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach toJson and
     * writeToParcel.
     */
    public List<String> getGroupIds() {
        return mGroupIds;
    }

    public ModelWithMetadata getParameters() {
        return mParameters;
    }

    // endregion
}
