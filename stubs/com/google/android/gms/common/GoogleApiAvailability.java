// Stand-in for Google Play services (com.google.android.gms.common), which needs the Play services app that no
// machine here has: this stand-in serves location itself from Android's LocationManager, so the services count
// as available wherever the host has a location service.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /** The errors a user can fix: install, update, enable or wait for the services. */
    public boolean isUserResolvableError(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_UPDATING:
                return true;
            default:
                return false;
        }
    }
}
