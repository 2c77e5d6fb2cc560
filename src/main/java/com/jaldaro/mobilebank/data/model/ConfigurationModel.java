/*
 * Builds an app configuration model either from a JSON object or from a Parcel. The JSON
 * constructor reads named keys, plus currency and service lists found by JsonPath. It wraps any
 * unexpected exception as JsonValidationException. The Parcel constructor hands the parcel to the
 * superclass first and then reads each field in exactly the order writeToParcel writes them. The
 * offer location and the timeline configuration are each preceded by a boolean presence flag.
 * getTypedService searches the service list for the first entry of a requested type.
 */
package com.jaldaro.mobilebank.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.data.model.config.TimelineConfigurationModel;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContactsModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ConfigurationModel extends BaseModel {

    // Constructors

    public ConfigurationModel(@NonNull Parcel in) {
        super(in);
        // Contacts travel as their own Parcel form (the models' JSON adapter only reads).
        mContactsModel = new ContactsModel(in);
        mEndpointModels = in.createTypedArray(LegacyEndpointModel.CREATOR);
        mRequisites = new ModelWithMetadata(in);
        mImagesLocation = in.readString();
        // A true flag means the URI string follows. A false flag means nothing follows, and the
        // field stays null.
        mOfferLocation = (ParcelUtils.readBooleanFromParcel(in) ? URI.create(in.readString()) : null);
        // Reads the epoch milliseconds written from mValidUntil.getTime().
        mValidUntil = new Date(in.readLong());
        mTarget = in.readString();
        // Fills the lists created by the field initializers, which run after super(in) and before
        // this body.
        in.readStringList(mBaseList);
        in.readStringList(mFaveList);
        mOperationCloseDelayInMs = in.readInt();
        mGracePeriodWarningDays = in.readInt();
        // The timeline configuration is read only when its presence flag is true. Otherwise the
        // field is null.
        mTimelineConfiguration = (ParcelUtils.readBooleanFromParcel(in) ? new TimelineConfigurationModel(in) : null);
        // Rebuilds the list written by writeTypedList.
        mServiceList = in.createTypedArrayList(ServiceMappingModel.CREATOR);
    }

    public ConfigurationModel(@NonNull JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        try {
            mContactsModel = new ContactsModel(GsonUtils.getJsonObject(jsonObject, "contacts"));
            mEndpointModels = DataMapper.fromJson(GsonUtils.getJsonElement(jsonObject, "environments"), LegacyEndpointModel[].class);
            mRequisites = new ModelWithMetadata(GsonUtils.getJsonObject(jsonObject, "requisites"));
            mImagesLocation = GsonUtils.getString(jsonObject, "imagesLocation", "");

            String url = GsonUtils.getString(jsonObject, "offerLocation", "");
            // A missing or empty offerLocation leaves the field null. A malformed value makes
            // URI.create throw, and the catch below wraps that.
            mOfferLocation = (StringUtils.isEmpty(url) ? null : URI.create(url));

            // currency list
            final List<JsonObject> targetJsonList = JsonPath.getJsonObjectList(jsonObject, "currencyConfiguration.target.*");
            // Only the first target entry is used. With no entries, mTarget stays null.
            if (targetJsonList != null && targetJsonList.size() != 0) {
                final JsonObject targetJson = targetJsonList.get(0);
                mTarget = GsonUtils.getString(targetJson, "currency");
            }

            final List<JsonObject> baseJsonList = JsonPath.getJsonObjectList(jsonObject, "currencyConfiguration.base.*");
            for (final JsonObject baseJson : baseJsonList) {
                // Each base entry adds its currency code, in JSON order.
                mBaseList.add(GsonUtils.getString(baseJson, "currency"));
            }
            final List<JsonObject> faveJsonList = JsonPath.getJsonObjectList(jsonObject, "currencyConfiguration.favorites.*");
            for (final JsonObject faveJson : faveJsonList) {
                mFaveList.add(GsonUtils.getString(faveJson, "currency"));
            }

            // Defaults to 0 when the key is absent.
            mOperationCloseDelayInMs = GsonUtils.getInt(jsonObject, "operationResultAutoCloseTimeout", 0);

            mGracePeriodWarningDays = GsonUtils.getInt(jsonObject, "gracePeriodWarning", Config.DEFAULT_GRACE_PERIOD_WARNING_DAYS);

            // On this path a timeline configuration is always created or the constructor throws,
            // so only the parcel path can leave it null.
            mTimelineConfiguration = new TimelineConfigurationModel(GsonUtils.getJsonObject(jsonObject, "timelineConfiguration"));

            // An absent services list becomes an empty list, so mServiceList is non-null after
            // JSON parsing.
            List<JsonObject> serviceList = JsonPath.getJsonObjectList(jsonObject, "services.*", Collections.<JsonObject>emptyList());
            mServiceList = new ArrayList<ServiceMappingModel>();
            for (JsonObject json : serviceList) {
                mServiceList.add(new ServiceMappingModel(json));
            }

        } catch (JsonValidationException e) {
            // Rethrows validation errors unchanged so that the caller keeps the original cause.
            throw e;

        } catch (Exception e) {
            // Any other failure, such as an IllegalArgumentException from URI.create, is wrapped
            // so that callers handle one exception type.
            throw new JsonValidationException(e);
        }
    }

    // BaseModel

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow the Parcel constructor's read order field for field. Changing either side
        // alone corrupts every later value.
        mContactsModel.writeToParcel(dest, flags);
        dest.writeTypedArray(mEndpointModels, flags);
        mRequisites.writeToParcel(dest, flags);
        dest.writeString(mImagesLocation);
        // The presence flag comes first. The URI string is written only when the URI exists.
        ParcelUtils.writeBooleanToParcel(dest, mOfferLocation != null);
        if (mOfferLocation != null) {
            dest.writeString(mOfferLocation.toString());
        }
        // Stored as epoch milliseconds and read back with new Date(long).
        dest.writeLong(mValidUntil.getTime());
        dest.writeString(mTarget);
        dest.writeStringList(mBaseList);
        dest.writeStringList(mFaveList);
        dest.writeInt(mOperationCloseDelayInMs);
        dest.writeInt(mGracePeriodWarningDays);
        ParcelUtils.writeBooleanToParcel(dest, mTimelineConfiguration != null);
        if (mTimelineConfiguration != null) {
            mTimelineConfiguration.writeToParcel(dest, flags);
        }
        // Read back by createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(mServiceList);
    }

    // Public methods

    @NonNull
    public ContactsModel getContactsModel() {
        return mContactsModel;
    }

    @NonNull
    public List<LegacyEndpointModel> getEndpointModels() {
        // Arrays.asList returns a fixed-size view backed by the array. Setting an element writes
        // through to the model, and adding or removing throws.
        return Arrays.asList(mEndpointModels);
    }

    @NonNull
    public ModelWithMetadata getRequisites() {
        return mRequisites;
    }

    @NonNull
    public String getImagesLocation() {
        return mImagesLocation;
    }

    @Nullable
    public URI getOfferLocation() {
        return mOfferLocation;
    }

    public Date getValidUntil() {
        return mValidUntil;
    }

    public void setValidUntil(Date validUntil) {
        mValidUntil = validUntil;
    }

    public String getTarget() {
        return mTarget;
    }

    public List<String> getBaseList() {
        // Returns the live list, so a caller's edits change the model and what gets parcelled.
        return mBaseList;
    }

    public List<String> getFavoritesList() {
        return mFaveList;
    }

    public int getOperationCloseDelayInMs() {
        return mOperationCloseDelayInMs;
    }

    public int getGracePeriodWarningDays() {
        return mGracePeriodWarningDays;
    }

    public TimelineConfigurationModel getTimelineConfiguration() {
        return mTimelineConfiguration;
    }

    /**
     * Scans in list order and returns the first service whose type is the same object as the
     * argument, or null if none matches. With two services of one type, the earlier one wins.
     */
    public ServiceMappingModel getTypedService(ServiceMappingModel.Type type) {
        ServiceMappingModel result = null;

        for (ServiceMappingModel service : mServiceList) {
            if (service.getType() == type) {
                result = service;
                break;
            }
        }

        return result;
    }

    // Private fields

    private final ContactsModel mContactsModel;
    private final LegacyEndpointModel[] mEndpointModels;
    private final ModelWithMetadata mRequisites;
    private String mImagesLocation;
    private final URI mOfferLocation;
    /**
     * Starts as the construction time. The Parcel constructor overwrites it, while the JSON
     * constructor keeps it.
     */
    private Date mValidUntil = new Date();
    private String mTarget;
    /**
     * Created empty so that both constructors can fill the lists in place.
     */
    private List<String> mBaseList = new ArrayList<>();
    private List<String> mFaveList = new ArrayList<>();
    private int mOperationCloseDelayInMs;
    private int mGracePeriodWarningDays;
    private final TimelineConfigurationModel mTimelineConfiguration;
    private final List<ServiceMappingModel> mServiceList;

    // Parcelable.Creator

    public static final Parcelable.Creator<ConfigurationModel> CREATOR = new Parcelable.Creator<ConfigurationModel>() {

        @Override
        public ConfigurationModel createFromParcel(Parcel source) {

            return new ConfigurationModel(source);
        }

        @Override
        public ConfigurationModel[] newArray(int size) {

            return new ConfigurationModel[size];
        }
    };
}
