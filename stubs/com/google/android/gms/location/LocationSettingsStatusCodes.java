// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: the status codes of a location settings check and of a location request.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int ERROR = 13;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
