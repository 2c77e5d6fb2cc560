/*
 * Holds what the geocoding requests share: a paging window (top, skip), country and type filters
 * kept in an Options object, and conversion of the response into a GeoObjectListModel. Each
 * subclass builder supplies its own Options subtype, and the base builder's setters write into it.
 * checkInvalidState rejects a negative top or skip. The path from builder to task and the path
 * from task to builder both clone the Options, so a task and a builder do not share one Options
 * instance. Subclasses read the options through getOptions in their callExecute to build the
 * route.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.PersonalCabinetModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseGeocodeTask<O extends BaseGeocodeTask.Options> extends VendorJsonAbstractTask<VoidBody, GeoObjectListModel> {

// MARK: - Converters

    private static final CallResultConverter<byte[], GeoObjectListModel> CONVERTER =
            new PersonalCabinetModelConverter<>(GeoObjectListModel.class);

// MARK: - Members

    private final O mOptions;

// MARK: - Builder

    public static abstract class Builder<O extends Options, B extends Builder<O, B>> extends AbstractTask.Builder<VoidBody, GeoObjectListModel, B> {

        // MARK: - Constructor

        protected Builder(O options) {
            super();
            // The options object is taken as given and then changed by the setters, so each
            // builder needs its own fresh instance.
            mOptions = options;
        }

        public Builder(BaseGeocodeTask<O> task) {
            super(task);
            // The cast holds only because each Options subtype overrides clone to return its own
            // type. A subtype without that override would clone into a base Options, and that
            // object would fail when used as O.
            this.mOptions = (O) task.mOptions.clone();
        }

        /**
         * This returns the base builder type, so subclass setters such as query or position must
         * come earlier in a call chain.
         */
        public Builder<O, B> top(int top) {
            mOptions.setTop(top);
            return this;
        }

        public Builder<O, B> skip(int skip) {
            mOptions.setSkip(skip);
            return this;
        }

        public Builder<O, B> country(String alpha3) {
            mOptions.addCountry(alpha3);
            return this;
        }

        public Builder<O, B> type(String type) {
            mOptions.addType(type);
            return this;
        }

       // MARK: - Implementation

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // Top and skip start at -1, so both must be set explicitly. For example, calling
            // top(20) without any skip call fails the second check.
            Guard.isTrue(mOptions.getTop() >= 0, "\"Top\" parameter must be set >= 0, but it is : " + mOptions.getTop());
            Guard.isTrue(mOptions.getSkip() >= 0, "\"Skip\" parameter must be set >= 0, but it is : " + mOptions.getSkip());
        }

        // MARK: - Members

        protected final O mOptions;
    }

// MARK: - Constructor

    protected BaseGeocodeTask(Builder<O, ? extends Builder> builder)
    {
        super(builder);
        // Cloning here means that changes made to the builder after build do not alter this task's
        // options.
        this.mOptions = (O) builder.mOptions.clone();
    }

    @Override
    protected CallResult<GeoObjectListModel> onSuccess(CallResult<byte[]> result) {
        return CONVERTER.convert(result);
    }

    protected O getOptions() {
        return mOptions;
    }

// MARK: - Query object

    protected static class Options implements Cloneable {

        // MARK: - Clone

        @Override
        protected Options clone() {
            Options options = new Options();
            copyFields(options);
            return options;
        }

        protected void copyFields(Options options) {
            options.mCountries.addAll(mCountries);
            options.mTypes.addAll(mTypes);
            options.mTop = mTop;
            options.mSkip = mSkip;
        }

        // MARK: - Properties

        protected int getSkip() {
            return mSkip;
        }

        protected int getTop() {
            return mTop;
        }

        protected Set<String> getCountries() {
            return mCountries;
        }

        protected Set<String> getTypes() {
            return mTypes;
        }

        public void addCountry(String country) {
            mCountries.add(country);
        }

        public void addType(String type) {
            mTypes.add(type);
        }

        public void setTop(int top) {
            this.mTop = top;
        }

        public void setSkip(int skip) {
            this.mSkip = skip;
        }

        // MARK: - Members

        private final Set<String> mCountries = new HashSet<>();

        private final Set<String> mTypes = new HashSet<>();

        private int mTop = -1;

        private int mSkip = -1;
    }
}
