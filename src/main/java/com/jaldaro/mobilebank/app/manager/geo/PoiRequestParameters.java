/*
 * Describes one point-of-interest page request: page number, size, address query, modification
 * cutoff and type filter. Types are copied into a set, so order and duplicates do not affect
 * equality. A missing cutoff becomes the epoch date. equals compares all five values, and hashCode
 * combines them and caches the result after the first call.
 */
package com.jaldaro.mobilebank.app.manager.geo;

import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

class PoiRequestParameters extends BasePagingQueryManager.RequestParameters {
    // region Fields

    private final Date mModifiedSince;
    private final Set<PointOfInterestType> mTypes;

    private int mHashCode;
    private boolean mHashCodeSet = false;

    // endregion
    // region Constructors

    public PoiRequestParameters(final int pageNumber, final int pageSize, final String query, final Date modifiedSince, final Collection<PointOfInterestType> types) {
        super(pageNumber, pageSize, query);
        // Copying into a HashSet means a null collection throws here; callers must pass at least
        // an empty collection.
        mTypes = new HashSet<>(types);
        // Normalising null to the epoch date lets equals and hashCode call methods on the date
        // without null checks.
        mModifiedSince = modifiedSince != null ? modifiedSince : new Date(0);
    }

    // endregion
    // region Getters / Setters

    public Date getModifiedSince() {
        return mModifiedSince;
    }

    public Set<PointOfInterestType> getTypes() {
        // Returns a copy so callers cannot change the filter stored in this instance.
        return new HashSet<>(mTypes);
    }

    // endregion
    // region Object

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoiRequestParameters that = (PoiRequestParameters) o;
        if (this.getPageSize() != that.getPageSize()) return false;
        if (this.getPageNumber() != that.getPageNumber()) return false;
        // getQuery() is called directly, so equality and hashing expect a non-null query; the diff
        // request passes an empty string for this reason.
        if (!this.getQuery().equals(that.getQuery())) return false;
        if (!this.getTypes().equals(that.getTypes())) return false;
        return this.getModifiedSince().equals(that.getModifiedSince());

    }

    @Override
    public int hashCode() {

        if (!mHashCodeSet) {

            int result = getQuery().hashCode();
            result = 31 * result + getPageNumber();
            result = 31 * result + getPageSize();
            result = 31 * result + getModifiedSince().hashCode();

            // Type hashes are added together so the total does not depend on set iteration order.
            // For example, {A, B} and {B, A} give the same sum.
            int sum = 0;
            for (PointOfInterestType type : mTypes) {
                sum += type.toString().hashCode();
            }
            result = 31 * result + sum;

            mHashCode = result;
            mHashCodeSet = true;
        }

        return mHashCode;
    }

    // endregion
    // region ManagerStorage.IDbKeyProvider

    @Override
    public String getDbKey() {
        return null;
    }

    // endregion
}
