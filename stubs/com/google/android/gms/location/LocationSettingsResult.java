// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: the answer of a location settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status mStatus;

    public LocationSettingsResult(Status status) {
        mStatus = status;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
