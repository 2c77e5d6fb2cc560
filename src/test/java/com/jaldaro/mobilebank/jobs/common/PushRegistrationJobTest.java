/*
 * Sets the device id, signs in, and runs the service start that the dashboard queued, which must
 * be PushRegistrationService. The bank's record for demo must then gain a subscription that holds
 * the device's push token and the text gcm.
 */
package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.app.services.PushRegistrationService;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushstub.PushTokenProvider;

/** After login the dashboard registers the device for the bank's push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationJobTest {

    @Test
    public void deviceRegisteredWithTheBankAfterLogin() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Application application = RuntimeEnvironment.getApplication();
            // ANDROID_ID is set before sign-in, so the registration sees a known device id.
            Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718"); // the device's id
            app.signIn("demo", "Demo1234");
            // the system runs the service the dashboard started
            Intent started = shadowOf(application).getNextStartedService();
            assertNotNull("push registration not started", started);
            assertEquals(PushRegistrationService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(PushRegistrationService.class, started).create().startCommand(0, 1);

            // The bank record is polled for up to 10 s, since the registration call may finish
            // after startCommand returns.
            app.waitFor("the subscription at the bank", () -> app.server.userRecord("demo").has("subscription"), 10000);
            JsonObject subscription = app.server.userRecord("demo").getAsJsonObject("subscription");
            // The whole subscription is matched as a string, so the token and gcm may sit in any
            // field.
            assertTrue(subscription.toString(), subscription.toString().contains(PushTokenProvider.getToken(application)));
            assertTrue(subscription.toString(), subscription.toString().contains("gcm"));
        }
    }
}
