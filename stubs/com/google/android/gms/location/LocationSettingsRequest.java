// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: the location requests whose device settings are to be checked.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {

    public static final class Builder {

        private final List<LocationRequest> mRequests = new ArrayList<>();
        private boolean mAlwaysShow;

        public Builder addLocationRequest(LocationRequest request) {
            mRequests.add(request);
            return this;
        }

        /** Whether the user is asked to change the settings even if they said no before; kept only. */
        public Builder setAlwaysShow(boolean alwaysShow) {
            mAlwaysShow = alwaysShow;
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(mRequests, mAlwaysShow);
        }
    }

    private final List<LocationRequest> mRequests;
    private final boolean mAlwaysShow;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        mRequests = Collections.unmodifiableList(new ArrayList<>(requests));
        mAlwaysShow = alwaysShow;
    }

    public List<LocationRequest> getLocationRequests() {
        return mRequests;
    }
}
