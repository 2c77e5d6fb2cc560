/*
 * Walks the expired-password sign-in as a user would, through AppHarness, waiting after each
 * action for the next screen before acting on it.
 */
package com.jaldaro.mobilebank.jobs.auth;


import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ExpiredCredentialsFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An expired password is replaced, then the sign-in completes. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredCredentialsTest {

    private static final long WAIT = 15_000;

    @Test
    public void expiredPasswordIsReplacedAndSignsIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.start();
            app.type(R.id.text_username, "olga");
            app.type(R.id.text_password, "Olga1234");
            app.click(R.id.button_login);
            // The credentials are accepted but expired, so the app stops on this screen instead of
            // reaching the dashboard.
            app.waitFor("the expired-credentials screen", () -> app.isShowing(ExpiredCredentialsFragment.class), WAIT);

            // This button leads on to choosing a new password.
            app.click(R.id.button_register);
            app.waitFor("the new-password screen", () -> app.isShowing(SetPasswordFragment.class), WAIT);
            // The same new password, different from the old one, goes into both fields so they
            // match.
            app.type(R.id.text_password, "Olga5678x");
            app.type(R.id.text_confirm_password, "Olga5678x");
            app.click(R.id.button_next);

            // Reaching the dashboard shows that the new password completed the sign-in.
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);
        }
    }
}
