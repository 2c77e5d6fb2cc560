/*
 * Builds HttpRoute objects for timeline endpoints: paged lists of timeline entries, either for all
 * contracts or for one contract, a single event, and fetching or emailing an event receipt.
 * GENERAL and CONTRACT go through the same steps in a fixed order: common paging parameters, then
 * the date interval, the optional summary type, the optional filter, and the optional search text.
 * Only the final path differs between them. Each public method is stateless and returns a new
 * route, so callers may use them from any thread.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute.QueryParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.util.Date;

public final class TimeLineRoute {

    /**
     * The two values intended for the direction argument; the chosen one is sent as the
     * "direction" query value.
     */
    public static final String DIRECTION_PAST = "past";
    public static final String DIRECTION_FUTURE = "future";

    private TimeLineRoute() {

    }

    /**
     * The interval must not be null, because addTimeInterval reads both of its dates; summaryType,
     * filter and query may each be null and are then left out.
     */
    public static HttpRoute GENERAL(URI host,
                                    String sid,
                                    int page,
                                    int count,
                                    int futureOffset,
                                    @Direction String direction,
                                    TimeInterval interval,
                                    SummaryType summaryType,
                                    BaseFilter filter,
                                    String query) {
        // Paging fields come first so that later steps can only add to them; an empty sid adds no
        // "id" parameter.
        QueryParams params = makeCommonParams(sid, page, count, futureOffset, direction);

        addTimeInterval(params, interval);
        addSummaryType(params, summaryType);

        // The result of apply is assigned back to params so that a filter subclass could return a
        // different QueryParams object; MainFilter returns the same one.
        if (filter != null) {
            params = filter.apply(params);
        }
        addQuery(params, query);

        return composeGeneral(host, params);
    }

    /**
     * Builds the same parameters as GENERAL but places the list under the given contract, for
     * example contract 42 gives "/banking/contracts/42/timeline/".
     */
    public static HttpRoute CONTRACT(URI host,
                                     String contractId,
                                     String sid,
                                     int page,
                                     int count,
                                     int futureOffset,
                                     @Direction String direction,
                                     TimeInterval interval,
                                     SummaryType summaryType,
                                     BaseFilter filter,
                                     String query) {
        QueryParams params = makeCommonParams(sid, page, count, futureOffset, direction);

        addTimeInterval(params, interval);
        addSummaryType(params, summaryType);

        if (filter != null) {
            params = filter.apply(params);
        }
        addQuery(params, query);

        return composeContract(host, contractId, params);
    }

    public static HttpRoute GENERAL_EVENT(URI host, String eventId) {
        return HttpRoute.buildRoute(host, "/timeline/" + eventId);
    }

    public static HttpRoute CONTRACT_EVENT(URI host, String contractId, String eventId) {
        return HttpRoute.buildRoute(host, "/banking/contracts/" + contractId + "/timeline/" + eventId);
    }

    /**
     * The event id is joined into the path as given, and the template name is sent as the only
     * query parameter.
     */
    public static HttpRoute GET_EVENT_RECEIPT(URI host, String eventId, final String template) {
        QueryParams queryParams = new QueryParams()
        {{
                add("template", template);
        }};

        return HttpRoute.buildRoute(host, "/timeline/events/" + eventId, queryParams);
    }

    /**
     * Uses the same path as GET_EVENT_RECEIPT and adds action, channel and the target email, so
     * the receipt is sent rather than only fetched.
     */
    public static HttpRoute SEND_EVENT_RECEIPT(URI host, String eventId, final String template, final String email) {
        QueryParams queryParams = new QueryParams()
        {{
                add("template", template);
                add("action", "send");
                add("channel", "send");
                add("email", email);
        }};

        return HttpRoute.buildRoute(host, "/timeline/events/" + eventId, queryParams);
    }

    /**
     * List paths end with '/', while the single-event paths built above do not.
     */
    private static HttpRoute composeGeneral(URI host, QueryParams params) {
        return HttpRoute.buildRoute(host, "/timeline/", params);
    }

    private static HttpRoute composeContract(URI host, String contractId, QueryParams params) {
        return HttpRoute.buildRoute(host, "/banking/contracts/" + contractId + "/timeline/", params);
    }

    private static QueryParams makeCommonParams(final String sid,
                                                final int page,
                                                final int count,
                                                final int futureOffset,
                                                final String direction) {

        // Numbers are turned into strings; for example page 2, count 20 and futureOffset 0 become
        // "2", "20" and "0".
        return new QueryParams()
        {{
                add("page", String.valueOf(page));
                add("count", String.valueOf(count));
                add("futureOffset", String.valueOf(futureOffset));
                add("direction", direction);
                if (StringUtils.isNotEmpty(sid)) {
                    add("id", sid);
                }
        }};
    }

    private static void addTimeInterval(QueryParams params, TimeInterval interval) {
        // Only year-month-day is sent, so the time of day in each Date is dropped.
        params.add("startDate", DateFormatUtils.formatDateOnlyString(interval.getStartDate()));
        params.add("endDate", DateFormatUtils.formatDateOnlyString(interval.getEndDate()));
    }

    private static void addSummaryType(QueryParams params, SummaryType type) {
        // A null type or kUndefined means no summary is requested, so the parameter is omitted;
        // other values are sent through their toString().
        if (type != null && type != SummaryType.kUndefined) {
            params.add("summaryType", type.toString());
        }
    }

    private static void addQuery(QueryParams params, String query) {
        // Only null is skipped, so an empty string is still sent as an empty "query" value.
        if (query != null) {
            params.add("query", query);
        }
    }

    /**
     * Holds the start and end dates without checking them; the dates are neither validated nor
     * ordered here.
     */
    public static class TimeInterval {
        private final Date mStartDate;
        private final Date mEndDate;

        public TimeInterval(Date startDate, Date endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
        }

        public Date getStartDate() {
            return mStartDate;
        }

        public Date getEndDate() {
            return mEndDate;
        }
    }

    /**
     * The filter name is always added first as "filter", and then each subclass appends its own
     * parameters in applyFilterParams.
     */
    public abstract static class BaseFilter {
        private String mName;

        public BaseFilter(String name) {
            mName = name;
        }

        /**
         * Mutates the given params and returns what the subclass returns.
         */
        public QueryParams apply(QueryParams params) {
            params.add("filter", mName);
            return applyFilterParams(params);
        }

        protected abstract QueryParams applyFilterParams(QueryParams params);
    }

    /**
     * The "main" filter. Currency, category and operation type are each added only when non-null,
     * under the names currencyCode, categoryId and operationType.
     */
    public static class MainFilter extends BaseFilter {

        private final String mOperationType;
        private final String mCurrency;
        private final String mCategoryId;

        public MainFilter(String operationType, String currency, String categoryId) {
            super("main");

            mOperationType = operationType;
            mCurrency = currency;
            mCategoryId = categoryId;
        }

        @Override
        protected QueryParams applyFilterParams(QueryParams params) {
            if (mCurrency != null) {
                params.add("currencyCode", mCurrency);
            }
            if (mCategoryId != null) {
                params.add("categoryId", mCategoryId);
            }
            if (mOperationType != null) {
                params.add("operationType", mOperationType);
            }
            return params;
        }
    }

    /**
     * Source retention means the marker is discarded at compile time; it only labels parameters
     * that are expected to hold DIRECTION_PAST or DIRECTION_FUTURE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }
}
