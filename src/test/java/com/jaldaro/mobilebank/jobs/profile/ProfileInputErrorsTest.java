/*
 * Feeds the profile's forms bad input and checks that each one is refused. A weak password, a
 * mismatched confirmation, and empty or short logins all keep the next button disabled. A
 * malformed phone number passes the app but draws the server's error message. Each form is left
 * with a back press, and returnTo restores the profile before the next one. At the end the
 * server's record must still hold the original password and phone.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileInputErrorsTest {

    @Test
    public void badInputIsRefusedAndNothingChanges() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            Activity profile = ProfileDriver.openProfile(app);

            // A new password that breaks the rules, then a confirmation that does not match.
            app.click(R.id.button_change_password);
            app.type(R.id.text_old_password, "Demo1234");
            app.type(R.id.text_new_password, "short");
            app.type(R.id.text_confirm_password, "short");
            TextInputLayout newPassword = app.view(R.id.text_layout_new_password);
            // The rules check may run after typing ends, so the error is awaited; newPassword is
            // kept to be checked again below.
            app.waitFor("the rules check", newPassword::isErrorEnabled, 10000);
            // The expected text comes from the app's resources, so the test follows the locale
            // being shown.
            assertEquals(app.current().getString(R.string.status_password_weak), newPassword.getError().toString());
            assertFalse(app.view(R.id.button_next).isEnabled());
            app.type(R.id.text_new_password, "Newpass123");
            // The new password now passes the rules, but the confirmation differs in its last
            // character.
            app.type(R.id.text_confirm_password, "Newpass124");
            TextInputLayout confirmation = app.view(R.id.text_layout_confirm_password);
            // The mismatch error is asserted without a wait, so it must already be set when typing
            // returns.
            assertEquals(app.current().getString(R.string.status_passwords_do_not_match), confirmation.getError().toString());
            // The weak-password error must clear now that the new password is valid, while the
            // button stays disabled because of the mismatch.
            app.waitFor("the rules check", () -> !newPassword.isErrorEnabled(), 10000);
            assertFalse(app.view(R.id.button_next).isEnabled());
            app.current().onBackPressed();
            ProfileDriver.returnTo(app, profile);

            // An empty login, then one too short (7 characters at least).
            app.click(R.id.button_change_login);
            app.type(R.id.text_login, "");
            assertFalse(app.view(R.id.button_next).isEnabled());
            // This login has six characters, one below the minimum.
            app.type(R.id.text_login, "anna.h");
            assertFalse(app.view(R.id.button_next).isEnabled());
            app.current().onBackPressed();
            ProfileDriver.returnTo(app, profile);

            // A malformed phone number is refused by the bank, whose message the app shows.
            app.click(R.id.button_change_phone);
            // This entry is not in the +374 form, yet the app lets it through, so the refusal has
            // to come from the server.
            ProfileDriver.choose(app, R.id.widget_sms_phones, "091-000-021");
            app.click(R.id.button_next);
            // The refusal is awaited only after the SMS code step, so the server's check happens
            // at confirmation.
            ProfileDriver.confirmSmsCode(app);
            assertNotNull(app.waitForText("Use the form +374XXXXXXXX.", 10000));

            // Read after all three attempts. Finding the record under demo also shows the login
            // was never renamed, since a rename removes the old key.
            JsonObject demo = app.server.userRecord("demo");
            assertEquals("Demo1234", demo.get("password").getAsString());
            assertEquals("+37491000001", demo.get("mobilePhone").getAsString());
        }
    }
}
