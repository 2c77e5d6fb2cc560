/*
 * Fetches timeline events from the personal-cabinet server page by page, on top of a base paging
 * manager that owns caching, refresh timing and result dispatch. Each combination of user,
 * endpoint tag and language gets one shared instance, created on demand by the static factory.
 * requestPage packs its arguments into TimeLineRequestParameters and passes them to the base
 * class. The overridden performRequest turns those parameters into a network task and enqueues it.
 * On success, makeResponsePage parses the JSON body into a TimeLineResponsePage, including whether
 * the end of the timeline was reached in each direction. shouldSaveResult limits which pages are
 * stored.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

import android.util.Pair;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.TimeLineTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TimeLineRoute;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.TimeLineModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeLinePagingQueryManager extends
    BasePagingQueryManager<BaseEventModel, TimeLineResponsePage, TimeLineRequestParameters> {

    // Constants
    private static final String TAG = TimeLinePagingQueryManager.class.getSimpleName();

    /**
     * Prefix of the cache group name given to the base constructor; the user id and language are
     * appended so each user and language gets its own group.
     */
    private static final String DB_TIMELINE_GROUP_NAME = "TIMELINE";

    // On the first page, isLastInFuture is derived from the model's future count and this value;
    // a future offset of 0 always marks the first page as the last one in the future.
    private static final int FUTURE_OFFSET = 5;
    /**
     * Number of events asked for per page; a response with fewer events than this is read as the
     * end of the timeline in that direction.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 20 seconds in milliseconds (20000), returned by getRefreshInterval; the cast is needed
     * because toMillis returns a long.
     */
    private static final int REFRESH_INTERVAL_MS = (int)TimeUnit.SECONDS.toMillis(20);

    // Methods
    public static TimeLinePagingQueryManager instance(final String userId, final String endpointTag, final String language) {
        TimeLinePagingQueryManager instance = null;

        // The key joins user id, endpoint tag and language with '%', e.g. "u1%main%en", so the
        // same three values always map to the same instance.
        final String key = new StringBuilder()
            .append(userId).append("%")
            .append(endpointTag).append("%")
            .append(language)
            .toString();

        // A new manager is created and registered only when the key is absent; every later call
        // with that key gets the stored one back.
        if ((instance = SingletonHolder.HOLDER_INSTANCES.get(key)) == null) {
            instance = new TimeLinePagingQueryManager(userId, endpointTag, language);
            SingletonHolder.HOLDER_INSTANCES.put(key, instance);
        }
        return instance;
    }

    // Constructors

    private TimeLinePagingQueryManager(String userId, final String endpointTag, String language) {
        // The base group name is "TIMELINE#<userId>#<language>"; the endpoint tag is passed
        // separately and is not part of it, although it is part of the instance key.
        super(DB_TIMELINE_GROUP_NAME + "#" + userId + "#" + language, endpointTag);
    }

    // Methods

    int requestPage(
        String sid,
        boolean showFuture,
        int page,
        Direction direction,
        ICacheCallback<TimeLineResponsePage> callback,
        TimeLineFilterModel filterModel,
        SummaryType summaryType) {
        // showFuture picks a future offset of FUTURE_OFFSET (5) or 0. This overload goes through
        // requestWithCache, so the ICacheCallback can get stored data through handleCache as well
        // as the network response. The returned int is the id that cancelRequest accepts.
        TimeLineRequestParameters parameters =
            new TimeLineRequestParameters(sid, showFuture ? FUTURE_OFFSET : 0,
                page, PAGE_SIZE, direction, filterModel, summaryType);
        return requestWithCache(callback, parameters);
    }

    int requestPage(
        String sid,
        boolean showFuture,
        int page,
        Direction direction,
        ICallback<TimeLineResponsePage> callback,
        TimeLineFilterModel filterModel,
        SummaryType summaryType) {
        // Same parameters as the cache overload, but sent through request with a plain ICallback,
        // so no cached-data path is involved.
        TimeLineRequestParameters parameters =
            new TimeLineRequestParameters(sid, showFuture ? FUTURE_OFFSET : 0,
                page, PAGE_SIZE, direction, filterModel, summaryType);
        return request(callback, parameters);
    }

    @Deprecated
    public void dropManagerCache() {
        super.dropCache();
    }

    @Override
    protected boolean shouldSaveResult(BaseRequestManager<List<BaseEventModel>, TimeLineResponsePage, TimeLineRequestParameters>.ManagerRequest request,
                                       TimeLineResponsePage responsePage) {
        final TimeLineRequestParameters requestParameters = request.getParameters();
        // Only page 0 of an unfiltered timeline is saved. For example, page 0 with any filter
        // model set returns false, and so does page 1 without a filter.
        return requestParameters.getPageNumber() == 0 &&
                requestParameters.getFilterModel() == null;
    }

    @Override
    protected int getRefreshInterval() {
        return REFRESH_INTERVAL_MS;
    }


    @Override
    protected void performRequest(final BaseRequestManager<List<BaseEventModel>, TimeLineResponsePage, TimeLineRequestParameters>.ManagerRequest request) {
        // Cookies and URI are read from the current personal-cabinet context when the request
        // runs. They go into a fresh in-memory cookie store for each request.
        final PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        final HttpCookie[] cookies = cabinetContext.getCookies();
        final TimeLineRequestParameters parameters = request.getParameters();

        // Build request entity
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(cabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // Build task
        final String tag = FragmentUtils.newTag(request);
        // Page, future offset, count, summary type and tag are always set. The sid, contract,
        // period, query and main filter are added only when present.
        TimeLineTask.Builder taskBuilder = new TimeLineTask.Builder()
                .page(parameters.getPageNumber())
                .futureOffset(parameters.getFutureOffset())
                .count(parameters.getPageSize())
                .summaryType(parameters.getSummaryType())
                .tag(tag)
                .requestEntity(requestEntity);

        // The sid is left out when it is null or empty, which is the case for a first page
        // requested before any sid has been received.
        if (StringUtils.isNotEmpty(parameters.getTimelineSid())) {
            taskBuilder.sid(parameters.getTimelineSid());
        }

        if (parameters.getFilterModel() != null) {
            TimeLineFilterModel filterModel = parameters.getFilterModel();

            if (filterModel.getContractId() != null) {
                taskBuilder.contractId(filterModel.getContractId());
            }

            if (filterModel.getTimePeriod() != null) {
                TimePeriodModel timePeriod = filterModel.getTimePeriod();
                taskBuilder.timeInterval(new TimeLineRoute.TimeInterval(timePeriod.getStartDate(), timePeriod.getEndDate()));
            }

            if (filterModel.getQuery() != null) {
                taskBuilder.filterQuery(filterModel.getQuery());
            }

            // A main filter is built when at least one of currency, category or operation type is
            // set, and the missing ones are passed as null. For example, a currency-only filter
            // gives MainFilter(null, currency, null).
            if (filterModel.getCurrency() != null
                || filterModel.getOperationCategory() != null
                || filterModel.getOperationType() != null) {
                final OperationType type = filterModel.getOperationType();
                final String operationType = type != null ? type.toString() : null;

                final OperationCategoryModel category = filterModel.getOperationCategory();
                final String categoryId = category != null ? category.getId() : null;

                taskBuilder.filter(new TimeLineRoute.MainFilter(
                        operationType,
                        filterModel.getCurrency(),
                        categoryId
                ));
            }
        }

        // When neither a filter nor a filter period is present, the default interval is used, so
        // every task carries a time interval.
        if (parameters.getFilterModel() == null ||
                parameters.getFilterModel().getTimePeriod() == null) {
            Pair interval = DefaultTimelineInterval.getDefaultInterval();
            taskBuilder.timeInterval(new TimeLineRoute.TimeInterval((Date) interval.first, (Date) interval.second));
        }

        // Only kFuture builds a future-direction task; kPast or a null direction builds a past
        // one.
        Task task = (parameters.getDirection() == Direction.kFuture ?
                taskBuilder.future() :
                taskBuilder.past())
                .build();

        // Enqueue task
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> result) {
                super.onSuccess(call, result);
                // If makeResponsePage throws InvalidResponseException, it propagates out of
                // onSuccess and handleResponse is not reached.
                TimeLinePagingQueryManager.this.handleResponse(request, makeResponsePage(request, result.body()));
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The REST error is turned into alert parameters before the base error handler
                // sees it.
                TimeLinePagingQueryManager.this.handleError(request, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                // Cancellation is forwarded straight to the base handler without calling super.
                TimeLinePagingQueryManager.this.handleCancel(request);
            }
        };
        // The decorator is wrapped together with the same cabinet context that supplied the URI
        // and cookies.
        TaskQueue.enqueue(task,
                new QuietPersonalCabinetTaskCallback(callback, cabinetContext),
                false);
    }

    private TimeLineResponsePage makeResponsePage(BaseRequestManager<List<BaseEventModel>, TimeLineResponsePage, TimeLineRequestParameters>.ManagerRequest request,
                                                  JsonObject response) {
        try {
            final TimeLineModel model = new TimeLineModel(response);
            final int eventCount = model.getEvents().size();
            boolean lastInFuture;
            boolean lastInPast;
            final TimeLineRequestParameters parameters = request.getParameters();

            // On the first page, lastInPast means fewer than pageSize events arrived, e.g. 12 of
            // 20. lastInFuture compares the model's future count with the offset: with an offset
            // of 5, a future count of 3 gives true and a count of 5 gives false.
            if (parameters.getPageNumber() == 0) {
                lastInPast = eventCount < parameters.getPageSize();
                lastInFuture = model.getFutureCount() < parameters.getFutureOffset() ||
                    parameters.getFutureOffset() == 0;
            } else {
                // Later pages move in one direction only, so the opposite end is always marked
                // reached: a kFuture page sets lastInPast to true. A short page, e.g. 12 of 20
                // events, also ends its own direction.
                lastInPast = eventCount < parameters.getPageSize() ||
                    parameters.getDirection() == Direction.kFuture;
                lastInFuture = eventCount < parameters.getPageSize() ||
                    parameters.getDirection() == Direction.kPast;
            }

            // Any direction other than kPast, null included, reads lastInFuture.
            boolean lastInDirection = parameters.getDirection() == Direction.kPast ? lastInPast : lastInFuture;

            // The timestamp is the time of parsing, not of the request.
            return new TimeLineResponsePage(
                model.getSid(),
                model.getEvents(),
                parameters.getPageNumber(),
                System.currentTimeMillis(),
                lastInDirection,
                lastInPast,
                lastInFuture,
                model.getSummary()
            );
        } catch (Exception e) {
            // Any failure while reading the model is rethrown with the raw JSON text and the
            // original exception as cause.
            final String json = DataMapper.toJson(response);
            throw new InvalidResponseException("ALARM! Unexpected response: " + json, e);
        }
    }

    // Holder

    private static class SingletonHolder {
        /**
         * Static map keyed by the factory key; nothing here removes entries, so an instance
         * outlives the providers that use it.
         */
        private static Map<String, TimeLinePagingQueryManager> HOLDER_INSTANCES = new HashMap<>();
    }
}
