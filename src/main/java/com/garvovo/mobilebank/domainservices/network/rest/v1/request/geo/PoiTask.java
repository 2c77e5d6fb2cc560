/*
 * Loads a single point of interest by its id and returns a PointOfInterestModel. The Builder takes
 * the id, and its check runs Guard.notEmpty on it. The task copies the id at construction.
 * callExecute builds the POI route from the request entity's base URI and the id, then issues a
 * GET. onSuccess converts the bytes with a static converter of the same kind the list task uses.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.UnauthorizedTaskConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.GeoRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class PoiTask extends VendorJsonAbstractTask<VoidBody, PointOfInterestModel> {

// MARK: - Converters

    private static final CallResultConverter<byte[], PointOfInterestModel> CONVERTER =
            new UnauthorizedTaskConverter<>(PointOfInterestModel.class);

// MARK: - Members

    private final String mId;

// MARK: - Builder

    public static class Builder extends AbstractTask.Builder<VoidBody, PointOfInterestModel, Builder> {

        // MARK: - Constructor

        public Builder() {
        }

        public Builder(PoiTask task) {
            super(task);
            // Copying the id lets newBuilder produce a builder that rebuilds an equivalent task.
            this.mId = task.mId;
        }

        public Builder id(String id) {
            this.mId = id;
            return this;
        }

        // MARK: - Implementation

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // The base-class checks run first, then the id check.
            Guard.notEmpty(mId, "\"Id\" parameter should be set and not empty");
        }

        @Override
        protected Task<VoidBody, PointOfInterestModel> newTask() {
            return new PoiTask(this);
        }

        // MARK: - Members

        private String mId;
    }

// MARK: - Constructor

    protected PoiTask(Builder builder) {
        super(builder);

        // The id is fixed at construction, so changing the builder afterwards has no effect on
        // this task.
        this.mId = builder.mId;
    }

    @Override
    protected HttpResult callExecute() {
        // Apart from the base URI, the id is the only parameter of the route.
        HttpRoute route = GeoRoute.POI(requestEntity().uri(), mId);
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<PointOfInterestModel> onSuccess(CallResult<byte[]> result) {
        return CONVERTER.convert(result);
    }

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }
}
