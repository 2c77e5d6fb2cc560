/*
 * Keeps per-card limit lists for a user in memory and in a StorageDB group, and calls the personal
 * cabinet REST API to fetch limits, update them and clear a limit's current amount. One instance
 * exists per endpoint, user and language combination. Its constructor clears the stored group when
 * the app version changed, then reloads cached lists through a persisted index of keys. Fetch
 * results are parsed, stored under a userId%cardId key, written back to storage and announced as
 * sticky events on the app event bus. Update and delete report through the caller's ICallback, and
 * requests the server answers with a verification challenge are parked with OtpManager and handed
 * to OtpRouter.
 */
package com.jaldaro.mobilebank.app.manager;

import android.util.Log;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.events.limits.GetLimitsRequestFinishedEvent;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.routing.OtpRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits.DeleteLimitCurrentAmountTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits.GetLimitListTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits.UpdateLimitListTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LimitManager {
    // Constants
    private static final String TAG = LimitManager.class.getSimpleName();

    // DB Cache keys
    private static final String DB_KEY_CACHE_INDEX  = "DB_KEY_CACHE_INDEX";
    /**
     * Records and ETags are stored under these prefixes joined by '%' to the userId%cardId key,
     * e.g. DB_KEY_LIMIT_RECORD%42%7 for user 42 and card 7.
     */
    private static final String DB_KEY_LIMIT_RECORD = "DB_KEY_LIMIT_RECORD";
    private static final String DB_KEY_LIMIT_ETAG   = "DB_KEY_LIMIT_ETAG";
    /**
     * Holds the app version name the group was written under; a mismatch at construction clears
     * the whole group.
     */
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";

    private static final String DB_LIMITS_GROUP_NAME = "LIMITS_CACHE_GROUP";

    /**
     * Ordered userId%cardId keys that have been cached; it is the only route between storage and
     * individual records, so a key absent here is neither written by saveLimitsCache nor restored
     * by the constructor.
     */
    private final ArrayList<String> mLimitsIndex = new ArrayList<>();


    // Singleton
    public static LimitManager instance(String endpointTag, String userId, String languageTag) {
        // Try to get cached instance
        LimitManager instance = SingletonHolder.HOLDER_INSTANCES.get(endpointTag +"%"+ userId +"%"+ languageTag);

        // Instances are cached under endpointTag%userId%languageTag, so the same triple returns
        // the same object on later calls.
        if (instance == null) {
            // Instance is not cached, create it
            instance = new LimitManager(endpointTag, userId, languageTag);
            // Put the instance in the cache
            SingletonHolder.HOLDER_INSTANCES.put(endpointTag +"%"+ userId +"%"+ languageTag, instance);
        }

        return instance;
    }

    /**
     * Public, mutable registry of the instances built by instance(); this class only adds entries
     * to it.
     */
    public static class SingletonHolder {
        public static Map<String, LimitManager> HOLDER_INSTANCES = new HashMap<>();
    }





    /**
     * Used in this class only to park update and delete requests that need verification.
     */
    private OtpManager mOtpManager;


    /**
     * Base group name followed by endpointTag%userId%languageTag, so different users, endpoints or
     * languages do not share cached limits.
     */
    private final String mDbGroupName;
    private StorageDB mStorageDB;

    /**
     * Parsed limit lists keyed by userId%cardId; getLimits and saveLimits read from here, not from
     * storage.
     */
    private Map<String, LimitListModel> mLimitsMap = new HashMap<>();
    /**
     * ETag per key; a successful fetch stores an empty string here.
     */
    private Map<String, String> mLimitEtagMap = new HashMap<>();

    // Guards
    private AtomicBoolean getLimitRequestIsActive       = new AtomicBoolean(false);


    // - Creation
    private LimitManager(String endpointTag, String userId, String languageTag) {
        mOtpManager = OtpManager.instance(endpointTag, userId);

        mDbGroupName = DB_LIMITS_GROUP_NAME + endpointTag +"%"+ userId +"%"+ languageTag;

        // Init database
        mStorageDB = StorageDB.instance();
        String storedVersion = (String) mStorageDB.getSerializable(mDbGroupName, DB_KEY_DATA_VERSION);

        String appVersion = Application.getVersionName();
        // A null app version also counts as a mismatch, so in that case the group is cleared and
        // rewritten each time an instance is built.
        if (appVersion == null || !appVersion.equals(storedVersion)) {
            // Removing the group before restoring drops the index, records and ETags written under
            // another app version, so nothing stale is loaded below.
            mStorageDB.removeGroup(mDbGroupName);
            mStorageDB.putSerializable(mDbGroupName, DB_KEY_DATA_VERSION, appVersion);
        }

        // Restore cache
        Serializable cachedIndex = mStorageDB.getSerializable(mDbGroupName, DB_KEY_CACHE_INDEX);
        // Anything other than a List under the index key leaves the in-memory cache empty.
        if (cachedIndex instanceof List<?>) {
            //noinspection unchecked
            mLimitsIndex.addAll((List<String>)cachedIndex);
            for(String key : mLimitsIndex) {
                LimitListModel limitModel = mStorageDB.getParcelable(mDbGroupName, DB_KEY_LIMIT_RECORD +"%"+ key, LimitListModel.CREATOR);
                // A key whose record cannot be read stays in the index but gets no map entry, so
                // getLimits returns an empty list for it.
                if (limitModel != null) {
                    mLimitsMap.put(key, limitModel);
                    String limitEtag = (String) mStorageDB.getSerializable(mDbGroupName, DB_KEY_LIMIT_ETAG +"%"+ key);
                    if (limitEtag != null) {
                        mLimitEtagMap.put(key, limitEtag);
                    }
                }
            }
        }
    }





    /**
     * Asynchronous: nothing is returned here; the outcome arrives as a sticky
     * GetLimitsRequestFinishedEvent, after which getLimits reads the new list.
     */
    public void requestLimits(String userId, String cardId){
        performGetLimitsRequest(userId,cardId);
    }

    /**
     * Sends modifiedLimits to the server; only on success are they merged into the cache and
     * handed back to callback.
     */
    public void requestLimitsUpdate(final String userId, final String cardId, final List<LimitModel> modifiedLimits, final ICallback<List<LimitModel>> callback) {
        performUpdateLimitsRequest(userId, cardId, modifiedLimits, callback);
    }

    /**
     * Clears one limit's current amount on the server; the local cache is left as it is.
     */
    public void deleteLimitCurrentAmount(final String contractId, final String cardId, final String limitId, final ICallback<Void> callback){
        performDeleteLimitCurrentAmountRequest(contractId, cardId, limitId, callback);
    }

    /**
     * Never returns null: an unknown key yields a new LimitListModel over an empty list, which is
     * not stored.
     */
    public LimitListModel getLimits(String userId, String cardId){
        String key = makeKey(userId, cardId);
        LimitListModel limits = mLimitsMap.get(key);
        if(limits == null){
            List<LimitModel> emptyList = Collections.emptyList();
            limits = new LimitListModel(emptyList);
        }
        return limits;
    }

    /**
     * Merges newLimits by id into the cached list, or stores them unchanged when the key has none,
     * then persists; only keys already in mLimitsIndex reach storage, because saveLimitsCache
     * walks the index.
     */
    public void saveLimits(String userId, String cardId, Collection<LimitModel> newLimits){
        String key = makeKey(userId, cardId);
        LimitListModel existingLimits = mLimitsMap.get(key);
        if(existingLimits != null){
            LimitListModel models = new LimitListModel(mergeModelLists(existingLimits.getLimits(), newLimits));
            mLimitsMap.put(key, models);
        }else {
            mLimitsMap.put(key, new LimitListModel(newLimits));
        }
        saveLimitsCache();
    }

    /**
     * Rewrites the index and, for each indexed key that has a list in memory, its record and ETag;
     * synchronized on this so two writers do not interleave their puts.
     */
    private void saveLimitsCache(){
        synchronized (this) {
            //Save cache index
            mStorageDB.putSerializable(mDbGroupName, DB_KEY_CACHE_INDEX, mLimitsIndex);

            // Save limits
            for(String key : mLimitsIndex) {
                LimitListModel limitModel = mLimitsMap.get(key);
                if(limitModel != null) {
                    String DBCacheKey = DB_KEY_LIMIT_RECORD + "%" + key;
                    mStorageDB.putParcelable(mDbGroupName, DBCacheKey, limitModel);
                }
                //Save Limit Etag
                String limitEtag = mLimitEtagMap.get(key);
                if(limitModel != null) {
                    String DBCacheKey = DB_KEY_LIMIT_ETAG + "%" + key;
                    mStorageDB.putSerializable(mDbGroupName, DBCacheKey, limitEtag);
                }
            }
        }
    }

    /**
     * E.g. user 42 and card 7 give 42%7; the same form keys both maps and suffixes the storage
     * keys.
     */
    private String makeKey(String userId, String cardId){
        return userId + "%" + cardId;
    }


    // Get limits
    private void performGetLimitsRequest(String userId, String cardId){
        // Held in finals for the anonymous callback, which rebuilds the cache key when the
        // response arrives.
        final String contractId = userId;
        final String localCardId = cardId;

        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();

        // The cabinet session cookies are loaded into a per-request in-memory cookie store sent
        // with the task.
        HttpCookie[] cookies = personalCabinetContext.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(personalCabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        String tag = FragmentUtils.newTag(this);

        Task task = new GetLimitListTask.Builder()
                .contractId(contractId)
                .cardId(localCardId)
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
                super.onSuccess(call, responseEntity);
                // A JsonValidationException raised while parsing the body surfaces from this
                // onSuccess as an InvalidResponseException.
                handleGetLimitsResult(makeKey(contractId, localCardId), responseEntity.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                getLimitRequestIsActive.set(false);
                // Failure and cancel are posted sticky so a subscriber that registers later still
                // sees the outcome; the failure carries only the error type's name.
                Application.getEventBus().postSticky(GetLimitsRequestFinishedEvent.createError(error.getType().toString()));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);

                Application.getEventBus().postSticky(GetLimitsRequestFinishedEvent.createCancel());
            }
        };

        // The quiet cabinet wrapper runs the decorator in the current cabinet context; the method
        // returns right after enqueueing.
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<>(callback, personalCabinetContext));
    }

    /**
     * Replaces rather than merges the cached list, adds the key to the index if new, resets its
     * ETag to an empty string and persists before posting success.
     */
    private void handleGetLimitsResult(String key, JsonObject result) {
        try {
            LimitListModel limits = new LimitListModel(result);
            // The contains check keeps the index free of duplicates when the same card is fetched
            // again.
            if (!mLimitsIndex.contains(key)) {
                mLimitsIndex.add(key);
            }
            mLimitsMap.put(key, limits);
            mLimitEtagMap.put(key, "");
            saveLimitsCache();
            Application.getEventBus().postSticky(GetLimitsRequestFinishedEvent.createSuccess());
        }catch (JsonValidationException validationException){
            Logger.e(TAG, validationException);
            Log.e(TAG, result.toString(), validationException);
            Log.e(TAG, "", validationException);
            DataMapper.toJson(result);
            // No success event is posted for a body that fails validation, and the finally block
            // still clears the in-flight flag.
            throw new InvalidResponseException("ALARM! Unexpected response: ", validationException);
        }finally {
            getLimitRequestIsActive.set(false);
        }
    }




    // Save limits
    private void performUpdateLimitsRequest(final String userId, final String cardId, final List<LimitModel> modifiedLimits, final ICallback<List<LimitModel>> callback){
        final String contractId = userId;
        final String localCardId = cardId;

        CallbackDecorator<JsonBody,Void> decorator = new CallbackDecorator<JsonBody,Void>() {
            @Override
            public void onSuccess(Call<JsonBody> call, ResponseEntity<Void> responseEntity) {
                super.onSuccess(call, responseEntity);
                // The cache is updated from the client's own modified models once the server
                // accepts them, without refetching.
                saveLimits(userId, cardId, modifiedLimits);
                callback.handleResponse(modifiedLimits);
            }

            @Override
            public void onFailure(Call<JsonBody> call, RestApiError error) {
                callback.handleError(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<JsonBody> call) {
                super.onCancel(call);
                callback.handleCancel();
            }
        };

        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();

        final QuietPersonalCabinetTaskCallback<JsonBody, Void> cabinetCallback = new QuietPersonalCabinetTaskCallback<>(decorator, context);

        // The body is {"items": [...]} with one object per modified limit in list order; an empty
        // list sends an empty array.
        JsonObject changedLimitsJSON = new JsonObject();
        JsonArray changedLimitsModels = new JsonArray();
        for(LimitModel model : modifiedLimits){
            changedLimitsModels.add(model.toJsonObject());
        }
        changedLimitsJSON.add("items", changedLimitsModels);

        final HttpCookie[] cookies = context.getCookies();
        final UpdateLimitListTaskInteractor interactor = new UpdateLimitListTaskInteractor(context.getUri(), cookies, DefaultHttpHeaders.newHeaders(), changedLimitsJSON, contractId, localCardId);

        // The OTP decorator passes normal outcomes to cabinetCallback; onDone and onForbidden add
        // nothing here.
        interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<JsonBody, Void>(cabinetCallback) {
            @Override
            protected void onDone() {}

            @Override
            protected void onForbidden() {}

            protected void handleVerificationRequired(ResponseEntity<byte[]> response, VerificationModel verificationModel) {
                // The interactor and cabinetCallback are held by OtpManager under a request id,
                // and OtpRouter shows the verification for that id.
                String requestId = mOtpManager.holdOtpRequest(interactor, cabinetCallback);
                OtpRouter.instance().handleOtpRequest(requestId, verificationModel);
            }
        });
    }

    // helpers
    private Collection<LimitModel> mergeModelLists(Collection<LimitModel> existing, Collection<LimitModel> modified){
        // Later entries win per id: existing A, B plus modified B', C give A, B', C. The result is
        // the HashMap's values view, so input order is lost.
        Map<String, LimitModel> idMap = new HashMap<>();
        for(LimitModel model : existing){
            idMap.put(model.getId(), model);
        }
        for(LimitModel model : modified){
            idMap.put(model.getId(), model);
        }
        return idMap.values();
    }





    // Delete Current Limit Amount
    private void performDeleteLimitCurrentAmountRequest(final String contractId, final String cardId, final String limitId, final ICallback<Void> callback){

        CallbackDecorator<VoidBody, Void> decorator = new CallbackDecorator<VoidBody, Void>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<Void> responseEntity) {
                super.onSuccess(call, responseEntity);
                // The delete call has no response body, so the callback receives null.
                callback.handleResponse(null);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                callback.handleError(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);
                callback.handleCancel();
            }
        };

        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        final QuietPersonalCabinetTaskCallback<VoidBody,Void> cabinetCallback = new QuietPersonalCabinetTaskCallback<>(decorator, context);

        final HttpCookie[] cookies = context.getCookies();
        final DeleteLimitCurrentAmountTaskInteractor interactor = new DeleteLimitCurrentAmountTaskInteractor(context.getUri(), cookies, DefaultHttpHeaders.newHeaders(), contractId, cardId, limitId);
        interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<VoidBody, Void>(cabinetCallback) {
            protected void handleVerificationRequired(ResponseEntity<byte[]> unverifiedResult, VerificationModel verification) {
                // Same hand-off as for updates: the request is parked under an id and the
                // verification is routed for that id.
                String requestId = mOtpManager.holdOtpRequest(interactor, cabinetCallback);
                OtpRouter.instance().handleOtpRequest(requestId, verification);
            }

            @Override
            protected void onDone() {

            }

            @Override
            protected void onForbidden() {

            }
        });
    }
}
