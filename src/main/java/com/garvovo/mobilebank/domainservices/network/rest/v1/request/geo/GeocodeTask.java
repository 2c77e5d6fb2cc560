/*
 * Forward geocoding: turns a free-text query, plus the shared paging and filter options, into a
 * GET on the geocode route and returns a GeoObjectListModel. The Builder adds the query setter and
 * a check on the query, on top of the base top and skip checks. The query lives in a nested
 * Options subtype, whose clone and copyFields carry it along with the base fields.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.GeoRoute;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GeocodeTask extends BaseGeocodeTask<GeocodeTask.Options> {

// MARK: - Constructor

    private GeocodeTask(Builder builder) {
        super(builder);
    }

    @Override
    protected HttpResult callExecute() {
        // All query parameters come from the task's cloned options, so they reflect the builder's
        // state at build time.
        HttpRoute route = GeoRoute.GEOCODE(requestEntity().uri(),
                getOptions().mQuery,
                getOptions().getTop(),
                getOptions().getSkip(),
                getOptions().getTypes(),
                getOptions().getCountries());
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected GeocodeTask.Builder newBuilder() {
        return new Builder(this);
    }

// MARK: - Builder

    public static class Builder extends BaseGeocodeTask.Builder<Options, Builder> {

        // MARK: - Constructor

        public Builder() {
            super(new Options());
        }

        public Builder(GeocodeTask task) {
            super(task);
        }

        public Builder query(String query) {
            mOptions.mQuery = query;
            return this;
        }

        // MARK: - Implementation

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();
            // The query is checked with Guard.notEmpty after the base top and skip checks have
            // run.
            Guard.notEmpty(mOptions.mQuery, "\"Query\" parameter must be set, but it is : " + mOptions.mQuery);
        }

        @Override
        protected Task<VoidBody, GeoObjectListModel> newTask() {
            return new GeocodeTask(this);
        }
    }

// MARK: - Query object

    static final class Options extends BaseGeocodeTask.Options {

        // MARK: - Constructor

        private Options() {
        }

        // MARK: - Clone

        @Override
        protected Options clone() {
            Options options = new Options();
            copyFields(options);
            return options;
        }

        @Override
        protected void copyFields(BaseGeocodeTask.Options options) {
            super.copyFields(options);

            // When the target is a base Options, the query is skipped, so only a target of this
            // type receives it.
            if (options instanceof Options) {
                ((Options) options).mQuery = mQuery;
            }
        }

        // MARK: - Members

        private String mQuery;
    }
}
