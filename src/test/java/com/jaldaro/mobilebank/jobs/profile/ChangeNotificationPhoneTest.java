/*
 * Picks another phone for SMS notifications from the profile and confirms it with the SMS code. It
 * then checks the number both in the server's user record and on the profile's phone button.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeNotificationPhoneTest {

    @Test
    public void notificationPhoneIsSetWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            Activity profile = ProfileDriver.openProfile(app);

            app.click(R.id.button_change_phone);
            // choose fails with an AssertionError if the popup menu has no entry with exactly this
            // title.
            ProfileDriver.choose(app, R.id.widget_sms_phones, "+37491000011");
            app.click(R.id.button_next);
            ProfileDriver.confirmSmsCode(app);

            ProfileDriver.returnTo(app, profile);
            assertEquals("+37491000011", app.server.userRecord("demo").get("mobilePhone").getAsString());
            // The profile must show the new number after the restart replayed by returnTo, not the
            // number it loaded first.
            assertTrue(ProfileDriver.textOf(app.view(R.id.button_change_phone)).contains("+37491000011"));
        }
    }
}
