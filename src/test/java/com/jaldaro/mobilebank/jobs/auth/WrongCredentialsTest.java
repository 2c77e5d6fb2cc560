/*
 * Drives the Login screen by view ids. With only the username typed, the login button stays
 * disabled; a wrong password then leads to the wrong-credentials screen, whose try-again button
 * returns to Login. Each screen change is awaited with waitFor for up to WAIT milliseconds.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static org.junit.Assert.assertFalse;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.InvalidLoginFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wrong credentials and an empty field on the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class WrongCredentialsTest {

    private static final long WAIT = 15_000;

    @Test
    public void wrongPasswordOffersTryAgain_emptyPasswordKeepsLoginDisabled() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.start();
            app.type(R.id.text_username, "demo");
            // This is checked before any password is typed, so the empty password field is the
            // case under test.
            assertFalse(app.view(R.id.button_login).isEnabled());

            app.type(R.id.text_password, "Wrong1234");
            app.click(R.id.button_login);
            app.waitFor("the wrong-credentials screen", () -> app.isShowing(InvalidLoginFragment.class), WAIT);

            app.click(R.id.button_try_again);
            app.waitFor("the Login screen", () -> app.isShowing(LoginFragment.class), WAIT);
        }
    }
}
