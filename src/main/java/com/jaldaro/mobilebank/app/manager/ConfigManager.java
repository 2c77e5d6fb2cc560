/*
 * Keeps the app's configuration and its cached offer in memory and in StorageDB, refreshing both
 * from the network when they are missing or expired. The constructor clears stored data after an
 * app version change, then loads the stored configuration, or the bundled asset if none is stored,
 * and publishes its contacts to ContactsManager. If there is no configuration or it has expired,
 * it schedules updateConfig on a worker thread. A successful response is handled by
 * processResponse, which updates EndpointManager, stores the model and may start an offer
 * download. That download reports back through mDownloadCallback, which stores the offer only if
 * its URI still matches the current configuration.
 */
package com.jaldaro.mobilebank.app.manager;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.data.model.ConfigurationModel;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.data.model.config.TimelineConfigurationModel;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.garvovo.androidcommons.concurrent.ParallelWorkerThreadExecutor;
import com.garvovo.androidcommons.data.Constants;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.IOUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.configuration.CommonDownloadTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.configuration.ConfigurationTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.CachedOfferModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContactsModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public class ConfigManager {
    // Class variables

    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * Asset path read by loadFromAssets when StorageDB holds no configuration.
     */
    private static final String PATH_CONFIGURATION = "config/configuration.json";

    /**
     * Every stored value lives in this one group, so a single removeGroup call in the constructor
     * drops them all together.
     */
    private static final String DB_CONFIGURATION_GROUP_NAME = "CONFIGURATION_GROUP";
    private static final String DB_KEY_STORED_CONFIGURATION = "DB_KEY_STORED_CONFIGURATION";
    private static final String DB_KEY_STORED_OFFER = "DB_KEY_STORED_OFFER";
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";


    // Instance variables

    private BaseDownloadRunnable.IDownloadCallback<String> mDownloadCallback =
        new BaseDownloadRunnable.DefaultDownloadCallback<String>() {
            @Override
            public void onDownloadComplete(URI uri, String data, String eTag, Date age) {
                super.onDownloadComplete(uri, data, eTag, age);
                replaceOfferModel(uri, data, eTag, age);
            }

            @Override
            public void onSame(URI uri, String eTag, Date age) {
                super.onSame(uri, eTag, age);
                updateOfferModel(uri, eTag, age);
            }
        };

    /**
     * Backing store for the configuration, the offer and the app version the stored data belongs
     * to.
     */
    private StorageDB mStorageDB = StorageDB.instance();

    /**
     * Null only if neither StorageDB nor the bundled asset produced a model; a successful network
     * response replaces it.
     */
    private ConfigurationModel mConfigurationModel;
    /**
     * Last offer accepted by setOfferModel, or the stored one; null when none has been stored yet.
     */
    private CachedOfferModel mOfferModel;


    // Constructors

    public static class SingletonHolder {
        private static final ConfigManager SHARED_INSTANCE = new ConfigManager();
    }

    public static ConfigManager instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    private ConfigManager() {                   // Private constructor prevents instantiation from other classes

        // Stored data is tied to the app version that wrote it; when the version name differs, the
        // whole group is removed and the new version recorded, so older configuration and offers
        // are not reused. A null version name skips this check.
        String dataVersion = (String) mStorageDB.getSerializable(DB_CONFIGURATION_GROUP_NAME, DB_KEY_DATA_VERSION);
        String version = Application.getVersionName();
        if (version != null && !version.equals(dataVersion)) {
            mStorageDB.removeGroup(DB_CONFIGURATION_GROUP_NAME);
            mStorageDB.putSerializable(DB_CONFIGURATION_GROUP_NAME, DB_KEY_DATA_VERSION, version);
        }

        ConfigurationModel cm =
            mStorageDB.getParcelable(DB_CONFIGURATION_GROUP_NAME, DB_KEY_STORED_CONFIGURATION, ConfigurationModel.CREATOR);
        if (cm == null) {
            cm = loadFromAssets();
        }
        mConfigurationModel = cm;

        if (mConfigurationModel != null) {
            final ContactsManager contactsManager = ContactsManager.instance();
            contactsManager.setContacts(mConfigurationModel.getContactsModel());
        }
        // A refresh runs on a worker thread when nothing could be loaded or the stored validUntil
        // lies in the past, so construction itself does not wait for the network.
        if ((cm == null) || (cm.getValidUntil().before(new Date()))) {
            Executor worker = ParallelWorkerThreadExecutor.shared();
            worker.execute(this::updateConfig);
        }

        CachedOfferModel cachedOfferModel =
            mStorageDB.getParcelable(DB_CONFIGURATION_GROUP_NAME, DB_KEY_STORED_OFFER, CachedOfferModel.CREATOR);
        mOfferModel = cachedOfferModel;
    }


    // Public

    public void updateConfig() {
        requestConfig();
    }

    public ConfigurationModel getConfig() {
        return mConfigurationModel;
    }

    public ContactsModel getContactsModel() {
        ContactsModel result = null;

        if (mConfigurationModel != null) {
            result = mConfigurationModel.getContactsModel();
        }

        return result;
    }

    public ModelWithMetadata getRequisites() {
        ModelWithMetadata result = null;

        if (mConfigurationModel != null) {
            result = mConfigurationModel.getRequisites();
        }

        return result;
    }

    public String getImagesLocation() {
        // Falls back to an empty string rather than null when no configuration is loaded.
        String imagesLocation = "";

        if (mConfigurationModel != null) {
            imagesLocation = mConfigurationModel.getImagesLocation();
        }

        return imagesLocation;
    }

    public CachedOfferModel getOfferModel() {
        return mOfferModel;
    }

    public String getCurrencyTarget() {
        String result = "";

        if (mConfigurationModel != null) {
            result = mConfigurationModel.getTarget();
        }

        return result;
    }

    public List<String> getCurrencyBaseList() {
        List<String> result = null;

        if (mConfigurationModel != null) {
            result = mConfigurationModel.getBaseList();
        }

        return result;
    }

    public List<String> getCurrencyFavoritesList() {
        List<String> result = null;

        if (mConfigurationModel != null) {
            result = mConfigurationModel.getFavoritesList();
        }

        return result;
    }

    public int getOperationCloseDelayInMs() {
        return mConfigurationModel.getOperationCloseDelayInMs();
    }

    public int getGracePeriodWarningDays() {
        return mConfigurationModel.getGracePeriodWarningDays();
    }

    public int getPastPeriod() {
        // Uses Config.DEFAULT_PAST_PERIOD when the configuration has no timeline section.
        int period = Config.DEFAULT_PAST_PERIOD;

        TimelineConfigurationModel timelineConfiguration = mConfigurationModel.getTimelineConfiguration();
        if (timelineConfiguration != null) {
            period = timelineConfiguration.getPastPeriod();
        }

        return period;
    }

    public int getFuturePeriod() {
        // Uses Config.DEFAULT_FUTURE_PERIOD when the configuration has no timeline section.
        int result = Config.DEFAULT_FUTURE_PERIOD;

        TimelineConfigurationModel timelineConfigurationModel = mConfigurationModel.getTimelineConfiguration();
        if (timelineConfigurationModel != null) {
            result = timelineConfigurationModel.getFuturePeriod();
        }

        return result;
    }

    public ServiceMappingModel getTypedService(ServiceMappingModel.Type type) {
        ServiceMappingModel result = null;

        if (mConfigurationModel != null) {
            result = mConfigurationModel.getTypedService(type);
        }

        return result;
    }


    // Private

    private ConfigurationModel loadFromAssets() {
        ConfigurationModel result = null;
        try {
            String jsonString = IOUtils.loadAssetAsString(com.jaldaro.mobilebank.app.Application.getContext(), PATH_CONFIGURATION, Constants.Charsets.UTF_8);
            result = new ConfigurationModel(GsonUtils.toJsonObject(jsonString));
        }
        catch (JsonSyntaxException | JsonValidationException exception) {
            Logger.e(TAG, exception);
        }
        return result;
    }

    /**
     * Asks EndpointManager for its current endpoint and requests the configuration from that
     * endpoint's URI with the default headers.
     */
    private void requestConfig() {
        LegacyEndpointModel configLocation = EndpointManager.instance().getEndpoint();

        RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
            .uri(URI.create(configLocation.getUri()))
            .headers(DefaultHttpHeaders.newHeaders())
            .build();
        Task<VoidBody, JsonObject> task = new ConfigurationTask.Builder()
            .tag(FragmentUtils.newTag(this))
            .requestEntity(requestEntity)
            .build();

        // Success goes on to processResponse; on failure the error is only logged, and the
        // configuration already held stays in use.
        TaskQueue.enqueue(task, new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
                super.onSuccess(call, responseEntity);
                processResponse(responseEntity);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                Throwable cause = error.getCause();
                Logger.e(TAG, "Configuration request finished with error", cause);
                // A ResponseEntityHolder cause carries the server's response body, which is logged
                // at debug level.
                if (cause instanceof ResponseEntityHolder) {
                    Logger.d(TAG, "Error response: " + ((ResponseEntityHolder) cause).getResponseBodyAsString());
                }
            }
        }, true);
    }

    /**
     * Parses the body into a model, sets its expiry from Cache-Control, passes its endpoints to
     * EndpointManager, then stores it and makes it current. Any exception is logged and leaves the
     * previous configuration in place.
     */
    private void processResponse(ResponseEntity<JsonObject> responseEntity) {
        try {
            ConfigurationModel model = new ConfigurationModel(responseEntity.body());
            String cacheControlValue = responseEntity.headers().getFirst("Cache-Control");
            // Example: "max-age=3600" gives validUntil = now + 3,600,000 ms; the 1000L factor
            // makes the product a long so it cannot overflow int. When maxAge is 0, the model
            // keeps whatever validUntil it was built with.
            int maxAge = BaseDownloadRunnable.getMaxAgeInSeconds(cacheControlValue);
            if (maxAge != 0) {
                Date validUntill = new Date(System.currentTimeMillis() + maxAge * 1000L);
                model.setValidUntil(validUntill);
            }
            final EndpointManager endpointManager = EndpointManager.instance();
            endpointManager.updateEndpoints(model.getEndpointModels());

            mStorageDB.putParcelable(DB_CONFIGURATION_GROUP_NAME, DB_KEY_STORED_CONFIGURATION, model);
            final ContactsManager contactsManager = ContactsManager.instance();
            contactsManager.setContacts(model.getContactsModel());
            mConfigurationModel = model;

            // A new offer is fetched only when none is cached or the cached one has expired, and
            // only if the configuration names an offer location.
            if (shouldRequestOffer(mOfferModel)) {
                String eTag = "";
                Date offerAge = new Date(0);

                URI offerLocation = model.getOfferLocation();
                if (offerLocation != null) {
                    // The cached eTag and creation date are sent only when the cached offer came
                    // from the same URI. For a new location the request carries no eTag and an age
                    // of epoch zero.
                    if ((mOfferModel != null) && (mOfferModel.getUrl().equals(offerLocation))) {
                        eTag = mOfferModel.getETag();
                        offerAge = mOfferModel.getCreated();
                    }
                    OfferDownloadRunnable runnable = new OfferDownloadRunnable(offerLocation, eTag, offerAge, mDownloadCallback);
                    Executor worker = ParallelWorkerThreadExecutor.shared();
                    worker.execute(runnable);
                }
            }
        }
        catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * True when nothing is cached or the cached offer's expiry time has passed.
     */
    private boolean shouldRequestOffer(CachedOfferModel offerModel) {
        return ((offerModel == null) || (offerModel.getExpires().before(new Date())));
    }

    private void replaceOfferModel(URI url, String data, String eTag, Date age) {
        CachedOfferModel model = new CachedOfferModel(url, data, age, eTag);
        setOfferModel(url, model);
    }

    /**
     * Called when the server reports unchanged content. It keeps the cached data but records the
     * new eTag and age, and does nothing if no offer is cached.
     */
    private void updateOfferModel(URI url, String eTag, Date age) {
        CachedOfferModel sample = mOfferModel;
        if (sample != null) {
            CachedOfferModel model = new CachedOfferModel(url, sample.getData(), age, eTag);
            setOfferModel(url, model);
        }
    }

    /**
     * Accepts a downloaded offer only if its URI equals the current configuration's offer
     * location, so a download started for an earlier configuration is discarded. Accepted offers
     * are kept in memory and in StorageDB.
     */
    private void setOfferModel(URI url, CachedOfferModel model) {
        ConfigurationModel configurationModel = mConfigurationModel;
        if (configurationModel != null) {
            URI configurationLocation = configurationModel.getOfferLocation();
            if ((configurationLocation != null) && (configurationLocation.equals(url))) {
                mOfferModel = model;
                mStorageDB.putParcelable(DB_CONFIGURATION_GROUP_NAME, DB_KEY_STORED_OFFER, model);
            }
        }
    }

    /**
     * Offer download that uses the conditional eTag and age handling of BaseDownloadRunnable, with
     * a string task built for the offer content.
     */
    private static class OfferDownloadRunnable extends BaseDownloadRunnable<String> {
        public OfferDownloadRunnable(URI uri, String eTag, Date age, IDownloadCallback<String> callback) {
            super(uri, eTag, age, callback);
        }

        @Override
        protected Task<VoidBody, String> buildTask(String tag, RequestEntity<VoidBody> requestEntity) {
            // The response is accepted as text/html only.
            List<MediaType> expectedContentTypes = Collections.singletonList(MediaType.TEXT_HTML);
            CommonDownloadTask.Builder<String> builder = CommonDownloadTask.stringTaskBuilder(expectedContentTypes);
            return builder.tag(tag).requestEntity(requestEntity).build();
        }
    }
}
