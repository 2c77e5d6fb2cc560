// Stand-in for Google Play services (com.google.android.gms.common), which needs the Play services app that no
// machine here has: builds the dialog that tells the user what is wrong with the services.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** A dialog describing the error, or null for SUCCESS. This stand-in has no store to send the user to. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                return null;
            case ConnectionResult.SERVICE_MISSING:
                message = "Google Play services is missing on this device.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Google Play services needs to be updated.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "Google Play services is disabled.";
                break;
            case ConnectionResult.SERVICE_UPDATING:
                message = "Google Play services is updating.";
                break;
            default:
                message = "Google Play services is unavailable (error " + errorCode + ").";
                break;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
