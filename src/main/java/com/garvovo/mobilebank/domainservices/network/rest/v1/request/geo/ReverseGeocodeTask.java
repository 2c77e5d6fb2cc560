/*
 * Reverse geocoding: sends a coordinate pair, plus the shared paging and filter options, as a GET
 * on the reverse geocode route and returns a GeoObjectListModel. The coordinates live in a nested
 * Options subtype and start as NaN. The Builder's checks refuse to create a task until both
 * coordinates are set, on top of the base top and skip checks. clone and copyFields carry the
 * coordinates along with the base fields.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.GeoRoute;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class ReverseGeocodeTask extends BaseGeocodeTask<ReverseGeocodeTask.Options> {

// MARK: - Constructor

    private ReverseGeocodeTask(Builder builder) {
        super(builder);
    }

    @Override
    protected HttpResult callExecute() {
        // Latitude is passed before longitude here, which is the reverse of the order that
        // position takes.
        HttpRoute route = GeoRoute.REVERSE_GEOCODE(requestEntity().uri(),
                getOptions().mLatitude,
                getOptions().mLongitude,
                getOptions().getTop(),
                getOptions().getSkip(),
                getOptions().getTypes(),
                getOptions().getCountries());
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected ReverseGeocodeTask.Builder newBuilder() {
        return new Builder(this);
    }

// MARK: - Builder

    public static class Builder extends BaseGeocodeTask.Builder<Options, Builder> {

        // MARK: - Constructor

        public Builder() {
            super(new ReverseGeocodeTask.Options());
        }

        public Builder(ReverseGeocodeTask task) {
            super(task);
        }

        /**
         * Longitude comes first: position(37.6, 55.7) stores longitude 37.6 and latitude 55.7.
         */
        public Builder position(double lng, double lat) {
            mOptions.mLongitude = lng;
            mOptions.mLatitude = lat;
            return this;
        }

        // MARK: - Implementation

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // NaN marks an unset coordinate, so any value other than NaN passes these checks,
            // including 0.0.
            Guard.isFalse(Double.isNaN(mOptions.mLatitude), "\"Lat\" parameter must be set");
            Guard.isFalse(Double.isNaN(mOptions.mLongitude), "\"Lng\" parameter must be set");
        }

        @Override
        protected Task<VoidBody, GeoObjectListModel> newTask() {
            return new ReverseGeocodeTask(this);
        }
    }

// MARK: - Request options

    static final class Options extends BaseGeocodeTask.Options {

        // MARK: - Constructor

        private Options() {
        }

        // MARK: - Clone

        @Override
        protected ReverseGeocodeTask.Options clone() {
            ReverseGeocodeTask.Options options = new ReverseGeocodeTask.Options();
            copyFields(options);
            return options;
        }

        @Override
        protected void copyFields(BaseGeocodeTask.Options options) {
            super.copyFields(options);

            // A base Options target receives only the shared fields, and the coordinates are
            // copied only into this subtype.
            if (options instanceof Options) {
                ((Options) options).mLatitude = mLatitude;
                ((Options) options).mLongitude = mLongitude;
            }
        }

        // MARK: - Members

        private double mLongitude = Double.NaN;

        private double mLatitude = Double.NaN;
    }
}
