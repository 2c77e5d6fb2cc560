/*
 * Renames the demo user's login from the profile and confirms it with the SMS code. The server
 * must then keep the same user, identified by its id, under the new login only.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeLoginTest {

    @Test
    public void newLoginIsSetWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            Activity profile = ProfileDriver.openProfile(app);

            app.click(R.id.button_change_login);
            // The login field is prefilled with the current login, so that text appearing marks
            // the form as loaded.
            app.waitForText("demo", 10000);
            app.type(R.id.text_login, "anna.hakobyan");
            app.click(R.id.button_next);
            ProfileDriver.confirmSmsCode(app);

            ProfileDriver.returnTo(app, profile);
            // Asserting the old key is gone shows the record was moved rather than copied; its id
            // stays u1.
            assertNull(app.server.userRecord("demo"));
            assertEquals("u1", app.server.userRecord("anna.hakobyan").get("id").getAsString());
        }
    }
}
