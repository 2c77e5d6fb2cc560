package com.jaldaro.mobilebank.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The call buttons of the contacts, insurance and loan screens open the dialer with the bank's
 * number; the user places the call.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void dialerOpensWithTheNumberAndNothingHappensWithoutNumberOrDialer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PhoneUtils.startDial(activity, PreCommonUtils.phoneNumberToUri(" +374 (10) 59-22-22"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+37410592222"), dial.getData());

        PhoneUtils.startDial(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A device without a dialer: the tap does nothing instead of crashing the screen.
        shadowOf(activity.getApplication()).checkActivities(true);
        PhoneUtils.startDial(activity, Uri.parse("tel:+37410592222"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
