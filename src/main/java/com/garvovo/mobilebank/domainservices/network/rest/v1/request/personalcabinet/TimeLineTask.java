/*
 * Fetches a page of timeline entries with an HTTP GET, either general or scoped to one contract,
 * and returns the body as a JSON object. The Builder fills a private Options holder with paging,
 * direction, time interval, filter and summary settings. Validation requires a non-negative page
 * and future offset, a positive count, a direction and a time interval. The task copies the
 * options when constructed, derives the route from them when executed, and passes the raw response
 * through a shared converter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TimeLineRoute;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class TimeLineTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    private static final CallResultConverter<byte[], JsonObject> CONVERTER
            = new VendorJsonObjectConverter();

    private final Options mOptions;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected TimeLineTask(Builder builder) {
        super(builder);
        // Own copy, so further calls on the builder cannot alter this task.
        mOptions = builder.mOptions.clone();
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        HttpRoute httpRoute = getRoute(requestEntity().uri());
        return newClient().get(newRequestEntity(httpRoute));
    }

    private HttpRoute getRoute(final URI uri) {
        // Only a null contract id selects the general route; any non-null value, even an empty
        // string, goes to the contract route with the contract id placed right after the URI. The
        // other nine arguments follow in the same order in both calls; summaryType comes before
        // filter there, unlike the field order in Options.
        if (mOptions.mContractId == null) {
            return TimeLineRoute.GENERAL(
                    uri,
                    mOptions.mSid,
                    mOptions.mPage,
                    mOptions.mCount,
                    mOptions.mFutureOffset,
                    mOptions.mDirection,
                    mOptions.mTimeInterval,
                    mOptions.mSummaryType,
                    mOptions.mFilter,
                    mOptions.mFilterQuery);
        }

        // contract
        return TimeLineRoute.CONTRACT(
                uri,
                mOptions.mContractId,
                mOptions.mSid,
                mOptions.mPage,
                mOptions.mCount,
                mOptions.mFutureOffset,
                mOptions.mDirection,
                mOptions.mTimeInterval,
                mOptions.mSummaryType,
                mOptions.mFilter,
                mOptions.mFilterQuery);
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    // ------------------------------------------------------------------------
    // Cloning / Builder
    // ------------------------------------------------------------------------

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Unset ints stay 0, so count must be set explicitly to pass validation, while page and
     * futureOffset may remain 0. clone copies field by field, so a new option needs a matching
     * line there.
     */
    private static final class Options implements Cloneable {

        private String mSid;
        private String mContractId;
        private int mPage;
        private int mCount;
        private int mFutureOffset;
        /**
         * Holds "future" or "past" when set through this builder, and stays null until future() or
         * past() is called.
         */
        private String mDirection;
        private TimeLineRoute.TimeInterval mTimeInterval;
        private TimeLineRoute.BaseFilter mFilter;
        private String mFilterQuery;
        private SummaryType mSummaryType;

        @Override
        protected Options clone() {
            final Options instance = new Options();
            instance.mSid = mSid;
            instance.mContractId = mContractId;
            instance.mPage = mPage;
            instance.mCount = mCount;
            instance.mFutureOffset = mFutureOffset;
            instance.mDirection = mDirection;
            instance.mTimeInterval = mTimeInterval;
            instance.mSummaryType = mSummaryType;
            instance.mFilter = mFilter;
            instance.mFilterQuery = mFilterQuery;
            return instance;
        }
    }

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

        private final Options mOptions;

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
            mOptions = new Options();
        }

        /**
         * Copies the task's options so the new builder can be changed without affecting that task.
         */
        public Builder(TimeLineTask task) {
            super(task);
            mOptions = task.mOptions.clone();
        }

        // ------------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------------

        public Builder sid(String sid) {
            mOptions.mSid = sid;
            return this;
        }

        public Builder contractId(String contractId) {
            mOptions.mContractId = contractId;
            return this;
        }

        public Builder page(int page) {
            mOptions.mPage = page;
            return this;
        }

        public Builder count(int count) {
            mOptions.mCount = count;
            return this;
        }

        public Builder futureOffset(int futureOffset) {
            mOptions.mFutureOffset = futureOffset;
            return this;
        }

        public Builder future() {
            mOptions.mDirection = "future";
            return this;
        }

        public Builder past() {
            mOptions.mDirection = "past";
            return this;
        }

        public Builder filter(TimeLineRoute.BaseFilter filter) {
            mOptions.mFilter = filter;
            return this;
        }

        public Builder filterQuery(String filterQuery) {
            mOptions.mFilterQuery = filterQuery;
            return this;
        }

        public Builder summaryType(SummaryType summaryType) {
            mOptions.mSummaryType = summaryType;
            return this;
        }

        public Builder timeInterval(TimeLineRoute.TimeInterval timeInterval) {
            mOptions.mTimeInterval = timeInterval;
            return this;
        }

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();
            // Example: page 0, count 20, futureOffset 0 with past() and a time interval passes;
            // count 0 fails with a message ending in "value: 0". sid, contractId, filter,
            // filterQuery and summaryType are not checked and may stay null.
            Guard.isTrue(mOptions.mPage >= 0, "\"Page\" parameter must be >= 0, value: " + mOptions.mPage);
            Guard.isTrue(mOptions.mCount > 0, "\"Count\" parameter must be > 0, value: " + mOptions.mCount);
            Guard.isTrue(mOptions.mFutureOffset >= 0, "\"FutureOffset\" parameter must be >= 0, value: " + mOptions.mFutureOffset);
            Guard.isFalse(StringUtils.isEmpty(mOptions.mDirection), "\"Direction\" parameter must be set");
            Guard.isFalse(mOptions.mTimeInterval == null, "\"TimeInterval\" parameter must be set");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new TimeLineTask(this);
        }
    }
}
