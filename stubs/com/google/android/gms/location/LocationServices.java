// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: the location API, its fused location provider and its settings check, all served from
// Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
