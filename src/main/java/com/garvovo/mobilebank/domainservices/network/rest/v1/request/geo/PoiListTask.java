/*
 * Fetches a page of points of interest in one of two modes and returns a PointOfInterestListModel.
 * The Builder fills a private Options object with paging, an address, a type filter and a
 * modified-since date, and the task clones those options at construction. callExecute takes the
 * address search route when an address is set and the plain list route otherwise. So the filter
 * applies only to searches, and the modified-since date only to plain listings. Unlike the
 * geocoding tasks, this task requires top to be strictly positive.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestListModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.UnauthorizedTaskConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.GeoRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class PoiListTask extends VendorJsonAbstractTask<VoidBody, PointOfInterestListModel> {

// MARK: - Converters

    private static final CallResultConverter<byte[], PointOfInterestListModel> CONVERTER =
            new UnauthorizedTaskConverter<>(PointOfInterestListModel.class);

// MARK: - Members

    private final Options mOptions;

// MARK: - Builder

    public static class Builder extends AbstractTask.Builder<VoidBody, PointOfInterestListModel, Builder> {

        // MARK: - Constructor

        public Builder() {
            // Fresh options leave top and skip at -1, so both setters must be called before the
            // checks pass.
            this.mOptions = new Options();
        }

        public Builder(PoiListTask task) {
            super(task);
            // Cloning keeps the new builder's edits from touching the original task's options.
            this.mOptions = task.mOptions.clone();
        }

        public Builder top(int top) {
            mOptions.mTop = top;
            return this;
        }

        public Builder skip(int skip) {
            mOptions.mSkip = skip;
            return this;
        }

        public Builder address(String address) {
            mOptions.mAddress = address;
            return this;
        }

        public Builder filter(Collection<PointOfInterestType> filter) {
            // The caller's collection is wrapped, not copied, so it must not be null. Later
            // changes to that collection stay visible through the wrapper.
            mOptions.mFilter = Collections.unmodifiableCollection(filter);
            return this;
        }

        public Builder modifiedSince(Date date) {
            // A copy of the date is stored, so later changes to the caller's Date do not affect
            // the request. Passing null clears the value.
            mOptions.mModifiedSince = date != null ? new Date(date.getTime()) : null;
            return this;
        }

        // MARK: - Implementation

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // For example, top(20) with skip(0) passes, while top(0) fails because zero is allowed
            // for skip but not for top.
            Guard.isTrue(mOptions.mTop > 0,  "\"Top\" parameter must be set to positive value, but it is : " + mOptions.mTop);
            Guard.isTrue(mOptions.mSkip >= 0,  "\"Skip\" parameter must be set to positive value" + mOptions.mSkip);
        }

        @Override
        protected Task<VoidBody, PointOfInterestListModel> newTask() {
            return new PoiListTask(this);
        }

        // MARK: - Members

        private final Options mOptions;
    }

// MARK: - Constructor

    protected PoiListTask(Builder builder) {
        super(builder);

        this.mOptions = builder.mOptions.clone();
    }

    @Override
    protected HttpResult callExecute() {
        RequestEntity<VoidBody> entity = requestEntity();
        HttpRoute route;

        // With the default empty address, for example, the task takes the POI_LIST branch.
        if (StringUtils.isNotEmpty(mOptions.mAddress)) {
            // Search mode sends the address and the type filter, and does not use the
            // modified-since date.
            route = GeoRoute.POI_QUERY(entity.uri(), mOptions.mTop, mOptions.mSkip, mOptions.mAddress, mOptions.mFilter);
        } else {
            // List mode sends the modified-since date, which may be null, and does not use the
            // address or the filter.
            route = GeoRoute.POI_LIST(entity.uri(), mOptions.mTop, mOptions.mSkip, mOptions.mModifiedSince);
        }

        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<PointOfInterestListModel> onSuccess(CallResult<byte[]> result) {
        return CONVERTER.convert(result);
    }

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

// MARK: - Query object

    private static final class Options implements Cloneable {

        // MARK: - Clone

        @Override
        protected Options clone() {
            Options options = new Options();
            options.mTop = mTop;
            options.mSkip = mSkip;
            options.mModifiedSince = mModifiedSince;
            options.mAddress = mAddress;
            // The Date and filter references are copied as they are, so a clone shares those
            // objects with its source.
            options.mFilter = mFilter;
            return options;
        }

        // MARK: - Members

        private Date mModifiedSince;

        private int mTop = -1;
        private int mSkip = -1;

        private String mAddress = "";

        private Collection<PointOfInterestType> mFilter = Collections.emptyList();
    }
}
