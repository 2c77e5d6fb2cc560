/*
 * Keeps one user's payment templates in an in-memory cache, mirrors them to a local database group
 * and syncs changes with the server. Reads return a copy of the cache and start at most one
 * background fetch when the last good fetch is over five minutes old. Writes change the cache
 * first and post a sticky GetTemplatesRequestFinishedEvent so screens refresh at once. The request
 * then either saves the cache to the database on success or puts the previous model back on
 * failure or cancel. Favourite toggles wait on a shared Timer and are merged per template, so a
 * toggle followed by its reverse sends nothing.
 */
package com.jaldaro.mobilebank.app.manager;

import android.support.annotation.StringDef;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.events.operations.GetTemplatesRequestFinishedEvent;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.util.template.TemplateModelMemoryCache;
import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate.ChangeTemplatePropertyTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate.DeleteTemplateTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate.TemplateListTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateListWrapper;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One manager exists per context, display name and user name, and each has its own database group,
 * so different users' templates never share storage.
 */
public class TemplatesManager {
    // region Constants

    @RequestTypes
    public static final String GET_TEMPLATE_SUFFIX = ":get_templates_suffix";

    private static final String TAG = TemplatesManager.class.getSimpleName();

    /**
     * Prefix of the per-instance database group. The constructor appends context, display name and
     * user name to it.
     */
    private static final String DB_TEMPLATES_GROUP_NAME = "TEMPLATES_CACHE_GROUP";

    /**
     * 5 * 60 * 1000 = 300000 ms, so five minutes. Because mLastTemplatesUpdateTime starts at 0,
     * the first getTemplates call on a new instance always starts a fetch.
     */
    private static final long TEMPLATES_INVALIDATION_PERIOD = 5 * 60 * 1000;
    //задержка в милисекундах для обновления типа шаблона (для объединения запросов по изменению)
    private static final long TEMPLATES_FAVORITE_UPDATE_DELAY = 5000;

    private static final String DB_KEY_TEMPLATES_CACHE = "DB_KEY_TEMPLATES_CACHE";
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";

    /**
     * These suffixes are appended to FragmentUtils.newTag(this) to build each TaskQueue tag.
     * cancelRequest builds the same string, so it can cancel only requests started by this
     * instance.
     */
    private static final String GET_TEMPLATES_SUFFIX = ":get_templates_suffix";
    private static final String DELETE_TEMPLATE_SUFFIX = ":delete_template_suffix";
    private static final String POST_TEMPLATE_SUFFIX = ":post_template_suffix";
    private static final String PUT_TEMPLATE_SUFFIX = ":put_template_suffix";
    //endregion

    static public TemplatesManager instance(String context, String displayName, String userName) {
        // Example: context "pc", display name "Ann", user "ann1" give the key "pc%Ann%ann1".
        String keyInstance = context + "%" + displayName + "%" + userName;

        // Reuses the manager already stored under this key, so repeated calls with the same three
        // strings share one cache, timer and in-flight flag.
        TemplatesManager instance = SingletonHolder.HOLDER_INSTANCES.get(keyInstance);
        if (instance == null) {
            instance = new TemplatesManager(context, displayName, userName);
            SingletonHolder.HOLDER_INSTANCES.put(keyInstance, instance);
        }
        return instance;
    }

    // region Members

    private final String mDbGroupName;

    private StorageDB mStorageDB;

    /**
     * Time in ms of the last successfully parsed fetch. Only handleGetTemplatesResult sets it, so
     * failed or cancelled fetches leave the cache eligible for refresh.
     */
    private long mLastTemplatesUpdateTime = 0;

    /**
     * True while a list fetch is queued or running. It is cleared on success, failure, cancel,
     * invalid response and cancelRequest with GET_TEMPLATES_SUFFIX.
     */
    private AtomicBoolean getTemplatesRequestIsActive = new AtomicBoolean(false);

    /**
     * When the pending favourite update for a template id is due. A missing entry means nothing is
     * pending, and a stale timer task for that id then does nothing.
     */
    private final Map<String, Date> mUpdateTaskExecutionTimes = new HashMap<String, Date>();

    /**
     * Holds only the newest pending favourite update per template id. Guarded by mTimer together
     * with mUpdateTaskExecutionTimes.
     */
    private final Map<String, UpdateTemplateRequestRunnable> mUpdateRunnableMap =
            new HashMap<String, UpdateTemplateRequestRunnable>();

    /**
     * Runs UpdateTemplateTimeTask on its own thread. It also serves as the lock for both update
     * maps.
     */
    private final Timer mTimer = new Timer();

    private TemplateModelMemoryCache mTemplateMemoryCache;
    // endregion

    // region Lifecycle

    private TemplatesManager(String context, String displayName, String userName) {
        // Example: "TEMPLATES_CACHE_GROUP" + "pc%Ann%ann1" gives the group
        // "TEMPLATES_CACHE_GROUPpc%Ann%ann1".
        mDbGroupName = DB_TEMPLATES_GROUP_NAME + context + "%" + displayName + "%" + userName;
        mStorageDB = StorageDB.instance();

        String savedVersionName = (String) mStorageDB.getSerializable(mDbGroupName, DB_KEY_DATA_VERSION);
        String currentVersionName = Application.getVersionName();
        // Если текущую версию приложения не удалось получить, не сбрасываем содержимое БД
        if ( (currentVersionName != null) && !currentVersionName.equals(savedVersionName) ) {
            mStorageDB.removeGroup(mDbGroupName);
            mStorageDB.putSerializable(mDbGroupName, DB_KEY_DATA_VERSION, currentVersionName);
        }

        mTemplateMemoryCache = new TemplateModelMemoryCache();

        // loadTemplatesCache returns an empty wrapper when nothing is stored, so the cache starts
        // empty rather than null.
        TemplateListWrapper templates = loadTemplatesCache();
        mTemplateMemoryCache.setTemplates(templates.getTemplateList());
    }
    // endregion

    // region Getters, setters

    public List<TemplateModel> getTemplates() {
        // Copied before any fetch is started, so the caller gets the current contents. A later
        // setTemplates from a fetch does not change the returned list.
        List<TemplateModel> arrayCopy =
                new ArrayList<TemplateModel>(mTemplateMemoryCache.getTemplates());
        if (shouldUpdateCache()) {
            // compareAndSet lets only one caller start the fetch. The stale list is returned right
            // away, and the fresh one arrives later through the sticky event.
            if (getTemplatesRequestIsActive.compareAndSet(false, true)) {
                performGetTemplatesRequest();
            }
        }
        return arrayCopy;
    }
    // endregion

    // region Methods

    public void addTemplate(TemplateModel model) {
        // Only the cache and the database change here. No server request is sent.
        mTemplateMemoryCache.putTemplate(model);

        saveTemplatesCache();

        final GetTemplatesRequestFinishedEvent event =
                new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

        // Posted as kSuccess to tell listeners the list changed, even though no fetch ran.
        Application.getEventBus().postSticky(event);
    }

    public void setTemplateFavourite(String id, boolean isFavourite) {
        TemplateModel oldTemplate = mTemplateMemoryCache.getTemplate(id);
        // A copy is made so the old instance stays untouched. It serves as the rollback value and
        // for the reverse check below.
        TemplateModel newTemplate = new TemplateModel(oldTemplate);
        newTemplate.setIsFavorite(isFavourite);
        mTemplateMemoryCache.putTemplate(newTemplate);

        final GetTemplatesRequestFinishedEvent event =
                new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

        Application.getEventBus().postSticky(event);

        // The same lock as UpdateTemplateTimeTask.run, so the task never sees one map updated and
        // the other not.
        synchronized (mTimer) {
            JsonObject payload = new JsonObject();
            payload.addProperty("isFavorite", isFavourite);
            UpdateTemplateRequestRunnable runnable = new UpdateTemplateRequestRunnable(id, payload, oldTemplate, newTemplate);

            UpdateTemplateRequestRunnable runnableScheduled = mUpdateRunnableMap.get(id);
            //если пришел запрос по обратной операции, то удаляем из списка запросы на апдейт
            if (runnableScheduled != null && runnable.isReverseOf(runnableScheduled)) {
                mUpdateRunnableMap.remove(id);
                mUpdateTaskExecutionTimes.remove(id);
            } else {
                // Replaces any pending update for this id and pushes its due time to now plus 5000
                // ms. An older task that fires first sees the later date and reschedules itself.
                mUpdateRunnableMap.put(id, runnable);
                Date date = new Date(System.currentTimeMillis() + TEMPLATES_FAVORITE_UPDATE_DELAY);
                mUpdateTaskExecutionTimes.put(id, date);
                mTimer.schedule(new UpdateTemplateTimeTask(id), date);
            }
        }
    }

    public void updateTemplate(TemplateModel oldModel, TemplateModel newModel) {
        // The cached model is read before putTemplate replaces it, so a failed request can restore
        // it.
        TemplateModel oldTemplate = mTemplateMemoryCache.getTemplate(oldModel.getId());
        mTemplateMemoryCache.putTemplate(newModel);

        final GetTemplatesRequestFinishedEvent event =
            new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

        Application.getEventBus().postSticky(event);
        // The full edit is sent at once, without the favourite timer. It carries name,
        // paymentTool, isFavorite and amount.
        JsonObject payload = new JsonObject();
        payload.addProperty("name", newModel.getName());
        payload.add("paymentTool", newModel.getPaymentToolModel().toJsonObject());
        payload.addProperty("isFavorite", newModel.isFavorite());
        payload.add("amount", newModel.getAmount().toJsonObject());
        performUpdateTemplateRequest(oldModel.getId(), payload, oldTemplate, newModel);
    }

    public void deleteTemplate(String id) {
        // Removed from the cache before the server confirms. The event is posted either way, but a
        // request is sent only when a model was actually removed.
        TemplateModel t = mTemplateMemoryCache.deleteTemplate(id);
        final GetTemplatesRequestFinishedEvent event =
                new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

        Application.getEventBus().postSticky(event);

        if (t != null) {
            performDeleteTemplateRequest(t);
        }
    }

    public void cancelRequest(@RequestTypes String key) {
        // Built the same way as the tags in the perform* methods, so it matches this instance's
        // requests of that kind.
        final String logicRequestTag = FragmentUtils.newTag(this) + key;
        TaskQueue.cancel(logicRequestTag);

        // Only the list fetch has an in-flight flag. Cancelling it clears the flag so the next
        // stale getTemplates can start a new fetch.
        boolean isGetTemplatesAfterCancel = key.equals(GET_TEMPLATES_SUFFIX);
        if (isGetTemplatesAfterCancel) {
            getTemplatesRequestIsActive.set(false);
        }
    }
    // endregion

    // region Helpers

    private void performUpdateTemplateRequest(String id, JsonObject payload, final TemplateModel oldTemplateModel, final TemplateModel newTemplateModel) {

        // Each request takes the current URI and cookies of the personal cabinet context and wraps
        // the cookies in a fresh in-memory store.
        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        final HttpCookie[] cookies = context.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .body(new JsonBody(payload))
                .build();
        final String logicTag = FragmentUtils.newTag(this) + PUT_TEMPLATE_SUFFIX;

        Task task = new ChangeTemplatePropertyTask.Builder()
                .templateId(id)
                .requestEntity(requestEntity)
                .tag(logicTag).build();

        // On success the whole cache, which already holds the new model, is written to the
        // database. Failure and cancel both restore the old model.
        CallbackDecorator callback = new CallbackDecorator<JsonBody, JsonObject>() {
            @Override
            public void onSuccess(Call<JsonBody> call, ResponseEntity<JsonObject> responseEntity) {
                super.onSuccess(call, responseEntity);
                saveTemplatesCache();
            }

            @Override
            public void onFailure(Call<JsonBody> call, RestApiError error) {
                super.onFailure(call, error);

                rollback();
            }

            @Override
            public void onCancel(Call<JsonBody> call) {
                super.onCancel(call);

                rollback();
            }

            private void rollback() {
                handleUnsuccessfulUpdateTemplateRequest(oldTemplateModel, newTemplateModel);
            }

        };
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(callback, context));
    }

    /**
     * Shows an error toast, puts the pre-change model back and posts an event so screens redraw
     * the restored state. The database is not written here.
     */
    private void handleUnsuccessfulUpdateTemplateRequest(TemplateModel oldTemplate, TemplateModel newTemplate) {
        @StringRes int errorText = getTemplateModificationErrorText(oldTemplate,
                newTemplate);
        Toast.makeText(Application.getContext(), errorText, Toast.LENGTH_SHORT).show();

        mTemplateMemoryCache.putTemplate(oldTemplate);
        final GetTemplatesRequestFinishedEvent event =
                new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

        Application.getEventBus().postSticky(event);
    }

    @StringRes
    private int getTemplateModificationErrorText(TemplateModel oldTemplate,
                                                 TemplateModel newTemplate) {
        // Example: old isFavorite false and new true gives the add-to-favourites error. An edit
        // that leaves isFavorite unchanged gives the generic change error.
        boolean isFavouriteChanged = oldTemplate.isFavorite() != newTemplate.isFavorite();
        if (isFavouriteChanged) {
            return newTemplate.isFavorite() ?
                    R.string.label_template_add_to_favourites_error :
                    R.string.label_template_remove_from_favourites_error;
        } else {
            return R.string.label_template_change_error;
        }
    }

    /**
     * Sends the server delete for a template already removed from the cache. Its id is taken from
     * the removed model.
     */
    private void performDeleteTemplateRequest(final TemplateModel deletingTemplateModel) {
        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        final HttpCookie[] httpCookies = context.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(httpCookies))
                .build();

        final String logicTag = FragmentUtils.newTag(this) + DELETE_TEMPLATE_SUFFIX;

        Task task = new DeleteTemplateTask.Builder()
                .templateId(deletingTemplateModel.getId())
                .requestEntity(requestEntity)
                .tag(logicTag).build();

        CallbackDecorator callback = new CallbackDecorator<JsonBody, JsonObject>() {
            @Override
            public void onSuccess(Call<JsonBody> call, ResponseEntity<JsonObject> responseEntity) {
                super.onSuccess(call, responseEntity);
                // The cache no longer holds the deleted template, so saving it removes the
                // template from the database too.
                saveTemplatesCache();
            }

            @Override
            public void onFailure(Call<JsonBody> call, RestApiError error) {
                super.onFailure(call, error);

                rollback();
            }

            @Override
            public void onCancel(Call<JsonBody> call) {
                super.onCancel(call);

                rollback();
            }

            private void rollback() {
                handleUnsuccessfulDeleteTemplateRequest(deletingTemplateModel);
            }
        };
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(callback, context));
    }

    /**
     * Reinserts the removed model into the cache and signals listeners so the template shows
     * again.
     */
    private void handleUnsuccessfulDeleteTemplateRequest(TemplateModel template) {
        Toast.makeText(Application.getContext(), R.string.label_template_remove_error,
                Toast.LENGTH_SHORT).show();

        mTemplateMemoryCache.putTemplate(template);
        final GetTemplatesRequestFinishedEvent event =
                new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

        Application.getEventBus().postSticky(event);
    }

    /**
     * GET request with no body (VoidBody). getTemplatesRequestIsActive must already be true, and
     * every callback path clears it.
     */
    private void performGetTemplatesRequest() {
        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        final HttpCookie[] httpCookies = context.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
            .uri(context.getUri())
            .headers(DefaultHttpHeaders.newHeaders())
            .cookieStore(new InMemoryCookieStore(httpCookies))
            .build();

        final String logicTag = FragmentUtils.newTag(this) + GET_TEMPLATES_SUFFIX;
        Task task = new TemplateListTask.Builder()
            .tag(logicTag)
            .requestEntity(requestEntity).build();

        CallbackDecorator callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
                super.onSuccess(call, responseEntity);

                handleGetTemplatesResult(responseEntity.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);

                // The flag is cleared before the kError event is posted, so a listener that calls
                // getTemplates again can start a new fetch.
                getTemplatesRequestIsActive.set(false);
                final GetTemplatesRequestFinishedEvent event =
                    new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kError);

                Application.getEventBus().postSticky(event);
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);

                getTemplatesRequestIsActive.set(false);
                final GetTemplatesRequestFinishedEvent event =
                    new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kCancel);

                Application.getEventBus().postSticky(event);
            }
        };
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(callback, context));
    }

    /**
     * The order is: replace the cache, persist it, stamp the fetch time, post kSuccess. On a
     * JsonValidationException the time stays unchanged, so the next getTemplates retries. The
     * finally block clears the flag even when InvalidResponseException is thrown.
     */
    private void handleGetTemplatesResult(JsonObject response) {
        try {
            List<TemplateModel> list = parseTemplatesResult(response);
            mTemplateMemoryCache.setTemplates(list);

            saveTemplatesCache();

            mLastTemplatesUpdateTime = System.currentTimeMillis();

            final GetTemplatesRequestFinishedEvent event =
                new GetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent.Result.kSuccess);

            Application.getEventBus().postSticky(event);
        } catch (JsonValidationException e) {
            Logger.e(TAG, e);

            Logger.e(TAG, response.toString());
            String responseData = DataMapper.toJson(response);
            throw new InvalidResponseException("ALARM! Unexpected response: " + responseData, e);

        } finally {
            getTemplatesRequestIsActive.set(false);
        }
    }

    private List<TemplateModel> parseTemplatesResult(JsonObject jsonObject) throws JsonValidationException {
        // The response must hold an "items" array whose elements are each a JSON object, one per
        // template.
        JsonArray jsonArray = GsonUtils.getJsonArray(jsonObject, "items");

        // Sized to the array so the list does not grow while filling.
        List<TemplateModel> list = new ArrayList<TemplateModel>(jsonArray.size());
        for (JsonElement jsonElement : jsonArray) {
            JsonObject templateJSONObject = jsonElement.getAsJsonObject();
            list.add(new TemplateModel(templateJSONObject));
        }

        return list;
    }

    private boolean shouldUpdateCache() {
        long lastUpdate = mLastTemplatesUpdateTime;

        long now = System.currentTimeMillis();
        // Example: last update at 1000000 gives a refresh only once now passes 1300000. At exactly
        // 1300000 the strict comparison still returns false.
        return lastUpdate + TEMPLATES_INVALIDATION_PERIOD < now;
    }

    private TemplateListWrapper loadTemplatesCache() {
        // Load and save lock on the manager itself, so a read never sees a half-done write.
        synchronized (this) {
            final TemplateListWrapper templateListWrapper = mStorageDB.getParcelable(mDbGroupName,
                    DB_KEY_TEMPLATES_CACHE, TemplateListWrapper.CREATOR);
            return templateListWrapper == null ?
                    new TemplateListWrapper(0) : templateListWrapper;
        }
    }

    private void saveTemplatesCache() {
        synchronized (this) {
            // The whole cache is rewritten each time, not just the changed template.
            final TemplateListWrapper templateListWrapper = new TemplateListWrapper(mTemplateMemoryCache.getTemplates());
            mStorageDB.putParcelable(mDbGroupName, DB_KEY_TEMPLATES_CACHE, templateListWrapper);
        }
    }
    // endregion

    // region Nested Types

    private class UpdateTemplateTimeTask extends TimerTask {

        String mTemplateId;

        public UpdateTemplateTimeTask(String templateId) {
            mTemplateId = templateId;
        }

        /**
         * At fire time it checks the shared maps. A missing date means the update was cancelled or
         * already taken. A future date means a later toggle moved it, so it reschedules. Otherwise
         * it claims the runnable.
         */
        @Override
        public void run() {
            UpdateTemplateRequestRunnable requestRunnable = null;
            synchronized (mTimer) {
                Date executionDate = mUpdateTaskExecutionTimes.get(mTemplateId);
                if (executionDate != null) {
                    Date now = new Date();
                    // Not after now means the update is due or overdue.
                    if (!executionDate.after(now)) {
                        mUpdateTaskExecutionTimes.remove(mTemplateId);
                        requestRunnable = mUpdateRunnableMap.remove(mTemplateId);
                    } else {
                        mTimer.schedule(new UpdateTemplateTimeTask(mTemplateId), executionDate);
                    }
                }
            }
            if (requestRunnable != null) {
                // Runs after the lock is released, so building and enqueueing the request does not
                // block setTemplateFavourite.
                requestRunnable.run();
            }
        }
    }

    /**
     * One delayed favourite update: the request payload plus the models before and after, which
     * serve for rollback and for detecting a reverse toggle.
     */
    private class UpdateTemplateRequestRunnable implements Runnable {

        private final String mTemplateId;
        private final JsonObject mPayload;
        private final TemplateModel mOldModel;
        private final TemplateModel mNewModel;

        private UpdateTemplateRequestRunnable(String templateId, JsonObject payload, TemplateModel oldModel, TemplateModel newModel) {
            mTemplateId = templateId;
            mPayload = payload;
            mOldModel = oldModel;
            mNewModel = newModel;
        }

        @Override
        public void run() {
            performUpdateTemplateRequest(mTemplateId, mPayload, mOldModel, mNewModel);
        }

        /**
         * True when this update undoes rr, meaning this one's old state equals rr's new state and
         * this one's new state equals rr's old state, by TemplateModel.equals.
         */
        boolean isReverseOf(UpdateTemplateRequestRunnable rr) {
            return mOldModel.equals(rr.mNewModel) && mNewModel.equals(rr.mOldModel);
        }
    }

    /** Константы, используемые в качестве идентификатора запроса */
    @StringDef({
            GET_TEMPLATES_SUFFIX,
            DELETE_TEMPLATE_SUFFIX,
            POST_TEMPLATE_SUFFIX,
            PUT_TEMPLATE_SUFFIX
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestTypes {}

    /**
     * Holds every manager created through instance(), keyed by context, display name and user
     * name. Nothing in this class removes entries.
     */
    public static class SingletonHolder {
        public static Map<String, TemplatesManager> HOLDER_INSTANCES = new HashMap<String, TemplatesManager>();
    }
    // endregion
}
