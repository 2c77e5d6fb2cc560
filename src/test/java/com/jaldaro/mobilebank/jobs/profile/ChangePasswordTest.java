/*
 * Changes the demo user's password from the profile. The new password must satisfy the shown rule
 * so that the next button enables; the SMS code then confirms it, and the server's record must
 * hold the new value.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void newPasswordPassesTheRulesAndIsSetWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            Activity profile = ProfileDriver.openProfile(app);

            app.click(R.id.button_change_password);
            // The rules hint appearing marks the form as ready to type into.
            app.waitForText("At least 8 characters, with letters and digits", 10000);
            app.type(R.id.text_old_password, "Demo1234");
            app.type(R.id.text_new_password, "Newpass123");
            app.type(R.id.text_confirm_password, "Newpass123");
            // The next button stays disabled until the rules check passes, so the test waits for
            // it to enable instead of clicking at once.
            app.waitFor("the rules check", () -> app.view(R.id.button_next).isEnabled(), 10000);
            app.click(R.id.button_next);
            ProfileDriver.confirmSmsCode(app);

            ProfileDriver.returnTo(app, profile);
            // The stub server keeps the password as a plain string, so it can be compared
            // directly.
            assertEquals("Newpass123", app.server.userRecord("demo").get("password").getAsString());
        }
    }
}
