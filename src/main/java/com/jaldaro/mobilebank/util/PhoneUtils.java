package com.jaldaro.mobilebank.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.garvovo.androidcommons.logging.Logger;

/**
 * Phone calls from the screens. The dialer only shows the number; the user places the call, so no
 * call permission is needed.
 */
public final class PhoneUtils {

    // Constants

    private static final String TAG = PhoneUtils.class.getSimpleName();

    // Constructors

    private PhoneUtils() {
        // Do nothing
    }

    // Public methods

    /**
     * Opens the dialer with the "tel:" uri. Nothing happens without an activity, a number or a
     * dialer on the device.
     */
    public static void startDial(FragmentActivity activity, Uri phoneUri) {
        if (activity == null || phoneUri == null) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.w(TAG, ex);
        }
    }
}
