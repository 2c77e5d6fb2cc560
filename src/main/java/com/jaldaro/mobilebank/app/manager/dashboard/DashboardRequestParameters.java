/*
 * Identifies a dashboard request for caching. Two instances are equal when their event-count flags
 * match. The hash is 1 for true and 0 for false. Both variants report the same database key.
 */
package com.jaldaro.mobilebank.app.manager.dashboard;

import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ManagerStorage;

class DashboardRequestParameters extends BaseRequestManager.RequestParameters implements ManagerStorage.IDbKeyProvider {
    // region Fields

    private boolean mWithEventCount;
    private int mHashCode;
    private boolean mHashCodeSet = false;

    // endregion
    // region Constructors

    public DashboardRequestParameters(boolean withEventCount) {
        mWithEventCount = withEventCount;
    }

    // endregion
    // region Getters / Setters

    public boolean withEventCount() {
        return mWithEventCount;
    }

    // endregion
    // region Object

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DashboardRequestParameters that = (DashboardRequestParameters) o;

        // Only the flag is compared, so any two requests with the same flag share one cache entry.
        return mWithEventCount == that.mWithEventCount;

    }

    @Override
    public int hashCode() {
        // The hash is computed on first use and then reused. For example, true gives 1 and false
        // gives 0.
        if (!mHashCodeSet) {
            int result = (mWithEventCount) ? 1 : 0;
            mHashCode = result;
            mHashCodeSet = true;
        }
        return mHashCode;
    }

    // endregion
    // region ManagerStorage.IDbKeyProvider

    @Override
    public String getDbKey() {
        return "dashboard";
    }

    // endregion
}
