// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: checks Android's location providers against the requests; when a wanted provider exists but is
// off, the fix is the system's location settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class SettingsApi {

    SettingsApi() {
    }

    /**
     * Decides from LocationManager's providers alone, does not need a connected client, and
     * returns a result that is already answered.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> all = manager.getAllProviders();
        List<String> enabled = manager.getProviders(true);
        boolean satisfied = true;
        boolean fixable = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            boolean served = false;
            boolean exists = false;
            for (String provider : FusedLocationProviderApi.providersFor(locationRequest.getPriority())) {
                served |= enabled.contains(provider);
                exists |= all.contains(provider);
            }
            satisfied &= served;
            fixable &= exists;
        }
        Status status;
        if (satisfied) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else if (fixable) {
            // The fix offered here is the system location settings screen, not the Play services
            // dialog that turns location on in place.
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
        } else {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
