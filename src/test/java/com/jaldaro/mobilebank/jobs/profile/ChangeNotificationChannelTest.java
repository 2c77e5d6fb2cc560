/*
 * Switches the demo user's notification channel to push from the profile. After returning to the
 * profile it checks the server record, which stores the value in lowercase, and the text of the
 * profile's button.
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
public class ChangeNotificationChannelTest {

    @Test
    public void notificationsGoByPushAfterTheChange() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            Activity profile = ProfileDriver.openProfile(app);

            app.click(R.id.button_change_notifications);
            ProfileDriver.choose(app, R.id.widget_channels, "Push");
            app.click(R.id.button_next);

            // returnTo replays the profile's stop and restart, so the profile reloads as it would
            // after a real return.
            ProfileDriver.returnTo(app, profile);
            assertEquals("push", app.server.userRecord("demo").get("notificationChannel").getAsString());
            // textOf gathers the texts of the button and all its children, so the label may sit in
            // any nested text view.
            assertTrue(ProfileDriver.textOf(app.view(R.id.button_change_notifications)).contains("Push"));
        }
    }
}
